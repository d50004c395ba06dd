/*
 * Implements the host binder calls by forwarding each one to every statistics plugin in AkSDK's
 * list, in list order. Calls that carry a role parse the game's role JSON into
 * AkSDKConfig.onEnterRoleInfo, which later game and payment events reuse, so enterGame should come
 * before them. Login calls store the user in DkmUserModel. With no plugins loaded, the forwarding
 * calls do nothing.
 */
package com.dkm.sdk.aidl.impl;

import android.os.RemoteException;

import cc.sylerel.AbstractIPublicImpl;
import cc.sylerel.DkmUserInfo;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.openapi.AkSDK;

import com.dkm.sdk.model.DkmUserModel;

import org.json.JSONObject;

/**
 * The host's binder: hands the statistics calls a plug-in makes to every plugin AkSDK loaded.
 */
public class IPublicImpl extends AbstractIPublicImpl {

	/**
	 * Falls back to an AkRoleParam with empty id and name and level 0 when no role has been
	 * entered, so plugins never receive a null role.
	 */
	private static AkRoleParam role() {
		return AkSDKConfig.onEnterRoleInfo != null ? AkSDKConfig.onEnterRoleInfo : new AkRoleParam();
	}

	/**
	 * Bad JSON keeps the role stored before, so the result may be an older role or the empty
	 * default; missing keys in good JSON become empty strings and level 0 through optString and
	 * optInt.
	 */
	private static AkRoleParam enterRole(String jsonInfo) {
		try {
			AkSDKConfig.onEnterRoleInfo = new AkRoleParam(new JSONObject(jsonInfo));
		} catch (Exception e) {
			AKLogUtil.e("IPublicImpl: bad role info " + jsonInfo);
		}
		return role();
	}

	/**
	 * Maps the binder's item fields onto AkPayParam: itemNumber becomes the product id and
	 * currencyAmount the price.
	 */
	private static AkPayParam payParam(String description, String itemNumber, String itemName, float currencyAmount, String orderId) {
		AkPayParam payParam = new AkPayParam();
		payParam.setProductDesc(description);
		payParam.setProductId(itemNumber);
		payParam.setProductName(itemName);
		payParam.setPrice(currencyAmount);
		payParam.setOrderId(orderId);
		return payParam;
	}

	@Override
	public void onCreate() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			// The plugins receive a null Bundle, as in AkSDK.init.
			plugin.onCreate(null);
		}
	}

	@Override
	public void onStart() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onStart();
		}
	}

	@Override
	public void onPause() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onPause();
		}
	}

	@Override
	public void onResume() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onResume();
		}
	}

	@Override
	public void onStop() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onStop();
		}
	}

	@Override
	public void onDestroy() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onDestroy();
		}
	}

	@Override
	public void onRestart() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onRestart();
		}
	}

	@Override
	public void initWithKeyAndChannelId(String akid, String appKey) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			// Uses the activity AkSDK.init kept, which is null if init has not run.
			plugin.initWithKeyAndChannelId(AkSDK.getInstance().getActivity(), akid, appKey);
		}
	}

	@Override
	public void setRegisterWithAccountID(String uid) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			// No register source comes over the binder, so an empty string is sent.
			plugin.setRegisterWithAccountID(uid, "");
		}
	}

	@Override
	public void setLoginSuccessBusiness(String uid) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.setLoginSuccessBusiness(uid);
		}
	}

	@Override
	public void setPaymentStart(String itemNumber, String itemName, String currencyType, float currencyAmount) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			// itemNumber and itemName fill the plugin's transactionId and paymentType parameters
			// by position.
			plugin.setPaymentStart(itemNumber, itemName, currencyType, currencyAmount);
		}
	}

	@Override
	public void setPayment(String itemNumber, String itemName, String currencyType, float currencyAmount) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.setPayment(itemNumber, itemName, currencyType, currencyAmount);
		}
	}

	@Override
	public void setGamePaymentStart(String description, String order_id, String itemNumber, String itemName, String currencyType, float currencyAmount, float virtualCoinAmount, String paymentType, int status) throws RemoteException {
		// The AkPayParam is built once and shared by all plugins; the status argument is not
		// passed on.
		AkPayParam payParam = payParam(description, itemNumber, itemName, currencyAmount, order_id);
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.setGamePaymentStart(role(), payParam, order_id, paymentType, currencyType, currencyAmount, virtualCoinAmount, itemName, 1);
		}
	}

	@Override
	public void setGamePayment(String description, String order_id, String itemNumber, String itemName, String currencyType, float currencyAmount, float virtualCoinAmount, String paymentType, int status) throws RemoteException {
		AkPayParam payParam = payParam(description, itemNumber, itemName, currencyAmount, order_id);
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.setGamePayment(role(), payParam, order_id, paymentType, currencyType, currencyAmount, virtualCoinAmount, itemName, 1);
		}
	}

	@Override
	public void enterGame(String jsonInfo) throws RemoteException {
		// Only stores the role; no event goes to the plugins.
		enterRole(jsonInfo);
	}

	@Override
	public void createRole(String jsonInfo) throws RemoteException {
		// Stores the role from the JSON, then sends the event "createRole" with it.
		setGameEvent(enterRole(jsonInfo), "createRole");
	}

	@Override
	public void roleUpLevel(String jsonInfo) throws RemoteException {
		setGameEvent(enterRole(jsonInfo), "roleUpLevel");
	}

	@Override
	public void setGameEvent(String function, String extra) throws RemoteException {
		// Sends the function name as the event, with the stored role; extra is not forwarded.
		setGameEvent(role(), function);
	}

	private void setGameEvent(AkRoleParam roleParam, String function) {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.setGameEvent(roleParam, function);
		}
	}

	@Override
	public void setEvent(String eventId) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.setEvent(eventId);
		}
	}

	@Override
	public void exitSdk() throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.exitSdk();
		}
	}

	@Override
	public void onLoginInter(String jsonInfo) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onLoginInter(jsonInfo);
		}
	}

	@Override
	public void onLoginBtn(String jsonInfo) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onLoginBtn(jsonInfo);
		}
	}

	@Override
	public void onRegisterInter(String jsonInfo) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onRegisterInter(jsonInfo);
		}
	}

	@Override
	public void onRegisterBtn(String jsonInfo) throws RemoteException {
		for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
			plugin.onRegisterBtn(jsonInfo);
		}
	}

	@Override
	public void setUserInfo(DkmUserInfo info) throws RemoteException {
		// Stores the user as given; a null info reaches DkmUserModel the same way AkSDK.logout
		// passes null.
		DkmUserModel.setLoginUserInfo(info);
	}

	/** The login answer carries the user as "userId" and "userName". */
	@Override
	public void loginSuccess(String jsonInfo) throws RemoteException {
		try {
			// Missing keys become empty strings through optString; text that is not JSON is logged
			// and leaves the stored user unchanged.
			JSONObject user = new JSONObject(jsonInfo);
			DkmUserModel.setLoginUserInfo(new DkmUserInfo(user.optString("userId"), user.optString("userName")));
		} catch (Exception e) {
			AKLogUtil.e("IPublicImpl: bad login info " + jsonInfo);
		}
	}
}
