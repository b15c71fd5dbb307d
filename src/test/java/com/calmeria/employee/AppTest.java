package com.calmeria.employee;

import android.os.Looper;

import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.uitls.LocalCacheUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: runs the backend replacement in-process and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) server = BackendServer.start(0);
        AppContext.url = server.getBaseUrl();
        restartCache();
    }

    /** A new process starts with an empty cache singleton (statics outlive a Robolectric test). */
    protected static void restartCache() throws Exception {
        Field instance = LocalCacheUtils.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        LocalCacheUtils.getInstance().init(AppContext.instance);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
