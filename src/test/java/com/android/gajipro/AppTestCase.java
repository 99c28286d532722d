package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The app as a person starts it (real BaseApplication, ARouter, view models), talking to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;
    protected Application app;

    @Before
    public void startBackend() {
        synchronized (AppTestCase.class) {
            if (server == null) {
                server = BackendServer.start(0);
                System.setProperty("gajipro.api.url", server.url());
            }
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** ARouter keeps its routes and context for the whole JVM: the next test's process initialises it again. */
    @After
    public void endProcess() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Runs the main looper until the condition holds (requests and ARouter run on their own threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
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
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
