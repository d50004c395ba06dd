/*
 * Serves as the singleton entry point the game calls. attachBaseContext or applicationOnCreate
 * must store the Application in x before init; otherwise PlatformConfig loads empty and stays
 * cached that way. init reads the platform config, records the first launch time and loads the
 * statistics plugins once. logout and pay report through the game's AkResultCallback, and pay
 * hands unpaid orders to checkOrderId.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.util.checkOrderId;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.framework.utils.x;

import com.dkm.sdk.model.DkmUserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import standin.AccountService;
import standin.BillingService;

/**
 * The host SDK the game calls: start, the statistics plugins, and the account and pay services.
 */
public class AkSDK {
	/**
	 * Result codes that logout and pay send to the AkResultCallback.
	 */
	public static final int LOGOUT_SUCCESS = 3;
	public static final int PAY_SUCCESS = 4;
	public static final int PAY_FAIL = 5;

	private static AkSDK instance;
	private Activity activity;
	private AkResultCallback resultCallback;
	/**
	 * Filled only by init; IPublicImpl iterates this same list, so the plugins loaded here are the
	 * ones that receive forwarded events.
	 */
	private final List<IStatistics> plugins = new ArrayList<IStatistics>();

	public static synchronized AkSDK getInstance() {
		if (instance == null) {
			instance = new AkSDK();
		}
		return instance;
	}

	public void attachBaseContext(Context context, Application application) {
		x.setApp(application);
		// Re-reads the server address so dkmHttp posts to the current dkm.sdk.url setting.
		dkmHttp.initURL();
	}

	public void applicationOnCreate(Context context, Application application) {
		x.setApp(application);
		AKLogUtil.d("AkSDK applicationOnCreate: " + context.getPackageName());
	}

	/**
	 * Keeps the game's activity, stamps the first init time, and creates the statistics plugins
	 * that the platform config lists under AK_STATISTICS.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		// Keeps the current partner id when the config has no AK_PARTNERID key.
		AkSDKConfig.AK_PARTNERID = PlatformConfig.getInstance().getData("AK_PARTNERID", AkSDKConfig.AK_PARTNERID);
		SharePreferencesHelper prefs = SharePreferencesHelper.getInstance();
		// Only the first init on a device writes initTimeMillis; later calls find a value and keep
		// it.
		if (StringUtil.isEmpty(prefs.getCommonPreferences(activity, Context.MODE_PRIVATE, "data", "initTimeMillis", ""))) {
			prefs.setCommonPreferences(activity, Context.MODE_PRIVATE, "data", "initTimeMillis", String.valueOf(System.currentTimeMillis()));
		}
		// Once any plugin has loaded, later init calls skip loading so plugins are not created
		// twice; if none loaded, a later call tries again.
		if (!plugins.isEmpty()) {
			return;
		}
		String appId = PlatformConfig.getInstance().getData("AK_APPID", "");
		String channelId = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "");
		// AK_STATISTICS is a comma-separated list of class names, each needing a public
		// no-argument constructor; for example "a.B, ,c.D" loads a.B and c.D and skips the blank
		// entry.
		for (String className : PlatformConfig.getInstance().getData("AK_STATISTICS", "").split(",")) {
			if (StringUtil.isEmpty(className.trim())) {
				continue;
			}
			try {
				IStatistics plugin = (IStatistics) Class.forName(className.trim()).getConstructor().newInstance();
				plugins.add(plugin);
				plugin.initWithKeyAndChannelId(activity, appId, channelId);
				plugin.onCreate(null);
			} catch (Exception e) {
				AKLogUtil.e("AkSDK: statistics plugin " + className + " not loaded: " + e);
			}
		}
	}

	public List<IStatistics> getPlugins() {
		return plugins;
	}

	public Activity getActivity() {
		return activity;
	}

	public void runOnMainThread(Runnable runnable) {
		// Runs at once on the main thread, and otherwise posts to it, so the caller does not wait.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public AkResultCallback getResultCallback() {
		return resultCallback;
	}

	public void setResultCallback(AkResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	private void answer(int code, JSONObject data) {
		// Results are dropped when the game never set a callback.
		if (resultCallback != null) {
			resultCallback.onResult(code, data);
		}
	}

	/** Signs the user out of the account service and forgets the stored user. */
	public void logout() {
		AccountService.logout();
		AkSDKConfig.sNewUid = null;
		AkSDKConfig.sUserName = null;
		DkmUserModel.setLoginUserInfo(null);
		answer(LOGOUT_SUCCESS, new JSONObject());
	}

	public void closeFloat() {
		AccountService.closeFloat();
	}

	/**
	 * Charges through the billing service; an unpaid order stays pending for checkOrderId.
	 */
	public void pay(AkPayParam payParam) {
		// Example: with no order id, a call at millisecond 123 uses "ak123".
		String orderId = StringUtil.isEmpty(payParam.getOrderId()) ? "ak" + System.currentTimeMillis() : payParam.getOrderId();
		String status = BillingService.charge(payParam.getProductId());
		JSONObject data = new JSONObject();
		try {
			data.put("orderId", orderId).put("productId", payParam.getProductId()).put("price", payParam.getPrice()).put("status", status);
		} catch (Exception ignored) {
		}
		if (BillingService.PAID.equals(status)) {
			answer(PAY_SUCCESS, data);
		} else {
			// Any status other than PAID, a failed charge included, is queued for checkOrderId and
			// reported as PAY_FAIL.
			checkOrderId.addOrderId(activity, orderId, payParam);
			answer(PAY_FAIL, data);
		}
	}
}
