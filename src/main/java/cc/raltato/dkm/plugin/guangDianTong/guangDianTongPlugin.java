/*
 * Feeds game lifecycle, registration, role and purchase events to the GDTAction and ActionUtils
 * tracking calls, and mirrors most of them to the host's event log through HostMethodConfig.
 * Initialization reads the action-set id and secret from PlatformConfig and passes them to
 * GDTAction.init. onCreate starts a request for phone-state and storage permissions, and its
 * answer sets permissionAnswered, which gates the START_APP action logged in onResume.
 * isGotoSetting links onResume and onStart: after the user has turned the phone-state permission
 * down, the app settings screen is reopened on each start until the permission is held.
 */
package cc.raltato.dkm.plugin.guangDianTong;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.utils.x;

import com.dkm.sdk.util.PermissionUtils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class guangDianTongPlugin implements IStatistics {
    /**
     * Device id read in getPermissions, first before any permission answer and again through
     * getImeiTongJi once an answer arrives; in this class it is only written to the log.
     */
    private String uuid;
    /**
     * Stays false until getPermissions reaches an answer, and onResume returns early while it is
     * false, so START_APP is never logged before that point.
     */
    private boolean permissionAnswered = false;
    /**
     * Both ids are filled in initGDT from PlatformConfig, falling back to "0" when the config has
     * no entry.
     */
    private String mGDT_userActionSetId;
    private String mGDT_appSecretKey;
    /**
     * Guards the login, checkout and START_APP paths; no shown code changes it from true.
     */
    private boolean mToggle = true;
    /**
     * Set when the user has turned the phone-state permission down and been sent to settings;
     * onResume then stops prompting, and onStart keeps reopening settings until the permission is
     * held.
     */
    private boolean isGotoSetting = false;

    /**
     * Neither constructor sets state; setup happens later through initWithKeyAndChannelId and
     * onCreate.
     */
    public guangDianTongPlugin() {

    }

    public guangDianTongPlugin(Activity context) {

    }

    /**
     * 初始化广点通
     */
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        // appId and channelId are not used; initGDT takes its ids from PlatformConfig instead.
        AKLogUtil.d("guangDianTong:initWithKeyAndChannelId");
        this.initGDT(act);
    }

    private void initGDT(Context ctx) {
        mGDT_userActionSetId = PlatformConfig.getInstance().getData("AK_GDTUserActionSetId", "0");
        mGDT_appSecretKey = PlatformConfig.getInstance().getData("AK_GDTAppSecretKey", "0");
        AKLogUtil.i("guangDianTong:initWithKeyAndChannelId -> mGDT_userActionSetId:" + mGDT_userActionSetId);
        // The ids read just above go straight into the tracker init, so a missing config entry
        // initializes it with the "0" fallbacks.
        GDTAction.init(ctx, mGDT_userActionSetId, mGDT_appSecretKey);
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("mGDT_userActionSetId", mGDT_userActionSetId);
        sdkParam.put("mGDT_AppSecretKey", mGDT_appSecretKey);
        // The host log receives both ids under keys sorted by TreeMap, so "mGDT_AppSecretKey"
        // comes before "mGDT_userActionSetId".
        HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GDTAction.init", sdkParam);
        AKLogUtil.d("guangDianTong:initGDT");
    }

    /***
     * 获取指定进程的名字
     *
     * @param pID 进程的id
     * @return 返回进程的名字，找不到时返回空字符串
     */
    private String getAppName(int pID) {
        // Walks the running-process list and returns the name of the first entry whose pid
        // matches; with no match the initial empty string is returned.
        String processName = "";
        ActivityManager am = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            if (info.pid == pID) {
                processName = info.processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * 记录用户账号的注册事件
     */
    @Override
    public void setRegisterWithAccountID(String accountId, String registerSource) {
        // REGISTER is sent to the tracker for every source, and only the host log name depends on
        // registerSource.
        GDTAction.logAction("REGISTER");
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountId);
        // Comparing from the literal side means a null registerSource falls through to the plain
        // REGISTER log name, as does any source other than "visitors" or "phone".
        if ("visitors".equals(registerSource)) {
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GDTAction.logAction_ActionType.REGISTER.visitors", sdkParam);
        } else if ("phone".equals(registerSource)) {
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GDTAction.logAction_ActionType.REGISTER.phone", sdkParam);
        } else {
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GDTAction.logAction_ActionType.REGISTER", sdkParam);
        }
        AKLogUtil.d("GDTAction.logAction(ActionType.REGISTER);");
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        // The accountId only goes into the host log here, and that entry is named
        // ActionUtils.onLogin.
        if (mToggle) {
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("accountId", accountId);
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("ActionUtils.onLogin", sdkParam);
            AKLogUtil.d("GDTAction.setUserUniqueId");
        }
        AKLogUtil.d("guangDianTong:setLoginSuccessBusiness:" + accountId);
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType,
                                float currencyAmount) {
        AKLogUtil.d("guangDianTong:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * 支付事件，仅打印日志
     */
    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType,
                           float currencyAmount) {
        AKLogUtil.d("guangDianTong:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType,
                                    float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        if (mToggle) {
            // Argument values come from payParam, with a fixed count of 1 and the currency string
            // "CNY"; the currencyType argument is only written to the log below.
            ActionUtils.onCheckout(payParam.getProductDesc(), payParam.getProductName(), payParam.getProductId(), 1, false, payParam.getProductName(), "CNY", true);
            // The host log entry for the checkout carries no parameters.
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("ActionUtils.onCheckout", null);
        }
        AKLogUtil.d("guangDianTong:setGamePaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType,
                               float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        AKLogUtil.d("guangDianTong:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);

        AKLogUtil.d("setGamePayment payParam:-> " + payParam);
        // getPrice() is scaled by 100 and rounded to whole fen, so a price of 6.0 becomes "600"
        // and a float price like 0.29 gives 29.
        float amountFen = Math.round(payParam.getPrice() * 100.0F);
        JSONObject actionParam = new JSONObject();
        try {
            //单位为分
            actionParam.put("value", "" + (int) amountFen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tracker gets the fen amount as a string under "value", for example "600" for a price
        // of 6.0.
        GDTAction.logAction("PURCHASE", actionParam);
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("value", "" + (int) amountFen);
        // ext1 divides the already rounded fen value by 100 with integer division, so 600 gives
        // "6" and 650 also gives "6"; only whole units survive.
        sdkParam.put("ext1", "" + ((int) amountFen / 100));
        // Unlike the other events here, the purchase goes through getEventUtil_TrackEventForParam
        // rather than getEventUtil_UploadSDKEventLog, carrying both the fen value and the
        // whole-unit ext1.
        HostMethodConfig.getInstance().getEventUtil_TrackEventForParam("GDTAction.logAction_ActionType.PURCHASE", sdkParam);
        AKLogUtil.d("guangDianTong:GDTAction.logAction(ActionType.PURCHASE,actionParam);");
    }

    /**
     * 社交事件----游戏事件
     */
    @Override
    public void setGameEvent(AkRoleParam roleParam, String eventName) {
        AKLogUtil.d("toutiaoPlugin:setGameEvent:" + eventName);
        // Only "createRole" and "roleUpLevel" are acted on; any other event name is logged and
        // otherwise ignored.
        if ("createRole".equals(eventName)) {
            ActionUtils.onCreateRole(roleParam.getRoleName());
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("setGameEvent_name", roleParam.getRoleName());
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("ActionUtils.onCreateRole", sdkParam);
        } else if ("roleUpLevel".equals(eventName)) {
            ActionUtils.onUpdateLevel(roleParam.getRoleLevel());
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("setGameEvent_roleLevel", roleParam.getRoleLevel() + "");
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("ActionUtils.onUpdateLevel", sdkParam);
        }

    }

    @Override
    public void setEvent(String eventName) {
        AKLogUtil.d("guangDianTong:setEvent");
    }

    /**
     * 增加游戏结束---退出游戏事件
     */
    @Override
    public void exitSdk() {
        AKLogUtil.d("guangDianTong:exitSdk:");
    }

    /**
     * 行为记录
     */
    @Override
    public void onResume() {
        AKLogUtil.d("guangDianTong:onResume");
        // 行为记录
        if (!mToggle) {
            return;
        }
        // permissionAnswered turns true once getPermissions has an answer (held, granted, denied or
        // never-ask), so START_APP is not logged while the runtime permission request is still open.
        if (!permissionAnswered) {
            return;
        }

        // The permission is checked again on every resume, so a permission revoked later in
        // settings stops START_APP from being logged on the next resume.
        if (PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)) {
            // 启动事件
            JSONObject actionParam = new JSONObject();
            try {
                // Each logged START_APP carries a fixed length_of_stay of 1.
                actionParam.put("length_of_stay", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GDTAction.logAction("START_APP", actionParam);
            AKLogUtil.d("guangDianTong:GDTAction.logAction(ActionType.START_APP);");
            // Holding the permission clears the settings redirect, so onStart stops reopening the
            // settings screen.
            isGotoSetting = false;
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GDTAction.logAction_ActionType.START_APP", null);
            AKLogUtil.e("GDTAction.logAction_ActionType.START_APP");
        } else {
            AKLogUtil.d("guangDianTong:onResume -> not READ_PHONE_STATE permission;");
            final Activity mActivity = HostMethodConfig.getInstance().getActivity();
            // Skipped while isGotoSetting is set, so a user already sent to settings is not
            // prompted again on each resume.
            if (mActivity != null && !isGotoSetting) {
                PermissionUtils.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        // A turned-down answer opens the app settings screen, and the flag set
                        // next makes onStart reopen it until the permission is granted.
                        guangDianTongPlugin.toAppSetting(mActivity);
                        isGotoSetting = true;
                        Toast.makeText(mActivity, "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        AKLogUtil.d("guangDianTong:onResume -> not READ_PHONE_STATE permission;");

                    }
                });
            }
        }
    }

    /**
     * 打开系统设置-应用权限界面
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context passed in is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above the standard app-details settings action is used with a package URI
        // built from the caller's package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //开始执行直接就请求权限
        getPermissions();
        AKLogUtil.d("ADStatistics onCreate", "Guangdiantong");
    }

    @Override
    public void onStart() {
        // Checked against the application context, so the result does not depend on which Activity
        // is showing.
        if (!PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)) {
            if (isGotoSetting) {
                Activity activity = HostMethodConfig.getInstance().getActivity();
                if (activity != null) {
                    toAppSetting(activity);
                    Toast.makeText(activity, "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // The GoSetting host log is only sent when the permission turns up after the user was
            // sent to settings, and the flag is cleared either way once the permission is held.
            if (isGotoSetting) {
                HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GDTAction.logAction_ActionType.START_APP_GoSetting", null);
            }
            isGotoSetting = false;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onLoginInter(String info) {

    }

    @Override
    public void onLoginBtn(String info) {

    }

    @Override
    public void onRegisterInter(String info) {

    }

    @Override
    public void onRegisterBtn(String info) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    public void getPermissions() {
        // Read before any permission answer, then read again through getImeiTongJi in each answer
        // branch below.
        uuid = DeviceUtil.getImei();
        AKLogUtil.d("imei授权-SdkInitxx= " + uuid);
        // All three permissions are requested together whenever any one of them is missing.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Stays 0 if getActivity or the lookup throws, which sends control to the last branch and
        // marks the permission as answered without asking.
        int targetsdkVersion = 0;
        try {
            targetsdkVersion = HostMethodConfig.getInstance().getActivity().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runtime requests only apply when the host targets API 23 (M) or higher; a lower target
        // takes the last branch, which marks the permission as answered right away.
        if (targetsdkVersion >= Build.VERSION_CODES.M) {
            List<String> mPermissionLists = PermissionUtils.checkMorePermissions(HostMethodConfig.getInstance().getActivity(), permissions);
            // checkMorePermissions returns the permissions not yet held, so an empty list means
            // nothing needs asking and the else branch runs.
            if (mPermissionLists.size() > 0) {
                //权限没有授权
                PermissionFragmentActivity.request(HostMethodConfig.getInstance().getActivity(), permissions, new PermissionCallback() {
                    String logStr = "";

                    @Override
                    public void permissionGranted() {
                        uuid = DeviceUtil.getImeiTongJi();
                        permissionAnswered = true;
                        logStr = "授权= " + uuid;
                        AKLogUtil.d("imei授权-" + logStr);
                        AKLogUtil.d("ADStatistics:permissionGranted");
                    }

                    @Override
                    public void permissionDenied() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr = "拒绝授权= " + uuid;
                        AKLogUtil.d("imei授权-" + logStr);
                        // The answer enables the START_APP path in onResume, which then re-checks
                        // the phone-state permission on each resume.
                        permissionAnswered = true;
                        toAppSetting(HostMethodConfig.getInstance().getActivity());
                        AKLogUtil.d("ADStatistics:permissionDenied");
                    }

                    @Override
                    public void permissionNeverAskAgain() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr = "不再提示授权= " + uuid;
                        AKLogUtil.d("imei授权-" + logStr);
                        permissionAnswered = true;
                        toAppSetting(HostMethodConfig.getInstance().getActivity());
                        AKLogUtil.d("ADStatistics:permissionNeverAskAgain");
                    }
                });
            } else {
                //权限已经获取了，直接使用
                uuid = DeviceUtil.getImeiTongJi();
                permissionAnswered = true;
                // A 15-character id is only logged differently from other lengths; both cases
                // carry on the same way.
                if (uuid.length() == 15) {
                    AKLogUtil.d("KuaiShouPlugin:imei授权-" + uuid);

                } else {
                    AKLogUtil.d("KuaiShouPlugin:imei没有授权-" + uuid);

                }
                AKLogUtil.e("非首次进入没有授权初始化");
            }
        } else {
            //targetSdkVersion < 23
            uuid = DeviceUtil.getImeiTongJi();
            permissionAnswered = true;
            AKLogUtil.e("SDK_INT < 23初始化");
        }
    }
}
