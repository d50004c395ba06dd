/*
 * Sends analytics events through dkmHttp.SdkEventLogForParam with the type "event". Both methods
 * read the user id and name from AkSDKConfig and the entered role from
 * AkSDKConfig.onEnterRoleInfo. uploadSDKEventLog also fills a missing id or name from the
 * logged-in user and writes them back to AkSDKConfig, which trackEventForParam never does. The
 * HTTP callbacks only log the outcome, so neither caller learns whether the upload succeeded.
 */
package cc.sylerel.framework.plugin;

import android.text.TextUtils;

import cc.sylerel.DkmUserInfo;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.dkmHttp;

import com.dkm.sdk.model.DkmUserModel;

import java.util.SortedMap;

import org.json.JSONObject;

public class EventUtil {

    public static void trackEventForParam(String eventIds, SortedMap<String, String> params){
        String user_id = "";
        String user_name = "";
        try {
            user_id = AkSDKConfig.sNewUid;
            user_name = AkSDKConfig.sUserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no role has been entered yet, an empty AkRoleParam is sent instead of null.
        AkRoleParam roleparam = AkSDKConfig.onEnterRoleInfo;
        if (AkSDKConfig.onEnterRoleInfo == null) {
            roleparam = new AkRoleParam();
        }
        dkmHttp.SdkEventLogForParam(params,roleparam,"event","",eventIds,user_id,user_name,new dkmHttp.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                AKLogUtil.e("数据上报成功");
            }

            @Override
            public void onFail(JSONObject response) {
                AKLogUtil.e("数据上报失败");
            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void uploadSDKEventLog(String eventIds, SortedMap<String, String> params) {
        String user_id = "";
        String user_name = "";
        try {
            user_id = AkSDKConfig.sNewUid;
            user_name = AkSDKConfig.sUserName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either value is empty, both are replaced from the logged-in user; with no logged-in
        // user, the empty values are sent as they are.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_name)) {
            DkmUserInfo user = DkmUserModel.getLoginUserInfo();
            if (user != null) {
                user_id = user.getUserId();
                user_name = user.getUserName();
                // Caching the values back lets later calls from either method reuse them without
                // another lookup.
                AkSDKConfig.sNewUid = user_id;
                AkSDKConfig.sUserName = user_name;
                AKLogUtil.d("ad 用户数据=" + user.toString());
            }
        }
        AkRoleParam roleparam = AkSDKConfig.onEnterRoleInfo;
        if (AkSDKConfig.onEnterRoleInfo == null) {
            roleparam = new AkRoleParam();
        }
        dkmHttp.SdkEventLogForParam(params, roleparam, "event", "", eventIds, user_id,user_name, new dkmHttp.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                AKLogUtil.d("数据上报成功");
            }

            @Override
            public void onFail(JSONObject response) {
                AKLogUtil.d("数据上报失败");
            }

            @Override
            public void onMessage(String info) {
                AKLogUtil.d("数据上报=" + info);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
