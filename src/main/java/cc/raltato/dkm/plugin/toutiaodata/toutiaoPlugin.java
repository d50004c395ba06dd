/*
 * Forwards the host SDK's statistics callbacks to the ByteDance AppLog and GameReportHelper
 * reporting library, and copies most reported events into the host's own SDK event log through
 * HostMethodConfig. Startup runs from onCreate into getPermissions, and every branch and
 * permission outcome there ends in initTouTiao. initTouTiao reads the app id and channel from
 * PlatformConfig and initialises AppLog. The app id held in mAid then gates the register, login
 * and role reports and most host log uploads, which are skipped when the id is empty or zero.
 * Payments go through setGamePayment, which reads a pricing policy from the toutiaoConfig
 * preferences (the layout initSaveFlag writes) to decide whether a purchase is reported and when.
 */
package cc.raltato.dkm.plugin.toutiaodata;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.utils.x;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dkm.sdk.util.PermissionUtils;

import java.util.Calendar;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @Description:今日头条接入类
 */
public class toutiaoPlugin implements IStatistics {
    private String mAppId;
    /**
     * App id read from AK_TouTiaoID in initTouTiao, defaulting to "0". Each reporting method
     * checks that it is non-empty and parses to a nonzero int before sending. Until initTouTiao
     * has run it is unset.
     */
    private String mAid;
    private String mChannelId;
    /**
     * Channel passed to AppLog's InitConfig, read from AK_CHANNEL_ID with "_default_" as the
     * fallback.
     */
    private String mChannel;
    /**
     * Set by initWithKeyAndChannelId. AppLog initialisation and preference access use the host
     * activity instead of this context.
     */
    private Context mycontext;
    private boolean isInit = false;


    public toutiaoPlugin(Activity context) {
    }

    public toutiaoPlugin() {
    }

    String initChannelFirstInstall = "";
    String initSuccessFirstInstall = "";

    /**
     * Keeps only the context. Both ids are ignored, because initTouTiao takes the id and channel
     * for AppLog from PlatformConfig.
     */
    @Override
    public void initWithKeyAndChannelId(Context act, String appId, String channelId) {
        mycontext = act;
        AKLogUtil.d("toutiaoPlugin:initWithKeyAndChannelId");
    }


