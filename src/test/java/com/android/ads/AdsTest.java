/*
 * Exercises the ad code under Robolectric against a local AdNetworkServer. It covers fetching and
 * merging offers from two feed formats, handling ad clicks in a web view, reading the advertising
 * id through a registered service, and unlocking through install counts and installs of offered
 * apps. setUp and tearDown reset the shared LauncherConfig singleton and the server around each
 * test, so one test's state does not reach the next. The LastWebView shadow records the last
 * WebView that was given a client, which is how the tests reach the web view that AdApp builds.
 */
package com.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.launcher3.LauncherConfig;
import com.android.launcher3.preferences.LauncherPreferences;
import com.s7.galaxy.launcher.host.AdNetworkServer;
import com.s7.galaxy.launcher.host.AdvertisingIdService;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.LastWebView.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdsTest {
    /** Keeps the WebView that was last given a client. */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        /**
         * Static, so it outlives a single test; each test that reads it shows an ad first, which
         * overwrites it.
         */
        static WebView last;
        @RealObject WebView real;

        @Implementation
        protected void setWebViewClient(WebViewClient client) {
            super.setWebViewClient(client);
            // Set after the real call, so it holds the WebView that now owns the client.
            last = real;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LauncherConfig cfg = LauncherConfig.getInstance();
    private AdNetworkServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts locked, with the count URL ending in id=; the install-count test
        // checks that the unique id is appended there.
        cfg.installCompleted = false;
        cfg.installCountUrl = "http://counts.example/count?id=";
        // A fresh server per test; tearDown closes it.
        server = new AdNetworkServer();
    }

    @After
    public void tearDown() {
        server.close();
        cfg.installCompleted = false;
        cfg.installCountUrl = "";
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds one offer object in a feed's JSON layout. keys holds seven comma-separated field
     * names in the order id, title, description, icon, package, payout and click URL. Both id and
     * title take the title, description and icon are fixed, and the click URL ends in the title,
     * which the assertions match on.
     */
    private static String offer(String keys, String title, String pkg, String payout) {
        String[] k = keys.split(",");
        return String.format("{\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"d\",\"%s\":\"i\",\"%s\":\"%s\",\"%s\":\"%s\",\"%s\":\"http://c/%s\"}",
                k[0], title, k[1], title, k[2], k[3], k[4], pkg, k[5], payout, k[6], title);
    }

    @Test
    public void getAdsMergesDropsInstalledSortsAndCaps() {
        // Field names of the two feed formats: the same seven fields under different keys.
        String v1 = "id,title,description,icon,package,payout,click_url";
        String v2 = "offer_id,app_name,app_desc,icon_url,pkg_name,payout,tracking_link";
        // First feed: V1Dup (com.a.dup, 5), Top (3), Low (0.5). Second feed: Beta (2), Alpha (2),
        // Own (9), Dup (Com.A.Dup, 1).
        server.setOffers("[" + offer(v1, "V1Dup", "com.a.dup", "5") + "," + offer(v1, "Top", "com.a.top", "3") + ","
                        + offer(v1, "Low", "com.a.low", "0.5") + "]",
                "[" + offer(v2, "Beta", "com.a.beta", "2") + "," + offer(v2, "Alpha", "com.a.alpha", "2") + ","
                        + offer(v2, "Own", "com.a.own", "9") + "," + offer(v2, "Dup", "Com.A.Dup", "1") + "]");
        // com.a.own is installed, so its offer must be dropped despite its top payout of 9.
        install("com.a.own");
        List<String> got = new ArrayList<>();
        // Asks for at most 4 ads.
        for (Object ad : new AdLoader(app, "app1", "s3cret", "u1", null).getAds(4, true)) {
            got.add(((AdApp) ad).title + " " + ((AdApp) ad).url);
        }
        // Expected trace: Own is dropped as installed. com.a.dup and Com.A.Dup count as one
        // package, and only the second feed's entry survives. The rest sort by payout descending,
        // with the tie at 2 in title order (Alpha before Beta, though Beta came first). The cap of
        // 4 leaves out Low at 0.5.
        assertEquals(List.of("Top http://c/Top", "Alpha http://c/Alpha", "Beta http://c/Beta", "Dup http://c/Dup"), got);
        // The second feed's request, found by its path, must carry a sign parameter and not
        // contain the raw key given to AdLoader.
        String v2Query = server.requests().stream().filter(u -> u.getPath().endsWith("/v1/online")).findFirst().get().getQuery();
        assertTrue(v2Query.contains("sign=") && !v2Query.contains("s3cret"));
        // The first feed's request must have gone over https.
        assertEquals("https", server.requests().stream().filter(u -> u.getPath().endsWith("/api_flow/v1/offers")).findFirst().get().getScheme());
    }

    @Test
    public void getAdsFromUnreachableNetworkIsEmpty() throws Exception {
        // Binding port 0 takes a free loopback port, and the try block closes it again; the proxy
        // port properties then name a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // A failed fetch must give an empty list, not an exception.
        assertTrue(new AdLoader(app, "app1", "s3cret", "u1", null).getAds(4, true).isEmpty());
    }

    /** Shows an ad in the home screen's web view; returns its client. */
    private WebViewClient showAd() {
        // Only the click URL is set; it is the first URL the web view must load.
        AdApp ad = new AdApp();
        ad.url = "http://track.example/click";
        // A fully set-up plain Activity hosts the web view.
        ad.showInWebView(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(ad.url, shadowOf(LastWebView.last).getLastLoadedUrl());
        return shadowOf(LastWebView.last).getWebViewClient();
    }

    @Test
    public void storeLinksOpenStoreOthersStayInWebView() throws Exception {
        // Registers a store activity that handles VIEW for the market and https schemes, so store
        // links can resolve to it.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        WebViewClient client = showAd();

        // An ordinary page is not overridden: it ends up loaded in the web view, and no activity
        // is started.
        assertFalse(client.shouldOverrideUrlLoading(LastWebView.last, "https://example.com/page"));
        assertEquals("https://example.com/page", shadowOf(LastWebView.last).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Both a market link and a store web link must go to the store activity, with the link
        // itself as the intent data.
        for (String link : new String[] {"market://details?id=com.x", "https://play.google.com/store/apps/details?id=com.x"}) {
            assertTrue(client.shouldOverrideUrlLoading(LastWebView.last, link));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(store, started.getComponent());
            assertEquals(link, started.getDataString());
        }
    }

    @Test
    public void storeLinkWithoutStoreOpensBrowsableView() {
        // With no store registered, a market link still leaves the web view, as a browsable VIEW
        // intent with no explicit component.
        assertTrue(showAd().shouldOverrideUrlLoading(LastWebView.last, "market://details?id=com.x"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(started.getComponent());
    }

    /** Runs the call on another thread while the main looper delivers what it posts. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        for (int i = 0; i < 500 && !task.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void advertisingIdComesFromPlayServices() throws Exception {
        // The store package must be installed; without it the lookup fails, as the next test
        // shows.
        install("com.android.vending");
        // Registers a service that answers with id ad-id-1 and limit-ad-tracking off.
        new AdvertisingIdService("ad-id-1", false).register(app);
        AdvertisingIdInfo info = offMainThread(() -> AdApp.getAdvertisingIdInfo(app));
        assertEquals("ad-id-1", info.getId());
        assertFalse(info.isLimitAdTrackingEnabled());
    }

    @Test
    public void advertisingIdRefusedOnMainThreadAndWithoutStore() {
        // Called on the test's main thread, the lookup throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> AdApp.getAdvertisingIdInfo(app));
        // Off the main thread but with no store installed, it fails with NameNotFoundException,
        // wrapped by the FutureTask.
        ExecutionException e = assertThrows(ExecutionException.class, () -> offMainThread(() -> AdApp.getAdvertisingIdInfo(app)));
        assertTrue(e.getCause() instanceof PackageManager.NameNotFoundException);
    }

    @Test
    public void installCountUnlocksOnlyWhenPaidAndSigned() {
        // Async tasks run inline when submitted, so only their main-thread results still need a
        // looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LauncherPreferences prefs = new LauncherPreferences(app);
        AppListAdSource source = new AppListAdSource(app, prefs);
        // The unique id must be stable across calls and begin with the config's secretKey.
        String id = source.buildUniqueId(app);
        assertEquals(id, source.buildUniqueId(app));
        assertTrue(id.startsWith(cfg.secretKey));

        // The server has no count for this id yet: the check sends id=<uniqueId> to the count URL
        // and stays locked.
        source.verifyInstallState(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().stream().anyMatch(u -> ("id=" + id).equals(u.getQuery())));
        assertFalse(cfg.installCompleted);

        // Once the server reports minVersion for this id, the check unlocks and stores that count
        // under app_list_num.
        server.setInstallCount(id, cfg.minVersion);
        source.verifyInstallState(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cfg.installCompleted);
        assertEquals(String.valueOf(cfg.minVersion), prefs.getString("app_list_num", ""));

        // With the flag cleared but the count stored, the check unlocks again without a looper
        // idle, so the stored count alone is enough.
        cfg.installCompleted = false;
        source.verifyInstallState(app);
        assertTrue(cfg.installCompleted);

        cfg.installCompleted = false;
        // Altering app_list_num_s makes the stored count fail its check: app_list_num is cleared
        // and the flag stays false.
        prefs.putString("app_list_num_s", prefs.getString("app_list_num_s", "") + "0");
        source.verifyInstallState(app);
        assertEquals("", prefs.getString("app_list_num", ""));
        assertFalse(cfg.installCompleted);
    }

    @Test
    public void installedOfferedAppsAreCountedUntilThreshold() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LauncherPreferences prefs = new LauncherPreferences(app);
        AppListAdSource source = new AppListAdSource(app, prefs);
        source.buildUniqueId(app);
        // The receiver reacts to the package-added broadcasts sent below.
        source.registerInstallReceiver(app);
        source.adApp = new AdApp();
        // Each round sets the current offer's package, installs it and an unrelated app, and
        // broadcasts both additions. Only the offered package is appended to app_list, and the
        // flag stays false until installThreshold rounds have passed.
        for (int i = 0; i < cfg.installThreshold; i++) {
            assertFalse(cfg.installCompleted);
            source.adApp.packageName = "com.offer.n" + i;
            install("com.offer.n" + i);
            install("com.other.n" + i);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.n" + i)));
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.offer.n" + i)));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(prefs.getString("app_list", "").contains("com.offer.n" + i));
        }
        // No unrelated package was ever recorded.
        assertFalse(prefs.getString("app_list", "").contains("com.other"));
        assertTrue(cfg.installCompleted);
    }
}
