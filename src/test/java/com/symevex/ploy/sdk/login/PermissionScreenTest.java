/*
 * Checks that KewanPloyUser.startPermission, starting from a device where the phone state
 * permission is denied, ends with that permission granted and only the game's MainActivity open.
 * GameHost.settle answers the permission request by granting it, so the test reads the outcome
 * from the application.
 */
package com.symevex.ploy.sdk.login;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.ralterix.shuma.MainActivity;
import com.symevex.ploy.sdk.plugin.KewanPloyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stub.host.GameHost;

/** The permission screen asks for the phone state permission and closes. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    @Test
    public void asksForPermissionAndCloses() {
        GameHost host = new GameHost();
        host.start();
        Application app = RuntimeEnvironment.getApplication();
        // Denied first, so a grant seen at the end can only come from the request startPermission
        // makes and settle answers.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        KewanPloyUser.getInstance().startPermission(host.top());
        host.settle(0);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        // One entry means any activity opened for the request has finished and been removed during
        // settle.
        assertEquals(1, host.stack.size());
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
