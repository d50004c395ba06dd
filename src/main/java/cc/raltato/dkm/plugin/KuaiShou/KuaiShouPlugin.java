/*
 * Connects the host's lifecycle and statistics callbacks to the Kwai TurboAgent SDK. onCreate
 * starts getPermissions, which either initialises at once or asks for READ_PHONE_STATE and
 * initialises from whichever permission callback fires. initKuaiShou reads its settings from
 * PlatformConfig, builds the TurboConfig, starts TurboAgent and reports activation. It also sets
 * isInit, which onResume and onPause check before sending page events. Registration and game
 * payment are passed to TurboAgent and also logged through the host's event methods, while most
 * other callbacks do nothing.
 */
package cc.raltato.dkm.plugin.KuaiShou;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.PlatformConfig;

import com.dkm.sdk.util.PermissionUtils;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class KuaiShouPlugin implements IStatistics {

    private final String TAG =  KuaiShouPlugin.class.getSimpleName();
    private String mAppId;
    private String mAppChannel;
    private String mChannelId;
    private String mKuaiShouAppId;
    private String mKuaiShouAppName;

    /**
     * Flag values are kept as strings, so comparisons must use equals, as initKuaiShou does.
     */
    private final String OPEN = "1";
    private final String CLOSE = "0";

    /**
     * Starts as OPEN, so initKuaiShou uploads the activation event unless mFlag has been set to
     * something else.
     */
    private String mFlag = OPEN;

    /**
     * Device identifier from DeviceUtil, refreshed on every getPermissions path; the shown code
     * uses it only in log lines.
     */
    private String uuid;
    private String mOAID;

    private boolean isGotoSetting = false;
    /**
     * Read by onResume and onPause; stays false until initKuaiShou runs.
     */
    private boolean isInit = false;

    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        mAppId = appId;
        mChannelId = channelId;
        AKLogUtil.d(TAG, "KuaiShouPlugin:initWithKeyAndChannelId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AKLogUtil.d(TAG, "KuaiShouPlugin:onCreate -> initKuaiShou");
        // Initialisation is not called directly here; it happens at the end of the permission
        // flow, possibly after the user answers a dialog.
        getPermissions();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        AKLogUtil.d("ADStatistics","KuaiShouPlugin:onResume -> initKuaiShou");
        // Resumes that happen before initialisation, for example while the permission dialog is
        // showing, are dropped, not queued.
        if (!isInit) {
            return;
        }

        // The activity comes from the host singleton rather than from a parameter, so it is
        // whatever the host holds at that moment.
        Activity mActivity = HostMethodConfig.getInstance().getActivity();
        //进入页面
        TurboAgent.onPageResume(mActivity);
        // Alog 保存sdk埋点事件
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        // An empty map is passed, so the logged event carries only its name.
        HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.onPageResume", sdkParam);
        AKLogUtil.d("onResume -> TurboAgent.onPageResume");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        if (!isInit) {
            return;
        }
        Activity mActivity = HostMethodConfig.getInstance().getActivity();
        //退出页面
        TurboAgent.onPagePause(mActivity);

        // Alog 保存sdk埋点事件
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.onPagePause", sdkParam);

        // The debug log line reports onPagePause even though the host event above is named
        // TurboAgent.onPagePause.
        AKLogUtil.d("onPagePause -> TurboAgent.onPagePause");
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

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

    @Override
    public void setRegisterWithAccountID(String accountId,String registerSource) {
        //快手注册统计
        TurboAgent.onRegister();
        // Alog 保存sdk埋点事件
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        sdkParam.put("accountId", accountId);
        // The literal is on the left, so a null registerSource does not throw and falls through to
        // the plain name. For example, "phone" logs "TurboAgent.onRegister.phone" and "email" logs
        // "TurboAgent.onRegister". TurboAgent.onRegister itself runs first, whatever the source
        // is.
        if ("visitors".equals(registerSource) ) {
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.onRegister.visitors",sdkParam);
        } else if("phone".equals(registerSource)) {
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.onRegister.phone",sdkParam);
        } else {
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.onRegister",sdkParam);
        }
        AKLogUtil.d("ADStatistics","TurboAgent.onRegister,accountId:" + accountId);
    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        AKLogUtil.d("TurboAgent 登录成功");
    }

    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {

    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {

    }

    @Override
    public void setEvent(String eventName) {

    }


    @Override
    public void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {

    }

    @Override
    public void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        //调用快手支付统计接口
        TurboAgent.onPay(payParam.getPrice());
        AKLogUtil.d(TAG,"TurboAgent.onPay,price:" + payParam.getPrice());

        // Alog 保存sdk埋点事件
        SortedMap<String, String> sdkParam = new TreeMap<String, String>();
        // The price becomes a string by concatenation with an empty string, so it is stored under
        // "ext1" in its default text form.
        sdkParam.put("ext1", payParam.getPrice() + "");

        // Payment uses the host's TrackEventForParam route, unlike the other events here, which
        // use UploadSDKEventLog.
        HostMethodConfig.getInstance().getEventUtil_TrackEventForParam("TurboAgent.onPay",sdkParam);

        AKLogUtil.e("TurboAgent.onPay");
    }

    @Override
    public void setGameEvent(AkRoleParam roleParam, String eventName) {

    }

    @Override
    public void exitSdk() {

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

    /**
     * 跳转到应用程序详情界面
     *
     * @param context 上下文
     */
    private void toAppSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // 运行系统在Gingerbread(2.3)以上
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // 运行系统在Froyo(2.2)以下
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * 将 is_kuaishou_sdk 标记保存在sp中，1是开启快手，0是不开启
     */
    private void initSaveFlag(JSONObject js) {
        SharedPreferences sp = null;
        try {
            JSONObject dataJs;
            if (js.has("data")){
                dataJs = js.getJSONObject("data");
            }else{
                dataJs = new JSONObject();
            }
            mFlag = dataJs.has("is_kuaishou_sdk")?dataJs.getString("is_kuaishou_sdk"):"1";
            sp = HostMethodConfig.getInstance().getActivity().getSharedPreferences("kuaishouConfig", Context.MODE_PRIVATE);
            AKLogUtil.e("KuaiShouPlugin:"+js.toString());
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("flag", mFlag);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
            if (sp!=null){
                // 设置默认值为开启
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("flag", "1");
                edit.apply();
            }
        }
        Log.e(TAG,"is_kuaishou_sdk"+"的值为：" + mFlag);
    }

    private void initKuaiShou(){
        AKLogUtil.d(TAG, "TurboAgent.init");
        // Set before init runs. onResume and onPause read it, so no page event reaches
        // TurboAgent before init; it does not stop a second call from initialising again.
        isInit = true;
        Activity activity = HostMethodConfig.getInstance().getActivity();
        // Missing keys fall back to empty strings, which are passed to the builder unchanged.
        mKuaiShouAppId = PlatformConfig.getInstance().getData("AK_KuaiShouAppID","");
        mKuaiShouAppName = PlatformConfig.getInstance().getData("AK_KuaiShouAppName","");

        // Debug mode is on only when the value is exactly "true"; "TRUE", "1" or a missing key all
        // give false.
        boolean kuaiShouDebug = "true".equals(PlatformConfig.getInstance().getData("KuaiShou_DEBUG","false"));
        // If no channel is configured, TurboAgent receives the literal "_default_".
        mAppChannel = PlatformConfig.getInstance().getData("AK_CHANNEL_ID","_default_");
        //初始化快手sdk统计
        TurboConfig.TurboConfigBuilder builder = TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(mKuaiShouAppId)
                .setAppName(mKuaiShouAppName)
                .setAppChannel(mAppChannel)
                .setEnableDebug(kuaiShouDebug)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // Reads the field each time the SDK asks, so the SDK gets whatever mOAID
                        // holds at that call, not the value it had at build time.
                        return mOAID;
                    }
                });
        TurboAgent.init(builder.build());
        AKLogUtil.d(TAG, "TurboAgent.success");

        // Alog 保存sdk初始化事件
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("mKuaiShouAppId", mKuaiShouAppId);
        treeMap.put("mKuaiShouAppName", mKuaiShouAppName);
        treeMap.put("mAppChannel", mAppChannel);
        // The raw config string is logged, not the parsed boolean, so a value like "TRUE" appears
        // here even though debug stayed off.
        treeMap.put("kuaiShouDebug", PlatformConfig.getInstance().getData("KuaiShou_DEBUG","false"));
        treeMap.put("flag", mFlag);
        HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.init", treeMap);

        //调用激活接口
        TurboAgent.onAppActive();
        AKLogUtil.d(TAG,"TurboAgent.onAppActive");

        // is_kuaishou_sdk 标记为开启时才上报激活事件
        if (mFlag.equals(OPEN)){
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TurboAgent.onAppActive", null);
        }
    }

    public void getPermissions() {
        // This first read happens before any permission check; each branch below replaces it with
        // getImeiTongJi.
        uuid = DeviceUtil.getImei();
        AKLogUtil.d("imei授权-SdkInitxx= " + uuid);
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        // Stays 0 if reading the activity throws, including when getActivity returns null, so that
        // case takes the final else branch and initialises without asking.
        int targetsdkVersion = 0;
        try {
            targetsdkVersion = HostMethodConfig.getInstance().getActivity()
                    .getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request path needs a target of API 23 or higher and a live activity; for example, a
        // target of 22 goes straight to the else branch and initialises.
        if (targetsdkVersion >= Build.VERSION_CODES.M && HostMethodConfig.getInstance().getActivity() != null) {
            // A non-empty result from checkMorePermissions leads to a runtime request; an empty
            // one means initialisation can proceed at once.
            if (PermissionUtils.checkMorePermissions(HostMethodConfig.getInstance().getActivity(), permissions).size() > 0) {
                // All three callbacks call initKuaiShou, so the Kwai SDK starts whether the
                // permission is granted, denied or blocked for good; only the timing depends on
                // the user.
                PermissionFragmentActivity.request(HostMethodConfig.getInstance().getActivity(), permissions, new PermissionCallback() {
                    // Field of the anonymous callback, used only to build log text.
                    String logStr = "";
                    @Override
                    public void permissionGranted() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr =  "授权= " + uuid;
                        AKLogUtil.d("imei授权-"+ logStr);
                        initKuaiShou();
                        AKLogUtil.e("kuaishou permissionGranted");
                    }

                    @Override
                    public void permissionDenied() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr =  "拒绝授权= " + uuid;
                        AKLogUtil.d("imei授权-"+ logStr);
                        initKuaiShou();
                        AKLogUtil.e("kuaishou permissionDenied");
                    }

                    @Override
                    public void permissionNeverAskAgain() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr =  "不再提示授权= " + uuid;
                        AKLogUtil.d("imei授权-"+ logStr);
                        initKuaiShou();
                        AKLogUtil.e("kuaishou permissionNeverAskAgain");
                    }
                });
            } else {
                uuid =  DeviceUtil.getImeiTongJi();
                // The length check only chooses the log message, and uuid must not be null here. A
                // 15-character value is logged as granted, and any other length as not granted.
                if (uuid.length() == 15) {
                    AKLogUtil.d("KuaiShouPlugin:imei授权-"+ uuid);
                }else{
                    AKLogUtil.d("KuaiShouPlugin:imei没有授权-"+ uuid);
                }
                initKuaiShou();
                AKLogUtil.e("kuaishou 非首次进入没有授权");
            }
        }else{
            // The else branch covers targets below API 23, or a failed read, where no runtime
            // request is made.
            uuid = DeviceUtil.getImeiTongJi();
            initKuaiShou();
            AKLogUtil.d("KuaiShouPlugin:imei授权-小于23授权= " + uuid);
        }
    }
}
