/*
 * Checks the floating network tip that the main screen adds to the window manager when
 * connectivity drops. The test fakes connectivity through Robolectric's ConnectivityManager shadow
 * and sends CONNECTIVITY_ACTION broadcasts, which reach the receiver that NetworkUtils.register
 * installs. tip() then looks for the tip layout among the window manager's views. The order is
 * fixed: register the receiver, launch, expect no tip, go offline and expect the tip, then restore
 * the saved network and expect it gone.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import localserver.AppServer;

/** The main screen's network tip: shown while the network is gone, removed when it is back; a tap opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTipTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeApp() {
        AppRun.close();
    }

    /** The tip, when the window manager holds it. */
    private static View tip(MainActivity main) {
        // A root counts only while it has a parent, so the tip is reported only while its window
        // root is attached.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (root.getParent() != null && root.findViewById(R.id.rl_network) != null) {
                return root.findViewById(R.id.rl_network);
            }
        }
        return null;
    }

    @Test
    public void tipShowsWhileOfflineAndOpensTheSettings() throws Exception {
        // Each test's app starts in this one JVM, where the receiver's "registered" flag is still set by the first
        // app: cleared, as a new process has it, the app registers its receiver as at every start.
        Field registered = NetworkUtils.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        Context app = RuntimeEnvironment.getApplication();
        NetworkUtils.register(app);

        MainActivity main = AppRun.launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be put back after the offline step; setting null
        // makes the app see no active network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        assertTrue(tip(main) == null);

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("the tip shows offline", runUntil(() -> tip(main) != null, 10000));
        // Tapping the tip must start the system settings screen, which the shadow records as the
        // next started activity.
        tap(tip(main));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("the tip goes when the network is back", runUntil(() -> tip(main) == null, 10000));
    }
}
