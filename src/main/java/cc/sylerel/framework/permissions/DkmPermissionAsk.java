package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The notice a partner may show before the system asks: it says why the game asks, and going on
 * from it lets the system ask.
 */
public class DkmPermissionAsk {
    private final Activity activity;

    private DkmPermissionAsk(Activity activity) {
        this.activity = activity;
    }

    public static DkmPermissionAsk getInstance(Activity activity) {
        return new DkmPermissionAsk(activity);
    }

    /**
     * Not cancelable, so the button is the only way out. It calls
     * PermissionFragmentActivity.requestMyPermission.
     */
    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("为保证游戏正常运行，需要获取设备信息与存储权限。")
                .setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionFragmentActivity.requestMyPermission();
                    }
                })
                .create();
        dialog.show();
        // Returned already showing, so the caller can dismiss it.
        return dialog;
    }
}
