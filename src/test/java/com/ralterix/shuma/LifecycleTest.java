/*
 * Checks that the game activity forwards its lifecycle to a lifecycle plugin named in meta-data
 * under KEWAN_PLUGIN_9. A granted phone-state permission lets the device-id lookup read the IMEI.
 * A resume while logged out reports code 105 with an empty user id. The plugin appends each call
 * to a static list, and the final assert fixes the whole order of forwarded calls.
 */
package com.ralterix.shuma;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.sdkimpl.api.GdidHelper;
import com.symevex.ploy.sdk.lifeActivity.ILifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import stub.host.GameHost;

/**
 * The game activity's lifecycle reaches the Kewan SDK's lifecycle plugin (handed in by a channel through
 * KEWAN_PLUGIN_9), a permission result reaches the device-id lookup, and a resume while logged out reports 105.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /**
     * Static because the plugin is created from its class name and cannot be given the list.
     */
    static final List<String> calls = new ArrayList<String>();

    /** A channel's lifecycle plugin that writes down what it is told. */
    public static class Plugin implements ILifeActivity {
        public boolean isSupportMethod(String methodName) { return true; }
        public void attachBaseContext(Context context) { calls.add("attach"); }
        public void onCreate(Activity activity) { calls.add("create"); }
        public void onStart(Activity activity) { calls.add("start"); }
        public void onNewIntent(Intent intent) { calls.add("newIntent " + intent.getAction()); }
        public void onRestart(Activity activity) { calls.add("restart"); }
        public void onResume(Activity activity) { calls.add("resume"); }
        public void onPause(Activity activity) { calls.add("pause"); }
        public void onStop(Activity activity) { calls.add("stop"); }
        public void onDestroy(Activity activity) { calls.add("destroy"); }
        public void onConfigurationChanged(Configuration newConfig) { calls.add("config"); }
        public void onBackPressed() { calls.add("back"); }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
    }

    @Test
    public void lifecycleIsForwardedAndResumeLoggedOutReportsCancel() {
        Application app = RuntimeEnvironment.getApplication();
        // The plugin is named before the host starts so that the activity picks it up from its
        // first callbacks.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KEWAN_PLUGIN_9", Plugin.class.getName());
        GameHost host = new GameHost();
        host.start();
        List<String> codes = new ArrayList<String>();
        // Set after the host has started, so the first resume reports nothing and only the later
        // resume is counted.
        GFSDKPlugin.getInstance().setLoginCallback((code, user) -> codes.add(code + " '" + user.userId + "'"));

        ActivityController<? extends Activity> game = host.stack.get(0);
        // The restart brings a resume while logged out, which reports 105 with user id ''.
        game.pause().stop().restart().resume();
        assertEquals("[105 '']", codes.toString());
        game.newIntent(new Intent("open"));
        // Called through reflection because onActivityResult is protected in Activity.
        ReflectionHelpers.callInstanceMethod(Activity.class, game.get(), "onActivityResult", ClassParameter.from(int.class, 7),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        // The device id is set before the permission result so that the lookup it triggers can
        // read it.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Request code 1001 with result 0 (PERMISSION_GRANTED) for READ_PHONE_STATE.
        game.get().onRequestPermissionsResult(1001, new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals("860000000000001", GdidHelper.getInstance(app).getImei());
        game.pause().stop().destroy();

        // The expected list starts at start and has no create or attach entry.
        assertEquals("[start, resume, pause, stop, restart, start, resume, newIntent open, result 7, pause, stop, destroy]",
                calls.toString());
    }
}
