/*
 * Bridges the host game's statistics callbacks to GismSDK and mirrors each forwarded event into
 * the host's SDK event log through HostMethodConfig. initWithKeyAndChannelId reads the app id,
 * channel and lowercased game name from PlatformConfig and initializes the SDK, and initUcPlugin
 * reuses those fields later. onCreate runs getPermissions, which may request READ_PHONE_STATE and
 * on every outcome calls initUcPlugin to report the OAID and the app launch. Registration, paid
 * purchases, role creation, level-up and exit are forwarded, while the remaining hooks only write
 * debug logs or do nothing.
 */
package cc.raltato.dkm.plugin.ucdata;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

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
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ucPlugin implements IStatistics
{
	/**
	 * mAppId, mChannelId and name are filled only by initWithKeyAndChannelId; until then they are
	 * null, and initUcPlugin would report nulls.
	 */
	private String mAppId;
	private  String mChannelId;
	private  String name;
	/**
	 * Fixed "1" attached to the init and pay log entries; nothing reassigns it.
	 */
	private  String mFlag="1";
	/**
	 * Device identifier from DeviceUtil, overwritten in every getPermissions branch and used only
	 * in debug logs.
	 */
	private String uuid;
	public ucPlugin(Activity context)
	{

	}
	public ucPlugin(){

	}
	/**
	 * The appId and channelId arguments are not read; the values come from PlatformConfig with
	 * defaults "", "_default_" and "", and name is lowercased (e.g. "MyGame" becomes "mygame")
	 * before it becomes the Gism app name.
	 */
	@Override
	public void initWithKeyAndChannelId(Context act, String appId, String channelId)
	{
		mAppId = PlatformConfig.getInstance().getData("AK_UC_SDK_ID", "");
		mChannelId = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "_default_");
		name = PlatformConfig.getInstance().getData("AK_GAMENAME", "");
		name=name.toLowerCase();
		// Sets a static flag inside the Gism SDK via reflection before init
		try {
			// Sets static field a of class com.gism.tool.b to true before GismSDK.init runs; if
			// the class or field cannot be found, the exception is printed and init still
			// proceeds.
			Field fd = Class.forName("com.gism.tool.b").getDeclaredField("a");
			fd.setAccessible(true);
			fd.set(null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		GismSDK.init(GismConfig.newBuilder(x.app())
				.appID(mAppId)
				.appName(name)
				.appChannel(mChannelId)
				.build()
		);

	}

	/**
	 * 初始化优匹数据监测
	 */
	private void initUcPlugin() {
		// The OAID arrives in a callback, so the "GismSDK.init" log entry is uploaded whenever it
		// fires, possibly after the launch entry below; the TreeMap keeps the keys sorted as flag,
		// mAppId, mChannelId, name, oaid.
		GismSDK.getOaid(new onOaidGetCallback() {
			@Override
			public void onOaidGet(String oaid) {
				SortedMap<String, String> sdkParam = new TreeMap<String, String>();
				sdkParam.put("mAppId",mAppId);
				sdkParam.put("name",name);
				sdkParam.put("mChannelId",mChannelId);
				sdkParam.put("flag",mFlag);
				sdkParam.put("oaid",oaid);
				HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.init",sdkParam);
			}
		});
			// Launch is reported at once without waiting for the OAID, and its log entry carries
			// an empty map.
			GismSDK.onLaunchApp();
		SortedMap<String, String> sdkParam = new TreeMap<String, String>();
		HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.onLaunchApp",sdkParam);
		AKLogUtil.e( "GismSDK.init");
	}
	private String getAppName(int pID) {
		ActivityManager am = (ActivityManager)x.app().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : l) {
			if(info.pid == pID) {
				return info.processName;
			}
		}
		return "";
	}

	@Override
	public void setRegisterWithAccountID(String accountId, String registerSource)
	{
		// The Gism event always reports a successful registration with a fixed type whatever
		// registerSource is; only the host log name varies: "visitors" and "phone" get their own
		// suffix, and anything else, including null, uses plain "GismSDK.onRegisterEvent".
		GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
				.isRegisterSuccess(true)
				.registerType("官方sdk")
				.build());
		SortedMap<String, String> sdkParam = new TreeMap<String, String>();
		sdkParam.put("accountId",accountId);
		if("visitors".equals(registerSource)){
			HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.onRegisterEvent.visitors",sdkParam);
		}else if("phone".equals(registerSource)){
			HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.onRegisterEvent.phone",sdkParam);
		}else{
			HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.onRegisterEvent",sdkParam);
		}

		AKLogUtil.d("ucPlugin:setRegisterWithAccountID:"+accountId);
	}
	/**
	 * 设置登录成功统计的用户账户ID 帐号ID
	 */
	@Override
	public void setLoginSuccessBusiness(String accountId)
	{

		// Login success is only logged, not sent to GismSDK.
		AKLogUtil.d("ucPlugin:setLoginSuccessBusiness:"+accountId);
	}

	/**
	 * 充值开始
	 * @param transactionId 订单ID
	 * @param paymentType 支付类型
	 * @param currencyType 货币类型
	 * @param currencyAmount 现金
	 */
	@Override
	public void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount)
	{

		// Payment start is only logged; no Gism event is sent.
		AKLogUtil.d("ucPlugin:setPaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}

	/**
	 * 充值成功
	 * @param transactionId 订单ID
	 * @param paymentType 支付类型
	 * @param currencyType 货币类型
	 * @param currencyAmount 现金
	 */
	@Override
	public void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount)
	{

		// Only logged; paid purchases reach GismSDK through setGamePayment instead.
		AKLogUtil.d("ucPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}

	/**
	 * 开始扣费
	 * @param transactionId 订单ID
	 * @param paymentType 支付类型
	 * @param currencyType 货币类型
	 * @param currencyAmount 现金
	 * @param iapName 商品名称
	 * @param iapAmount 商品数量
	 */
	@Override
	public void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount)
	{


		AKLogUtil.d("ucPlugin:setGamePaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}

	/**
	 * 充值支付完成结果
	 * @param transactionId 订单ID
	 * @param paymentType 支付类型
	 * @param currencyType 货币类型
	 * @param currencyAmount 现金
	 * @param iapName 商品名称
	 * @param iapAmount 商品数量
	 */
	@Override
	public void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount)
	{		       long productID=0;
		// Non-numeric product ids fall back to 0: "1001" becomes 1001, while "gem_pack" or null
		// throws and leaves 0.
		try {
			productID=Long.parseLong(payParam.getProductId());
		} catch (Exception e) {
		}
		// Amount and name come from payParam, not from the currencyAmount or iapName arguments;
		// only iapAmount and currencyType come from the arguments, and the event is always marked
		// successful.
		GismSDK.onEvent(GismEventBuilder.onPayEvent()
				.isPaySuccess(true)
				.payAmount(payParam.getPrice())//支付金额：本次支付的价格
				.contentName(payParam.getProductName())//商品名
				.contentID(productID)//商品Id
				.contentNum(iapAmount)//道具个数
				.payChannelName("官方sdk")//支付渠道名称
				.moneyType(currencyType)
				.build()
		);
		SortedMap<String, String> sdkParam = new TreeMap<String, String>();
		// Only the price and the flag go into the host log entry.
		sdkParam.put("payAmount",""+payParam.getPrice());
		sdkParam.put("flag",mFlag);
		HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.onPayEvent",sdkParam);
		AKLogUtil.d("ucPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}

	/**
	 * 游戏事件 eventName:   createRole  创建角色 roleUpLevel 升级
	 * @param roleParam
	 * @param eventName
	 */
	@Override
	public void setGameEvent(AkRoleParam roleParam, String eventName)
	{

		AKLogUtil.d("ucPlugin:setGameEvent:"+eventName);
		// Only "createRole" and "roleUpLevel" reach GismSDK; any other name, including null, is
		// just logged. createRole uploads with null parameters rather than a map.
		if("createRole".equals(eventName)){
			GismSDK.onEvent(GismEventBuilder.onRoleEVent()
					.build());
			HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.createRole",null);
		}else if("roleUpLevel".equals(eventName)){
			// roleParam must be non-null here, since its level feeds both the event and the log
			// map.
			GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
					.level(roleParam.getRoleLevel())//当前等级
					.build());
			SortedMap<String, String> sdkParam = new TreeMap<String, String>();
			sdkParam.put("level",""+roleParam.getRoleLevel());
			HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.roleUpLevel",sdkParam);
			AKLogUtil.e( "GismEventBuilder.onUpgradeEvent");
		}
	}

	@Override
	public void setEvent(String eventName)
	{

		// eventName is ignored; the call only logs.
		AKLogUtil.d("ucPlugin:setEvent");
	}

	@Override
	public void exitSdk()
	{

		// Exit is forwarded and logged with an empty parameter map.
		GismSDK.onExitApp();
		SortedMap<String, String> sdkParam = new TreeMap<String, String>();
		HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("GismSDK.onExitApp",sdkParam);
		AKLogUtil.d("ucPlugin:exitSdk:");
	}

	/**
	 * onResume and the other lifecycle hooks below only write debug logs, apart from onCreate.
	 */
	@Override
	public void onResume()
	{

		AKLogUtil.d("ucPlugin:onResume:");
	}

	@Override
	public void onStop()
	{

		AKLogUtil.d("ucPlugin:onStop:");
	}

	/**
	 * The login and register UI hooks do nothing.
	 */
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
	public void onCreate(Bundle savedInstanceState)
	{
		// This is what eventually triggers initUcPlugin, so Gism launch reporting happens only
		// once onCreate has run.
		getPermissions();

		AKLogUtil.d("ucPlugin:onCreate:");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onStart()
	{

		AKLogUtil.d("ucPlugin:onStart:");
	}

	@Override
	public void onPause()
	{

		AKLogUtil.d("ucPlugin:onPause:");
	}

	@Override
	public void onDestroy()
	{

		AKLogUtil.d("ucPlugin:onDestroy:");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onRestart()
	{

		AKLogUtil.d("ucPlugin:onRestart:");
	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}
	/**
	 * Picks a path by target SDK and permission state; each path refreshes uuid and ends in
	 * initUcPlugin.
	 */
	public void getPermissions(){
		uuid = DeviceUtil.getImei();
		AKLogUtil.d("imei授权-SdkInitxx= " + uuid);
		 String[] strings = {Manifest.permission.READ_PHONE_STATE};
		 //获取targetsdk版本，如果小于23就不需要动态获取权限了
		int targetsdkVersion =0;
		// targetsdkVersion stays 0 if the host activity lookup throws (a null activity makes
		// getApplicationInfo throw), which sends control to the below-23 branch.
		try {
			targetsdkVersion = HostMethodConfig.getInstance().getActivity().getApplicationInfo().targetSdkVersion;
		}catch (Exception e){
			e.printStackTrace();
		}
		 // Build.VERSION_CODES.M is 23, so a target of 23 or higher with an activity present uses
		 // runtime permissions.
		 if (targetsdkVersion>=Build.VERSION_CODES.M&&HostMethodConfig.getInstance().getActivity()!=null) {
		 		// A non-empty result from checkMorePermissions leads to the permission request;
		 		// granted, denied and never-ask-again all refresh uuid and still initialize, so a
		 		// refusal only changes the log text.
		 		if (PermissionUtils.checkMorePermissions(HostMethodConfig.getInstance().getActivity(), strings).size()>0) {
					PermissionFragmentActivity.request(HostMethodConfig.getInstance().getActivity(), strings, new
							PermissionCallback() {
								String logStr = "";
								@Override
								public void permissionGranted() {
									uuid = DeviceUtil.getImeiTongJi();
									logStr = "授权= " + uuid;
									AKLogUtil.d("imei授权-" + logStr);
									initUcPlugin();
								}

								@Override
								public void permissionDenied() {
									uuid = DeviceUtil.getImeiTongJi();
									logStr = "拒绝授权= " + uuid;
									AKLogUtil.d("imei授权-" + logStr);
									initUcPlugin();
								}

								@Override
								public void permissionNeverAskAgain() {
									uuid = DeviceUtil.getImeiTongJi();
									logStr = "不再提示授权= " + uuid;
									AKLogUtil.d("imei授权-" + logStr);
									initUcPlugin();
								}
							});
				} else {
					uuid = DeviceUtil.getImeiTongJi();
					// A 15-character uuid is logged as authorized and any other length as
					// unauthorized; both continue to initialization.
					if (uuid.length()==15) {
						AKLogUtil.d("KuaiShouPlugin:imei授权-" + uuid);
					}else {
						AKLogUtil.d("KuaiShouPlugin:imei没有授权-" + uuid);
					}
					//已有权限，直接初始化
					initUcPlugin();
					AKLogUtil.e("非首次进入没有授权初始化");
				}
		 }else{
		 	//targetsdk < 23
			 uuid = DeviceUtil.getImeiTongJi();
			 // No runtime request is made on this path; the id is read and initialization runs
			 // directly.
			 AKLogUtil.d("KuaiShouPlugin:imei授权-小于23授权= " + uuid);
			 initUcPlugin();
		 }

	}
}
