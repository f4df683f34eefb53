/*
 * Checks the application class named in the manifest. It is PloySDKApplication, it starts xUtils
 * with itself, and it stores the channel type in preferences. When meta-data names a proxy class,
 * it forwards attachBaseContext, onCreate and configuration changes to that proxy, in the order
 * the platform calls them.
 */
package com.ralterix.shuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.symevex.ploy.sdk.IApplicationListener;
import com.symevex.ploy.sdk.PloySDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** The manifest's application saves the channel id, starts xUtils and runs a proxy application named in meta-data. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    /**
     * Static because the proxy is created from its class name, so the test cannot hand it a list.
     */
    static final List<String> calls = new ArrayList<String>();

    public static class Proxy implements IApplicationListener {
        public void onProxyCreate() { calls.add("create"); }
        public void onProxyAttachBaseContext(Context base) { calls.add("attach"); }
        public void onProxyConfigurationChanged(Configuration newConfig) { calls.add("config"); }
    }

    @Test
    public void applicationSavesChannelStartsXUtilsAndRunsProxy() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric created the manifest's application class for this test.
        assertEquals(PloySDKApplication.class, app.getClass());
        assertSame(app, x.app());
        // platform.txt is 10, not the Toutiao platform: the channel type is 1
        assertEquals("1", app.getSharedPreferences("kewan_sdk", Context.MODE_PRIVATE).getString("tt_type", null));
        // No proxy was named when the application started, so no proxy method ran.
        assertEquals("[]", calls.toString());

        // The proxy name is put into meta-data, and a fresh application is created so that it
        // reads the name.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KEWAN_APPLICATION_PROXY_NAME", Proxy.class.getName());
        PloySDKApplication proxied = new PloySDKApplication();
        proxied.attachBaseContext(app);
        proxied.onCreate();
        proxied.onConfigurationChanged(new Configuration());
        // The calls are recorded in the order the test made them: attach, create, config.
        assertEquals("[attach, create, config]", calls.toString());
    }
}
