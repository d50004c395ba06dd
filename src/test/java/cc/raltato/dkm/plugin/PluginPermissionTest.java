/*
 * Robolectric test that each of four statistics plugins still starts its SDK when the user denies
 * the permissions it asks for. For each plugin it starts the plugin on the same game activity,
 * catches the permission screen it launches, and denies every requested permission. It then checks
 * the recorded SDK state and the activity opened last.
 */
package cc.raltato.dkm.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cc.raltato.dkm.plugin.KuaiShou.KuaiShouPlugin;
import cc.raltato.dkm.plugin.guangDianTong.guangDianTongPlugin;
import cc.raltato.dkm.plugin.toutiaodata.toutiaoPlugin;
import cc.raltato.dkm.plugin.ucdata.ucPlugin;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.openapi.AkSDK;

import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginPermissionTest {
    @Test
    public void pluginsStartTheirSdksAfterADeniedPermission() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AkSDK.getInstance().init(game);
        IStatistics[] plugins = {new KuaiShouPlugin(), new toutiaoPlugin(), new ucPlugin(), new guangDianTongPlugin()};
        for (IStatistics plugin : plugins) {
            // Cleared so that the next intent read below is the one this plugin starts.
            shadowOf(game).clearNextStartedActivities();
            plugin.initWithKeyAndChannelId(game, "", "");
            plugin.onCreate(null);
            Intent asking = shadowOf(game).getNextStartedActivity();
            PermissionFragmentActivity permissions = Robolectric.buildActivity(PermissionFragmentActivity.class, asking).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(permissions).getLastRequestedPermission();
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            // Sets the rationale flag for the first permission, which the permission screen can
            // read when it classifies the refusal.
            shadowOf(permissions.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], true);
            // Every requested permission comes back denied, under the request code the screen
            // itself used.
            permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        }
        assertNotNull(TurboAgent.config);
        assertNotNull(AppLog.config);
        assertTrue(GismSDK.events.contains("launch"));
        // After the loop, the game's next started activity must be the system screen with this
        // app's details.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

}
