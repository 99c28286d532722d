/*
 * Robolectric tests of the app's start: the splash screen with its privacy consent, countdown and
 * advert, the main screen's tabs and login gate, and the update offer with its download. Before
 * each test a fresh advert URL is put into the fake server's splash config, and afterwards the
 * splash and version settings go back to defaults. With that URL, a config stored in Room can be
 * told apart from one an earlier test wrote. Tests move the main looper's clock forward so the
 * delayed update check runs, then poll the stored config through checkForUpdate until it matches
 * what the test expects.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.bean.user.AppConfigInfo;
import com.android.baselibrary.dialog.CommomDialog;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.AdverActivity;
import com.android.gajipro.ui.activity.LoginActitvty;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.PubDynamicActitvty;
import com.android.gajipro.ui.activity.SplashActitvty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** Issue 7: launch, splash advert, main tabs, app update (J01–J04). */
public class LaunchTest extends AppTestCase {
    /**
     * Static, because JUnit makes a new instance per test; it numbers the tests in this class, so
     * the first test's advert URL ends in run=1, the next in run=2.
     */
    private static int run;
    private String advertUrl;

    /** Each test's own advert page, so that what a start shows is known to come from this test's update check. */
    @Before
    public void ownAdvert() {
        // Pre-increment, so no two tests in one run share a URL, and ours() can match only the row
        // written for this test.
        advertUrl = "/static/adver.html?run=" + (++run);
        server.config.splash.splash_url = advertUrl;
    }

    /**
     * Only some tests change the splash image or the version code, so both are reset here and
     * later tests see the defaults.
     */
    @After
    public void serverDefaults() {
        server.config.splash.splash_url = "/static/adver.html";
        server.config.splash.splash_img = "/static/splash.jpg";
        server.config.appversion.version_code = 1;
    }

    /**
     * Refusing ends the splash without opening anything, and the isfirst flag still reads true,
     * the default when it was never written.
     */
    @Test
    public void refusingTheConsentEndsTheApp() {
        SplashActitvty splash = Robolectric.buildActivity(SplashActitvty.class).setup().get();
        consent(splash).getDialog().findViewById(R.id.private_refuse).performClick();
        // Four seconds of looper time, so any delayed step the splash schedules would have run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(true, SpUtils.get(app, "isfirst", true));
    }

    @Test
    public void storedAdvertIsShownOnALaterStartSkippedOrOpened() {
        launch();
        // The predicate proves that the stored config came from this test's update check, not from
        // a row left by an earlier test.
        checkForUpdate(c -> ours(c));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog); // same version: no update offered

