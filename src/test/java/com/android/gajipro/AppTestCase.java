package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.LoginActitvty;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.SplashActitvty;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.Observable;

/** The app as a person starts it (real BaseApplication, ARouter, view models), talking to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;
    protected Application app;

    @Before
    public void startBackend() {
        // One backend for the whole JVM, shared by every test class; the lock keeps two first
        // callers from each starting one.
        synchronized (AppTestCase.class) {
            if (server == null) {
                // Port 0 lets the system pick a free port; the app's requests go to the address in
                // this property.
                server = BackendServer.start(0);
                System.setProperty("gajipro.api.url", server.url());
            }
        }
        app = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(app);
        // A fresh application brings a fresh Glide, so the loader is replaced once per Glide
        // instance rather than once per test.
        if (glide != imagesMapped) {
            glide.getRegistry().replace(GlideUrl.class, InputStream.class, new ImageHosts());
            imagesMapped = glide;
        }
    }

    private static Glide imagesMapped;

    /** The app's image hosts are placeholders nothing here resolves: Glide fetches their paths from the stand-in. */
    private static class ImageHosts implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return this;
        }

        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            // Scheme, host and leading slashes are dropped and the path is appended to the server
            // URL; a path /a/b.jpg is fetched as the server URL followed by a/b.jpg, with a 5000
            // ms timeout.
            GlideUrl local = new GlideUrl(server.url() + url.toStringUrl().replaceFirst("^https?://[^/]+/+", ""));
            return new LoadData<>(local, new HttpUrlFetcher(local, 5000));
        }

        public boolean handles(GlideUrl url) {
            // Every GlideUrl goes through this loader, whatever its host.
            return true;
        }

        public void teardown() {
        }
    }

    /** ARouter keeps its routes and context for the whole JVM: the next test's process initialises it again. */
    @After
    public void endProcess() {
        // ARouter's destroy acts only in debug mode, so debug is switched on first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Runs the main looper until the condition holds (requests and ARouter run on their own threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // 10 seconds of wall time, not looper time; a condition never met fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers whatever other threads have posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity the app starts next, and creates it from that intent as Android would. */
    protected <T extends Activity> T next(Class<T> type) {
        ShadowApplication shadow = shadowOf(app);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        // Fails if the app started a different activity; the intent is taken off the queue, so the
        // next call sees the one after it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static final AtomicInteger phones = new AtomicInteger(1000);

    /** A new phone number, so that tests sharing the stand-in never meet each other's accounts. */
    protected static String newPhone() {
        // The counter starts at 1000, so the first number is 13800001001: eleven digits while the
        // counter stays below 10000.
        return "1380000" + phones.incrementAndGet();
    }

    /** The launcher as a person meets it on a first run: agrees to the privacy terms, waits out the splash. */
    protected MainActivity launch() {
        SplashActitvty splash = Robolectric.buildActivity(SplashActitvty.class).setup().get();
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("selectfamily");
        // The consent dialog must be accepted before the splash counts down.
        consent.getDialog().findViewById(R.id.private_agree).performClick();
        TextView skip = splash.findViewById(R.id.button);
        waitUntil(() -> skip.getText().toString().matches("跳过 \\d+s"));
        // Once the label shows the countdown, 4 seconds of looper time let the splash move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return next(MainActivity.class);
    }

    /** An account made through the app's repository with the SMS code the stand-in printed; returns its phone. */
    protected static String signUp(String password) {
        String phone = newPhone();
        await(UserDataRepositiory.getRequestCode(phone));
        await(UserDataRepositiory.registerUser(phone, server.smsCode(phone), password));
        return phone;
    }

    /** The first answer of a repository call, which answers on the main looper. */
    protected static <T> T await(Observable<T> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        // No error handler; the wait ends as soon as any value has arrived.
        call.subscribe(answer::set);
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Logs in from the "Me" tab of the main screen, through the login screen, and waits until it has closed. */
    protected LoginActitvty logIn(MainActivity main, String phone, String password) {
        main.findViewById(R.id.lay_commun).performClick();
        LoginActitvty login = next(LoginActitvty.class);
        ((TextView) login.findViewById(R.id.name_ev)).setText(phone);
        ((TextView) login.findViewById(R.id.sign_tv)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        return login;
    }

    /** A new account, logged in from a freshly launched app; returns the main screen. */
    protected MainActivity launchLoggedIn() {
        String phone = signUp("123456");
        MainActivity main = launch();
        logIn(main, phone, "123456");
        return main;
    }

    /** A pull-up to load more while the backend can't be reached, until the list has given up. */
    protected static void loadMoreOffline(SmartRefreshLayout refresh) throws IOException {
        // Binding and then closing a socket gives a local port nothing listens on, so requests
        // fail at connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("gajipro.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            refresh.autoLoadMore();
            waitUntil(() -> {
                // Advances looper time 100 ms per round so delays queued on the looper can elapse.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return refresh.getState() == RefreshState.None;
            });
        } finally {
            // Restored in finally so a failed wait does not leave later tests without the backend.
            System.setProperty("gajipro.api.url", server.url());
        }
    }

    protected boolean loggedIn() {
        // False when the flag was never stored.
        return (Boolean) SpUtils.get(app, "UISLOGIN", false);
    }
}
