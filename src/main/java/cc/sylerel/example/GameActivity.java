package cc.sylerel.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.openapi.AkSDK;

import com.tencent.gameadsdk.sdk.TencentGameADAPI;
import com.tencent.gameadsdk.sdk.TencentGameADLoginInfo;

import org.json.JSONObject;

/**
 * The example game's launcher activity: it hands the SDK its result callback, starts it, and
 * tells the ad SDK who logged in. The manifest's AkApplication has started both SDKs before.
 */
public class GameActivity extends Activity {
    public JSONObject lastResult;
    public int lastResultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AkSDK drops answers while no callback is set, so the callback is set before init.
        AkSDK.getInstance().setResultCallback(new AkResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                // These fields keep only the latest answer. Each new one overwrites them.
                lastResultCode = code;
                lastResult = data;
                Log.i("GameActivity", "AkSDK answered " + code + " " + data);
            }
        });
        AkSDK.getInstance().init(this);
        // The example gives the ad SDK the same fixed player id on every create.
        TencentGameADAPI.setLoginInfo(new TencentGameADLoginInfo(TencentGameADLoginInfo.LoginPlatform.QQ, "player-10001"));
    }
}