    /**
     * Turns on AppLog logging only when TouTiao_DEBUG is exactly "true", then calls AppLog.init on
     * the host activity. AppLog.init runs even with the default id "0"; only the copy to the host
     * log is gated on a nonzero id.
     */
    private void initTouTiao() {
        AKLogUtil.d("toutiaoPlugin:initTouTiao");
        mAid = PlatformConfig.getInstance().getData("AK_TouTiaoID", "0");
        mChannel = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "_default_");
        AKLogUtil.d("toutiaoPlugin:" + "initWithKeyAndChannelId" + ":" + mAid + ":" + mChannel);
        String name = PlatformConfig.getInstance().getData("AK_GAME_PKG", "");
        // The lowercased package name only fills the "name" entry of the host log map. An empty
        // name stays empty.
        name = name.toLowerCase();
        boolean touTiaoDebug = "true".equals(PlatformConfig.getInstance().getData("TouTiao_DEBUG", ""));
        InitConfig config = new InitConfig(mAid, mChannel);
        config.setUriConfig(0); // 设置单独部署类型
        AppLog.setEnableLog(touTiaoDebug);
        config.setEnablePlay(true);
        AppLog.init(HostMethodConfig.getInstance().getActivity(), config);
        // Integer.valueOf throws NumberFormatException for a non-numeric id, and nothing in this
        // method catches it. The same check guards every report in this class.
        if (!StringUtil.isEmpty(mAid) && Integer.valueOf(mAid) != 0) {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("aid", mAid);
            treeMap.put("mChannel", mChannel);
            treeMap.put("name", name);
            treeMap.put("touTiaoDebug", touTiaoDebug+"");
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("TeaAgent.init", treeMap);
            AKLogUtil.e("1TeaAgent.init");
        }
        AKLogUtil.e("2TeaAgent.init");
    }

    /**
     * @des 保存头条定价策略相关数据到本地
     */
    private void initSaveFlag(JSONObject js) {
        // These defaults match the fallbacks setGamePayment uses for missing keys: report,
        // realAmount "0", day-2 filter off, threshold "10".
        String flag = "1";//是否上报头条 1=上报, 2=不上报
        String realAmount = "0";
        String day2NotUpload = "0";
        SharedPreferences sp = null;
        try {
            JSONObject dataJs;
            // A response without a "data" object is treated as empty, so every key takes its
            // default.
            if (js.has("data")) {
                dataJs = js.getJSONObject("data");
            } else {
                dataJs = new JSONObject();
            }
            if (dataJs.has("is_toutiao_sdk")) {//用来决定是否要不上报给头条
                flag = dataJs.getString("is_toutiao_sdk");
            }else{
                flag = "1";
            }
            if (dataJs.has("toutiao_real_amount")) {
                realAmount = dataJs.getString("toutiao_real_amount");
            }else{
                realAmount = "0";
            }
            if (dataJs.has("toutiao_day2_not_upload")) {//(不是第一天的玩家不上报给头条)
                day2NotUpload = dataJs.getString("toutiao_day2_not_upload");
            }else{
                day2NotUpload = "0";
            }
            String toutiaoDay2Money = "";
            if (dataJs.has("toutiao_day2_money")) {//(金额大于该值的上报)
                toutiaoDay2Money = dataJs.getString("toutiao_day2_money");
            }else{
                toutiaoDay2Money = "10";
            }

            // Writes to the same toutiaoConfig file and keys that setGamePayment reads. apply()
            // commits to disk asynchronously.
            sp = HostMethodConfig.getInstance().getActivity().getSharedPreferences("toutiaoConfig", Context.MODE_PRIVATE);
            AKLogUtil.e("toutiaoPlugin:"+js.toString());
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("flag", flag);
            edit.putString("realAmount", realAmount);
            edit.putString("day2NotUpload", day2NotUpload);
            edit.putString("toutiaoDay2Money", toutiaoDay2Money);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
            // sp is assigned only after all parsing, so a JSON error (such as "data" not being an
            // object) or a null js leaves sp null. Nothing is written in that case, and any
            // earlier stored values remain. Defaults are written only when the failure happens
            // while editing.
            if(sp!=null) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("flag", "1");
                edit.putString("realAmount", "0");
                edit.putString("day2NotUpload", "0");
                edit.putString("toutiaoDay2Money", "10");
                edit.apply();
            }
        }
        Log.e("toutiao", "is_toutiao_sdk的值为：" + flag + ", realAmount = "+realAmount+", day2NotUpload = "+day2NotUpload);
    }


    /**
     * registerSource only selects the host log event name: "visitors", "phone", or the plain name
     * for anything else, including null. The AppLog register event is the same for every source.
     */
    @Override
    public void setRegisterWithAccountID(String accountId, String registerSource) {
        if (!StringUtil.isEmpty(mAid) && Integer.valueOf(mAid) != 0) {
            GameReportHelper.onEventRegister("官方sdk", true);
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("accountId", accountId);
            if("visitors".equals(registerSource)){
                HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GameReportHelper.onEventRegister.visitors", treeMap);
            }else if("phone".equals(registerSource)){
                HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GameReportHelper.onEventRegister.phone", treeMap);
            }else{
                HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GameReportHelper.onEventRegister", treeMap);
            }
            AKLogUtil.d("GameReportHelper.onEventRegister");
        }
        AKLogUtil.d("toutiaoPlugin:" + "setRegisterWithAccountID" + ":" + accountId);
    }

    /**
     * Reports the login to AppLog and copies it with the account id only when the app id is set
     * and nonzero. The debug log line is written in either case.
     */
    @Override
    public void setLoginSuccessBusiness(String accountId) {
        if (!StringUtil.isEmpty(mAid) && Integer.valueOf(mAid) != 0) {
            GameReportHelper.onEventLogin("官方sdk", true);
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("accountId", accountId);
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GameReportHelper.onEventLogin", treeMap);
        }
        AKLogUtil.d("toutiaoPlugin:" + "setLoginSuccessBusiness" + ":" + accountId);
    }

    /**
     * Only logs. Payments are reported from setGamePayment.
     */
    @Override
    public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        AKLogUtil.d("toutiaoPlugin:" + "setPaymentStart" + ":" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    @Override
    public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        AKLogUtil.d("toutiaoPlugin:" + "setPayment" + ":" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * Only logs. Nothing is sent to AppLog when a payment starts.
     */
    @Override
    public void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        AKLogUtil.d("toutiaoPlugin:" + "setGamePaymentStart" + ":" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * Decides from the stored policy whether a completed payment reaches toutiaoSetPurchase. Flag
     * "2" logs the decision and stops. day2NotUpload "1" reports only payments above the threshold
     * made on a day the SDK was initialised. Any other combination reports immediately. The policy
     * is read again from toutiaoConfig on every call.
     */
    @Override
    public void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        Activity activity = HostMethodConfig.getInstance().getActivity();
        String flag; //是否上报头条 1=上报, 2=不上报
        String realAmount;
        String day2NotUpload;
        String toutiaoDay2Money;
        try {
            SharedPreferences sp = activity.getSharedPreferences("toutiaoConfig", Context.MODE_PRIVATE);
            flag = sp.getString("flag", "1"); //是否上报头条 1=上报, 2=不上报
            realAmount = sp.getString("realAmount", "0");
            day2NotUpload = sp.getString("day2NotUpload", "0");
            toutiaoDay2Money = sp.getString("toutiaoDay2Money", "10");
        } catch (Exception e) {
            e.printStackTrace();
            flag = "1";
            realAmount = "0";
            day2NotUpload = "0";
            toutiaoDay2Money = "10";
        }

        // This decision record is uploaded to the host log even when the app id is unset.
        if ("2".equals(flag)) {//flag 为 2 时不上报头条充值
            AKLogUtil.e("toutiaoPlugin:setPayment -> flag: 2  不开启充值上报。");
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("flag", "2");
            treeMap.put("realAmount", realAmount);
            treeMap.put("day2NotUpload", day2NotUpload);
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("toutiao_setGamePayment", treeMap);
            return;
        }
        int price;
        if ("1".equals(realAmount)) {
            int realPrice = (int) payParam.getPrice();
        }

        // Example: threshold "10", stored init time 09:00 today and price 30 give 30 > 10 within
        // today, so the payment is reported. A price of exactly 10 fails the strict comparison. An
        // init stamped yesterday fails the day check, so neither of those is sent.
        if ("1".equals(day2NotUpload)) { //仅当充值金额大于 toutiaoDay2Money 且今天初始化过 sdk 时上报
            price = (int) payParam.getPrice();

            String initTimeMillis = "";
            long initTimeMillisL = 0;
            int toutiaoDay2MoneyI = 10;

            // initTimeMillis comes from the host's common "data" preferences. An empty or
            // unparseable value leaves 0, which never counts as today and blocks the report.
            initTimeMillis = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "initTimeMillis", "");
            if (!StringUtil.isEmpty(initTimeMillis)) {
                try {
                    initTimeMillisL = Long.parseLong(initTimeMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-numeric threshold keeps the default of 10.
            try {
                toutiaoDay2MoneyI = Integer.parseInt(toutiaoDay2Money);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar now = Calendar.getInstance();
            // Today's local midnight and the next one, from the device's time zone and its
            // daylight saving. Both bounds are exclusive, so an init stamped exactly at midnight
            // does not count as today.
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            long toDayZero = now.getTimeInMillis();
            now.add(Calendar.DAY_OF_MONTH, 1);
            long tomorrowZero = now.getTimeInMillis();

            boolean toDayInitFlag = false; //本地默认设备时间今天是否初始化过sdk
            if (initTimeMillisL != 0 && (initTimeMillisL > toDayZero && initTimeMillisL < tomorrowZero)) {
                toDayInitFlag = true;
            }
            AKLogUtil.d("toutiaoPlugin:setPayment -> initTimeMillisL:"+initTimeMillisL);
            AKLogUtil.d("toutiaoPlugin:setPayment -> toDayZero:"+toDayZero);
            AKLogUtil.d("toutiaoPlugin:setPayment -> tomorrowZero:"+tomorrowZero);
            AKLogUtil.d("toutiaoPlugin:setPayment -> toDayInitFlag:"+toDayInitFlag);
            AKLogUtil.d("toutiaoPlugin:setPayment -> toutiaoDay2MoneyI:"+toutiaoDay2MoneyI);


            if (price > toutiaoDay2MoneyI && toDayInitFlag) {
                AKLogUtil.d("toutiaoPlugin:setPayment  return -> price >=:" + toutiaoDay2MoneyI);
                AKLogUtil.d("toutiaoPlugin:toutiaoSetPurchase");
                toutiaoSetPurchase(payParam, transactionId, paymentType, currencyType, currencyAmount, flag, realAmount, day2NotUpload, price);
            } else {
                AKLogUtil.d("toutiaoPlugin:toutiaoSetPurchase return");
            }
            // Returning here stops the day-2 path from falling through to the unconditional report
            // below.
            return;
        }

        // Reached when flag is not "2" and the day-2 filter is off. If the price carries a
        // fraction, the int cast drops it, so 6.5 is reported as 6.
        price = (int) payParam.getPrice(); //充值金额
        AKLogUtil.d("toutiaoPlugin:toutiaoSetPurchase");
        toutiaoSetPurchase(payParam, transactionId, paymentType, currencyType, currencyAmount, flag, realAmount, day2NotUpload, price);

    }

    /**
     * Sends the purchase to AppLog with the product fields, a fixed count of 1 and success true,
     * whatever the app id. The host log copy with price and policy values is uploaded only when
     * the app id is set and nonzero.
     */
    private void toutiaoSetPurchase(AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, String flag, String realAmount, String day2NotUpload, int price) {
        GameReportHelper.onEventPurchase(payParam.getProductDesc(), payParam.getProductName(), payParam.getProductId(),
                1, "官方sdk", currencyType, true, price);

        if (!StringUtil.isEmpty(mAid) && Integer.valueOf(mAid) != 0) {
            SortedMap<String, String> sdkParam = new TreeMap<String, String>();
            sdkParam.put("price", "" + price);
            sdkParam.put("flag", flag);
            sdkParam.put("realAmount", realAmount);
            sdkParam.put("day2NotUpload", day2NotUpload);
            HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("toutiao_setGamePayment", sdkParam);
        }
        AKLogUtil.d("toutiaoPlugin:" + "setPayment" + ":" + transactionId + ":" + paymentType + ":" + currencyType + ":" + currencyAmount);
    }

    /**
     * Handles only "createRole" and "roleUpLevel"; any other name is logged and dropped. Each
     * handled event is copied to the host log and sent to AppLog only when the app id is set and
     * nonzero. A null roleParam throws on these two paths.
     */
    @Override
    public void setGameEvent(AkRoleParam roleParam, String eventName) {

        AKLogUtil.d("toutiaoPlugin:" + "setGameEvent" + ":" + eventName);
        if ("createRole".equals(eventName)) {
            JSONObject uploadParam = new JSONObject();
            try {
                uploadParam.put("gamerole_id", roleParam.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtil.isEmpty(mAid) && Integer.valueOf(mAid) != 0) {
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("roleId()", roleParam.getRoleId());
                treeMap.put("eventName", eventName);
                HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GameReportHelper.onEventCreateGameRole", treeMap);
                GameReportHelper.onEventCreateGameRole(roleParam.getRoleId());
                AKLogUtil.e("GameReportHelper.onEventCreateGameRole");
            }
        } else if ("roleUpLevel".equals(eventName)) {
            if (!StringUtil.isEmpty(mAid) && Integer.valueOf(mAid) != 0) {
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("updateLevel", roleParam.getRoleLevel() + "");
                treeMap.put("eventName", eventName);
                HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GameReportHelper.onEventUpdateLevel", treeMap);
                GameReportHelper.onEventUpdateLevel(roleParam.getRoleLevel());
                AKLogUtil.e(" GameReportHelper.onEventUpdateLevel");
            }
        }

    }

    /**
     * Only logs. The event name is not forwarded anywhere.
     */
    @Override
    public void setEvent(String eventName) {
        AKLogUtil.d("toutiaoPlugin:setEvent");
    }

    @Override
    public void exitSdk() {
        AKLogUtil.d("toutiaoPlugin:exitSdk:");
    }

    /**
     * Starts the permission flow that ends in initTouTiao. The reporting methods see mAid only
     * after that flow has reached initTouTiao.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getPermissions();
        AKLogUtil.d("toutiaoPlugin:onCreate" + " -> initTouTiao");
    }

    @Override
    public void onStart() {

    }

    /**
     * Only logs. AppLog setup happens through onCreate, not here.
     */
    @Override
    public void onResume() {
        AKLogUtil.d("toutiaoPlugin:onResume" + " -> initTouTiao");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        AKLogUtil.d("toutiaoPlugin:onPause" + " -> initTouTiao");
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

    /**
     * Device id fetched during getPermissions. It is only written to the debug log.
     */
    private String uuid;

    /**
     * Chooses whether to request phone-state and storage permissions before initialising. Every
     * path, whether granted, denied or never-ask-again, ends in initTouTiao, so AppLog starts
     * whatever the user decides. The check compares the app's target SDK with API 23, not the
     * device's API level.
     */
    public void getPermissions() {
        uuid = DeviceUtil.getImei();
        AKLogUtil.d("imei授权-" + "SdkInitxx= " + uuid);
        int targetsdkVersion = 0;
        try {
            // If reading the target SDK fails, it stays 0. That takes the no-request branch and
            // initialises at once.
            targetsdkVersion = HostMethodConfig.getInstance().getActivity().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //6.0动态加权
        if (targetsdkVersion >= Build.VERSION_CODES.M) {
            // A non-empty result from checkMorePermissions triggers the request. An empty result
            // goes straight to initialisation.
            if (PermissionUtils.checkMorePermissions(HostMethodConfig.getInstance().getActivity(), permissions).size() > 0) {
                PermissionFragmentActivity.request(HostMethodConfig.getInstance().getActivity(), permissions, new PermissionCallback() {
                    String logStr = "";

                    @Override
                    public void permissionGranted() {
                        // After the user answers, the id is fetched again with getImeiTongJi,
                        // replacing the earlier getImei value. It is still only logged.
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr = "授权= " + uuid;
                        AKLogUtil.d("imei授权-" + logStr);
                        initTouTiao();
                        AKLogUtil.e("toutiao permissionGranted");
                    }

                    @Override
                    public void permissionDenied() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr = "拒绝授权= " + uuid;
                        AKLogUtil.d("imei授权-" + logStr);
                        initTouTiao();
                        AKLogUtil.e("toutiao permissionDenied");
                    }

                    @Override
                    public void permissionNeverAskAgain() {
                        uuid = DeviceUtil.getImeiTongJi();
                        logStr = "不再提示授权= " + uuid;
                        AKLogUtil.d("imei授权-" + logStr);
                        initTouTiao();
                        AKLogUtil.e("toutiao permissionNeverAskAgain");
                    }
                });
            } else {
                // No request is needed here, so the id is refreshed and AppLog is initialised in
                // the same call.
                uuid = DeviceUtil.getImeiTongJi();
                initTouTiao();
                AKLogUtil.e("toutiao 非首次进入没有授权");
            }
        } else {
            // Target SDK below 23 or unreadable: no runtime request is made, and initialisation
            // runs immediately.
            uuid = DeviceUtil.getImeiTongJi();
            initTouTiao();
            AKLogUtil.e("toutiao SDK_INT < 23");
        }


    }


}
