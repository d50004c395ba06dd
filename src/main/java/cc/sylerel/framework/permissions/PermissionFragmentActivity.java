/*
 * Runs a runtime permission request inside a transparent activity and reports the outcome through
 * a static callback. request stores the callback, then starts this activity with the permission
 * names as an extra; onCreate saves the names and itself in static fields and either shows the
 * DkmPermissionAsk dialog (partner id "250") or calls requestMyPermission directly.
 * DcPermissionCheck asks under code 110, and onRequestPermissionsResult hands the answer back so
 * it calls the matching annotated handler, which notifies the callback and finishes. Because this
 * state is static, a second request before the first finishes replaces its callback.
 */
package cc.sylerel.framework.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.AKLogUtil;

public class PermissionFragmentActivity extends FragmentActivity {

    static String[] permissons;
    static Activity myActivity;
    /**
     * Must be set by request before any handler runs; every handler and the empty-list path call
     * it without a null check.
     */
    private static PermissionCallback mPermissionCallback;
    public static final int BASIC_PERMISSION_REQUEST_CODE = 110;
    public static final String KEY_PERMISSIONS = "cc/sylerel/framework/permissions";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        DmPermissionsUtil.setActivity(this);
        myActivity = this;
        // Without the extra nothing is requested, no callback fires and the activity stays open.
        if (getIntent().hasExtra(KEY_PERMISSIONS)) {
            String[] permission = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
            permissons = permission;
            if("250".equals(AkSDKConfig.AK_PARTNERID)){
                DkmPermissionAsk.getInstance(myActivity).show();
            }else {
                requestMyPermission();
            }
        }
    }

    public static void request(Activity activity, String[] permissions, PermissionCallback cb) {
        mPermissionCallback = cb;
        Intent intent = new Intent(activity, PermissionFragmentActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 请求权限
     */
    public static void requestMyPermission() {
        AKLogUtil.d("授权弹窗00000000-需要授权的列表：" + permissons);
        // A null or empty list counts as granted at once: the callback fires and the activity
        // finishes without asking the system.
        if (permissons != null && permissons.length > 0) {
            DcPermissionCheck.with(myActivity)
                    .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                    .permissions(permissons)
                    .request();
        } else {
            mPermissionCallback.permissionGranted();
            myActivity.finish();
        }
    }

    @OnDcPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        AKLogUtil.d("授权成功之后的处理");
        mPermissionCallback.permissionGranted();
        finish();
    }

    @OnDcPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        AKLogUtil.d("授权失败的处理");
        mPermissionCallback.permissionDenied();
        finish();
    }

    @OnDcPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionAgain() {
        AKLogUtil.d("用户拒绝了权限并且勾选了不在提醒的");
        mPermissionCallback.permissionNeverAskAgain();
        finish();
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Forwarding the result is what triggers the annotated handlers; without it the callback
        // would never fire and the activity would not finish.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DcPermissionCheck.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
