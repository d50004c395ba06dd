/*
 * Bridges calls from this module to classes it reaches only by name through reflection: the HTTP
 * helper's static fields and initializer, the event tracker, the order checker and the AkSDK
 * singleton. Static targets are found with Class.forName and invoked with the Class object as
 * receiver. AkSDK targets first call its static getInstance and then run on the returned object.
 * Every method catches any Exception and only prints the stack trace, so a missing class, method
 * or field gives the caller no error, and getters return their fallback value. The single instance
 * comes from getInstance and caches the last known Activity.
 */
package cc.sylerel.framework.util;

import android.app.Activity;
import android.content.Context;

import cc.sylerel.framework.bean.AkPayParam;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.SortedMap;

import org.json.JSONObject;

public class HostMethodConfig {
	/**
	 * Created lazily by getInstance; the second null check inside the lock keeps two threads that
	 * both saw null from each building an instance.
	 */
	private static HostMethodConfig instance = null;
	/**
	 * Empty array used only as the monitor for creating the instance.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Set by setActivity and by each fully successful getActivity; returned unchanged when the
	 * reflective lookup fails.
	 */
	private Activity myActivity;

	public static HostMethodConfig getInstance() {
		if (instance == null) {
			synchronized (HostMethodConfig.lock) {
				if (HostMethodConfig.instance == null) {
					HostMethodConfig.instance = new HostMethodConfig();
				}
			}
		}
		return HostMethodConfig.instance;
	}
	public void getdkmHttp_InitURL(){
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.dkmHttp");//取得类对象
			Method method = cls.getMethod("initURL");
			// For a static method the receiver passed to invoke is ignored, so passing the Class
			// works only because initURL is static.
			method.invoke(cls);//激活该方法
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes pkgname into the public static field named by keyname and keyvalue into the one named
	 * by key3name; if the first lookup or write throws, the second field is left untouched because
	 * the exception ends the block.
	 */
	public void setDkmHttpKey(String keyname,String pkgname,String key3name,String keyvalue){
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.dkmHttp");
			Field key=cls.getField(keyname);
			key.set(cls, pkgname);
			Field key3=cls.getField(key3name);
			key3.set(cls, keyvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getDkmHttpKey(){
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.dkmHttp");
			Field key=cls.getField("Key");
			Field key3=cls.getField("Key3");
			// Reads the static fields Key and Key3 and only logs them; nothing is returned.
			AKLogUtil.d("Key="+key.get(cls)+" - Key3="+key3.get(cls));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the value of the public static AKHttpApi field named by Key, or "" when the class or
	 * field is missing or the value is not a String, since the ClassCastException is caught too.
	 */
	public String getAKHttpApiKey(String Key){
		String Key_new = "";
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.AKHttpApi");
			Field key=cls.getField(Key);
			Key_new = (String) key.get(cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Key_new;
	}
	//以下两个方法用反射调用
	public void getEventUtil_TrackEventForParam(String eventId,SortedMap user_defined){
		try {
			Class cls = Class.forName("cc.sylerel.framework.plugin.EventUtil");
			// getMethod needs the declared parameter types exactly, String and SortedMap, not the
			// runtime type of the map passed in.
			Method method = cls.getMethod("trackEventForParam",new Class[]{String.class, SortedMap.class
			});
			method.invoke(cls,new Object[]{eventId,user_defined});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getEventUtil_UploadSDKEventLog(String eventId,SortedMap user_defined){
		try {
			Class cls = Class.forName("cc.sylerel.framework.plugin.EventUtil");
			Method method = cls.getMethod("uploadSDKEventLog",new Class[]{String.class, SortedMap.class
			});
			method.invoke(cls,new Object[]{eventId,user_defined});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void closeFloat(){
		try {
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method closeF = cls.getMethod("closeFloat");
			Method getInst = cls.getMethod("getInstance");
			// getInstance is static, so it is invoked with a null receiver and its result becomes
			// the receiver for closeFloat.
			Object invoke = getInst.invoke(null);
			closeF.invoke(invoke);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static boolean persionInitflag = false;
	public Activity getActivity(){
		try{
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method method = cls.getMethod("getActivity");
			Method method_getInst = cls.getMethod("getInstance");
			Object Obj=method_getInst.invoke(null);
			// The cache is overwritten only when every reflective step succeeds; otherwise the
			// earlier value, possibly null, is returned.
			myActivity = (Activity) method.invoke(Obj);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return myActivity;
	}
	public void setActivity(Activity activity){
		myActivity=activity;
	}
	/**
	 * Hands the given Activity to AkSDK.init and does not update myActivity.
	 */
	public void getAksdk_Init(Activity activity){
		try {
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method method = cls.getMethod("init",new Class[]{Activity.class
			});
			Method method_getInst = cls.getMethod("getInstance");
			Object Obj=method_getInst.invoke(null);
			method.invoke(Obj,new Object[]{activity});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getAksdk_logout(){
		try {
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method method = cls.getMethod("logout");
			Method method_getInst = cls.getMethod("getInstance");
			Object Obj=method_getInst.invoke(null);
			method.invoke(Obj);//激活该方法
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getAksdk_pay(AkPayParam akPayParam){
		try {
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method method = cls.getMethod("pay",new Class[]{AkPayParam.class
			});
			Method method_getInst = cls.getMethod("getInstance");
			Object Obj=method_getInst.invoke(null);
			method.invoke(Obj,new Object[]{akPayParam});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getAKsdk_RunOnMainThread(Runnable run){
		try {
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method method = cls.getMethod("runOnMainThread",new Class[]{Runnable.class});
			Method method_getInst = cls.getMethod("getInstance");
			Object Obj=method_getInst.invoke(null);
			method.invoke(Obj,new Object[]{run});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches AkSDK's current result callback and calls its onResult through the AkResultCallback
	 * interface, with ExitSDK as the int code; a null callback makes invoke throw, which is caught
	 * and printed like any other failure.
	 */
	public void getAKsdk_getResultCallback(int ExitSDK,JSONObject object){
		try {
			Class cls = Class.forName("cc.sylerel.openapi.AkSDK");
			Method method = cls.getMethod("getResultCallback");
			Method method_getInst = cls.getMethod("getInstance");
			Object Obj=method_getInst.invoke(null);
			Object resultCallback = method.invoke(Obj);//激活该方法,取得结果回调
			Class inter = Class.forName("cc.sylerel.framework.callback.AkResultCallback");
			Method onResult = inter.getMethod("onResult",new Class[]{int.class,JSONObject.class});
			onResult.invoke(resultCallback,new Object[]{ExitSDK,object});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getCheckOrderId_checkState(){
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.checkOrderId");
			Method method = cls.getMethod("checkState");
			method.invoke(cls);//激活该方法
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getCheckOrderId_checkOderIdStatus(){
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.checkOrderId");
			Method method = cls.getMethod("checkOderIdStatus");
			method.invoke(cls);//激活该方法
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getCheckOrderId_addOrderId(Context ctx,String targetOrderId,AkPayParam akPayParam) {
		try {
			Class cls = Class.forName("cc.sylerel.framework.util.checkOrderId");
			// The argument array below must follow this declared order: Context, String, then
			// AkPayParam.
			Method method = cls.getMethod("addOrderId",new Class[]{Context.class,String.class, AkPayParam.class});
			method.invoke(cls,new Object[]{ctx,targetOrderId,akPayParam});//激活该方法,传参
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
