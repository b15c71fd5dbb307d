package com.calmeria.employee;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types name and password on a new login screen, taps 登录 and waits until the screen finishes
     * or shows a toast or the login-failed dialog.
     */
    protected static LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(name);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > shown
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        return login;
    }

    /** Starts MainActivity from the intent the login started and waits until it has cached the user's info. */
    protected static ActivityController<MainActivity> openMain(LoginActivity login) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        waitFor(() -> LocalCacheUtils.getInstance().getUserInfo() != null);
        return main;
    }

    /**
     * Whether the middle of what the view shows has about the colour rgb (pictures are decoded
     * with fewer bits per colour); needs native graphics.
     */
    protected static boolean shows(ImageView view, int rgb) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) return false;
        Rect bounds = drawable.copyBounds();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 64);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        int shown = bitmap.getPixel(32, 32);
        return Math.abs(Color.red(shown) - Color.red(rgb)) + Math.abs(Color.green(shown) - Color.green(rgb))
                + Math.abs(Color.blue(shown) - Color.blue(rgb)) < 24;
    }

    /** The rows of a list that also holds a refresh header and a load-more footer. */
    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** The server's orders as they stand. */
    protected static JsonArray orders() {
        return JsonParser.parseString(server.orders()).getAsJsonArray();
    }

    /** The server's order with that deal_id. */
    protected static JsonObject order(String dealId) {
        for (JsonElement order : orders()) {
            if (order.getAsJsonObject().get("deal_id").getAsString().equals(dealId)) return order.getAsJsonObject();
        }
        throw new AssertionError(dealId);
    }
}