        SplashActitvty splash = Robolectric.buildActivity(SplashActitvty.class).setup().get();
        // On this later start no consent fragment is present.
        assertNull(consent(splash));
        ImageView image = splash.findViewById(R.id.imageView);
        TextView skip = countdown(splash);
        // The advert image loads asynchronously, and only once it is shown is the skip button's
        // visibility checked.
        waitUntil(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(splash.isFinishing());
        next(MainActivity.class);

        // A third start, this time tapping the advert instead of skipping it.
        splash = Robolectric.buildActivity(SplashActitvty.class).setup().get();
        countdown(splash);
        splash.findViewById(R.id.imageView).performClick();
        AdverActivity adver = next(AdverActivity.class);
        assertEquals(advertUrl, adver.getIntent().getStringExtra("url"));
        WebView page = (WebView) ((ViewGroup) adver.findViewById(R.id.linner)).getChildAt(0);
        assertEquals("https://api.example" + advertUrl, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the stopped countdown leads nowhere
        assertNull(shadowOf(app).getNextStartedActivity());
        // The advert screen reports the back key as handled, so the back icon is what returns to
        // Main.
        assertTrue(adver.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        adver.findViewById(R.id.icon_back).performClick();
        next(MainActivity.class);
    }

    @Test
    public void withoutAnAdvertALaterStartHasNoSkipButtonAndCountsIntoMain() {
        // The server offers no splash image, so the stored config must also have none.
        server.config.splash.splash_img = null;
        launch();
        // Besides ours(c), the null image is checked, so a row with an image from an earlier fetch
        // does not count.
        checkForUpdate(c -> ours(c) && c.getSplash().getSplash_img() == null);
        TextView skip = countdown(Robolectric.buildActivity(SplashActitvty.class).setup().get());
        assertEquals(View.GONE, skip.getVisibility());
        // With no skip button, the countdown alone leads on; four seconds of looper time let it
        // run out into Main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(MainActivity.class);
    }

    @Test
    public void mainTabsLoginGatePublishAndBack() {
        // Done before launch, so the account exists on the server when logIn uses it.
        String phone = signUp("123456");
        MainActivity main = launch();
        ViewPager pages = main.findViewById(R.id.vp_home);
        pages.setCurrentItem(2);         // a swipe, then the tab of the page shown before it
        main.findViewById(R.id.lay_choice).performClick();
        assertEquals(0, pages.getCurrentItem());
        main.findViewById(R.id.lay_book).performClick();
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.lay_circle).performClick();
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.lay_add).performClick();
        assertEquals(LoginActitvty.class.getName(), nextStarted());   // publishing asks for a login first

        logIn(main, phone, "123456");     // "Me" asks for a login; the login broadcast returns to Home
        waitUntil(() -> pages.getCurrentItem() == 0);
        // Real time, not looper time: the one-second click throttle on the tabs would drop a click
        // on lay_commun that came right after the login click on it.
        sleep(1100);
        main.findViewById(R.id.lay_commun).performClick();
        assertEquals(3, pages.getCurrentItem());
        main.findViewById(R.id.lay_add).performClick();
        assertEquals(PubDynamicActitvty.class.getName(), nextStarted());
        main.findViewById(R.id.lay_choice).performClick();
        assertEquals(0, pages.getCurrentItem());

        main.onBackPressed();            // a second press within 2 s would end the process (System.exit)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedByTheDownloadManager() {
        // Higher than the default 1 restored after each test, so the app sees a newer version.
        server.config.appversion.version_code = 2;
        launch();
        // The update check starts two seconds after the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.0\n修复已知问题", ((TextView) dialog.findViewById(R.id.dialog_commom_content)).getText().toString());
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
        assertFalse(dialog.isShowing());

        // The download is looked up by the task id the app stored; if nothing was stored, the
        // default -1 finds no request.
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest((Long) SpUtils.get(app, "DOWNLOAD_TASK_ID", -1L));
        assertEquals("https://app-server.example/apk/gajipro.apk", shadowOf(request).getUri().toString());
        assertEquals("应用名称:1.0", shadowOf(request).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(request).getDescription().toString());
    }

    /**
     * False when the config has no splash section or carries another test's advert URL.
     */
    private boolean ours(AppConfigInfo config) {
        return config.getSplash() != null && advertUrl.equals(config.getSplash().getSplash_url());
    }

    /**
     * The consent dialog fragment, found by its tag; null when the splash did not show it.
     */
    private static DialogFragment consent(SplashActitvty splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("selectfamily");
    }

    /**
     * Waits until the skip button's text has the countdown form, e.g. "跳过 3s", which shows that
     * the countdown has started.
     */
    private static TextView countdown(SplashActitvty splash) {
        TextView skip = splash.findViewById(R.id.button);
        waitUntil(() -> skip.getText().toString().matches("跳过 \\d+s"));
        return skip;
    }

    /** Lets the update check the main screen starts after 2 s run, and waits until the config it fetched is in Room. */
    static AppConfigInfo checkForUpdate(Predicate<AppConfigInfo> fetched) {
        // Looper time for the delayed update check to begin; the fetch itself is then awaited by
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // stored() runs a new Room query each time it is called, so one poll queries up to twice.
        waitUntil(() -> stored() != null && fetched.test(stored()));
        return stored();
    }

    /** The config row the splash and About read (Room answers off the main thread only). */
    static AppConfigInfo stored() {
        // supplyAsync runs the query on the common pool, and join() blocks the test thread until
        // it returns row 1.
        return CompletableFuture.supplyAsync(() -> BaseApplication.Companion.getInsApp().getDatabase()
                .getCurrAppAdver().getCurrAppConfig(1)).join();
    }

    /**
     * Peeks first, so waiting does not consume the intent; the get then takes it, and the next
     * call sees the following start.
     */
    private String nextStarted() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Wraps the checked InterruptedException so that callers and lambdas need no throws clause.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
