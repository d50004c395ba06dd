/*
 * Defines what each statistics plugin accepts: setup with app and channel ids, account, payment
 * and game events, and the activity lifecycle callbacks. AkSDK.init loads implementations by class
 * name and calls initWithKeyAndChannelId and then onCreate(null). IPublicImpl then forwards each
 * binder call to every loaded plugin.
 */
package cc.sylerel.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;

/** A statistics plugin: AkSDK creates it and the host binder hands it the game's events. */
public interface IStatistics {
	/**
	 * AkSDK.init passes the config's AK_APPID and AK_CHANNEL_ID, while IPublicImpl passes the two
	 * values it receives over the binder.
	 */
	void initWithKeyAndChannelId(Context act, String appId, String channelId);

	void setRegisterWithAccountID(String accountId, String registerSource);

	void setLoginSuccessBusiness(String accountId);

	void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount);

	void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount);

	/**
	 * IPublicImpl passes the order id as transactionId and the item name as iapName, and passes 1
	 * as iapAmount in every call.
	 */
	void setGamePaymentStart(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	void setGamePayment(AkRoleParam roleParam, AkPayParam payParam, String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);

	void setGameEvent(AkRoleParam roleParam, String eventName);

	void setEvent(String eventName);

	void exitSdk();

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onStop();

	void onPause();

	void onDestroy();

	void onRestart();

	void onLoginInter(String info);

	void onLoginBtn(String info);

	void onRegisterInter(String info);

	void onRegisterBtn(String info);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onSaveInstanceState(Bundle outState);

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onNewIntent(Intent newIntent);
}
