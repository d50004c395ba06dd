/*
 * Host Application for a RePlugin setup. attachBaseContext starts crash capture, attaches the SDK
 * and picks the launch theme, and onCreate registers a global binder and runs the SDK's
 * application setup. createConfig and createCallbacks give RePlugin inner callback classes that
 * log plugin events. The event callbacks also report plugin install success and failure through
 * EventUtil. An optional third-party ad library is initialised by reflection, so startup goes on
 * when it is absent.
 */
package cc.sylerel.openapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cc.dkm.OAIDUtil;
import cc.sylerel.framework.plugin.EventUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.framework.utils.x;
import cc.sylerel.publicclass.dkm.crash.CatchExceptionManager;

import com.dkm.sdk.aidl.impl.IPublicImpl;
import com.qihoo360.mobilesafe.core.BuildConfig;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.SortedMap;
import java.util.TreeMap;

public class AkApplication extends RePluginApplication {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		closeAndroidPDialog();
		CatchExceptionManager.getInstance().startCatchException(this);
		AkSDK.getInstance().attachBaseContext(base, this);
		// A non-empty stored "is_change_vedio" value in the "data" preferences takes priority over
		// orientation; an absent value reads as "" and falls through to the orientation check.
		String is_change_vedio_str = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "is_change_vedio", "");
		if (!StringUtil.isEmpty(is_change_vedio_str)){
			setTheme(ResourcesUtil.getStyleId(this,"AkSdkNoBackgroundSplash"));
		}else{
			// A missing "orientation" entry defaults to "0", so with no config the landscape
			// splash is chosen; any other value, such as "1", picks portrait.
			String orientation = PlatformConfig.getInstance().getData("orientation", "0");
			if ("0".equals(orientation)) {
				// 横屏
				setTheme(ResourcesUtil.getStyleId(this,"AkSdkSplashLand"));
			} else {
				// 竖屏
				setTheme(ResourcesUtil.getStyleId(this,"AkSdkSplashPort"));
			}
		}

		//OAID获取
		int code = OAIDUtil.getOAID(x.app(), new OAIDUtil.AppIdsUpdater() {
			@Override
			public void OnIdsAvalid(String ids) {
				if (!StringUtil.isEmpty(ids)){
					dkmHttp.OAID = ids;
					AKLogUtil.d("OAIDUtil.getOAID = " + dkmHttp.OAID);
				}
			}
		});
		AKLogUtil.d("OAIDUtil.code = " + code);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Registered under this fixed name, so a lookup of the binder must use exactly the same
		// string.
		RePlugin.registerGlobalBinder("AkSDK_Global_Binder_PublicImpl", new IPublicImpl());

		AkSDK.getInstance().applicationOnCreate(getApplicationContext(), this);
		boolean isDebug = false;
		try {
			// Runs only when the ad library's class is present; any failure, including a missing
			// class, is swallowed without logging, and debug mode is always false here. Init is
			// static, so the Class passed as receiver is ignored.
			Class cls = Class.forName("com.tencent.gameadsdk.sdk.TencentGameADAPI");
			Method method = cls.getMethod("Init",new Class[]{Application.class,boolean.class
			});
			method.invoke(cls,new Object[]{AkApplication.this,isDebug});//激活该方法,传参
		} catch (Exception e) {
		}
	}

	/**
	 * 设置配置信息
	 */
	@Override
	protected RePluginConfig createConfig() {
		RePluginConfig c = new RePluginConfig();

		// RePlugin配置项，均可保持默认，如不需要自定义，可不写此函数
		// 兼容(插件中的类没有在插件中，到宿主中找)
		c.setUseHostClassIfNotFound(true);
		// 设置签名检测
		c.setVerifySign(true);
		// 设置事件回调 对 插件安装失败进行回调
		c.setEventCallbacks(new HostEventCallbacks(AkApplication.this));
		return c;
	}

	/**
	 * 设置Plugin Manager回调
	 */
	@Override
	protected RePluginCallbacks createCallbacks() {
		return new HostCallbacks(AkApplication.this);
	}

	/**
	 * Adds logging when an Activity's plugin does not exist and returns whatever RePlugin's
	 * default handling returns.
	 */
	private class HostCallbacks extends RePluginCallbacks {
		private static final String TAG = "HostCallbacks";

		private HostCallbacks(Context context) {
			super(context);
		}

		@Override
		public boolean onPluginNotExistsForActivity(Context context,
				String plugin, Intent intent, int process) {
			// The Log.d line depends on the imported BuildConfig's DEBUG flag, while the AKLogUtil
			// line below always runs.
			if (BuildConfig.DEBUG) {
				Log.d(TAG, "onPluginNotExistsForActivity: Start download... p="
						+ plugin + "; i=" + intent);
			}
			AKLogUtil.d("myplugin", "HostEventCallbacks onPluginNotExistsForActivity" + " p=" + plugin + "; i=" + intent);
			return super
					.onPluginNotExistsForActivity(context, plugin, intent, process);
		}
	}

	// 设置Plugin Manager回调 事件回调
	private class HostEventCallbacks extends RePluginEventCallbacks {
		private static final String TAG = "HostEventCallbacks";

		public HostEventCallbacks(Context context) {
			super(context);
		}
		/**
		 * One map is shared by both install callbacks; ext1 and ext2 are overwritten on each
		 * event, and the failure path clears it after tracking.
		 */
		SortedMap<String, String> sdkParam = new TreeMap<>();
		@Override
		public void onInstallPluginFailed(String path, InstallResult code) {
			if (BuildConfig.DEBUG) {
				Log.d(TAG, "onInstallPluginFailed: Failed! path=" + path + "; r=" + code);
			}
			// ""+ turns the result code and path into strings, so a null path is sent as "null".
			sdkParam.put("ext1", ""+code);
			sdkParam.put("ext2", ""+path);
			EventUtil.trackEventForParam("application_replugin_install_fail", sdkParam);
			sdkParam.clear();
			AKLogUtil.d("myplugin", "HostEventCallbacks onInstallPluginFailed" + " path=" + path + "; r=" + code);
			super.onInstallPluginFailed(path, code);
		}

		@Override
		public void onStartActivityCompleted(String plugin, String activity, boolean result) {
			AKLogUtil.d("myplugin", "application onStartActivityCompleted:"  + "plugin=" + plugin + "; activity=" + activity + "; result="  + result);
			super.onStartActivityCompleted(plugin, activity, result);
		}

		@Override
		public void onInstallPluginSucceed(PluginInfo info) {
			super.onInstallPluginSucceed(info);
			// A null info skips tracking and logging, though super has already been called.
			if (info != null) {
				String pluginName = info.getName();
				int pluginVersion = info.getVersion();
				sdkParam.put("ext1", pluginName);
				sdkParam.put("ext2", ""+pluginVersion);
				EventUtil.trackEventForParam("application_replugin_install_success", sdkParam);
				AKLogUtil.d("myplugin", "application onInstallPluginSucceed" + pluginName + "$" + pluginVersion);
			}
		}
	}

	//9.0封禁反射
	private void closeAndroidPDialog(){
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			// Only the accessibility change is wanted; the constructor is not kept or called.
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
