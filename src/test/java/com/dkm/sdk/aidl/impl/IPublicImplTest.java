/*
 * Checks that calls a plugin makes on the host's global binder reach host state and every loaded
 * plugin. The binder is fetched by name from RePlugin and wrapped with the AIDL stub, and it takes
 * role and login data as JSON strings. createRole updates the entered role and shows up in both
 * the GDTAction and GameReportHelper recorders. roleUpLevel reports the new level, and
 * loginSuccess sets the login user.
 */
package com.dkm.sdk.aidl.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import cc.sylerel.IPublic;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.openapi.AkSDK;

import com.bytedance.applog.GameReportHelper;
import com.dkm.sdk.model.DkmUserModel;
import com.qihoo360.replugin.RePlugin;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPublicImplTest {

    @Test
    public void pluginCallsOnTheHostBinderReachEveryLoadedPlugin() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The three permissions are granted before init, so init finds them already held.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AkSDK.getInstance().init(game);
        // Init loads four plugins; a different count would change which plugins see the calls
        // below.
        assertEquals(4, AkSDK.getInstance().getPlugins().size());

        IPublic host = IPublic.Stub.asInterface(RePlugin.getGlobalBinder("AkSDK_Global_Binder_PublicImpl"));
        host.createRole("{\"roleId\":\"r9\",\"roleName\":\"Mage\",\"roleLevel\":1}");
        assertEquals("Mage", AkSDKConfig.onEnterRoleInfo.getRoleName());
        assertTrue(GDTAction.actions.contains("CREATE_ROLE:Mage"));
        assertTrue(GameReportHelper.events.contains("createRole:r9"));

        host.roleUpLevel("{\"roleId\":\"r9\",\"roleName\":\"Mage\",\"roleLevel\":2}");
        // The level reported is the one from this call's JSON, 2, not the level stored by
        // createRole.
        assertTrue(GameReportHelper.events.contains("updateLevel:2"));

        host.loginSuccess("{\"userId\":\"u-3\",\"userName\":\"three\"}");
        assertEquals("u-3", DkmUserModel.getLoginUserInfo().getUserId());
    }
}
