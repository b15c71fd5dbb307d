package com.calmeria.employee.user;

import android.app.Activity;
import android.widget.EditText;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Account screens run on a user logged in through LoginActivity whose info MainActivity cached. */
public abstract class AccountTest extends AppTest {

    /** Logs in on the login screen; the started MainActivity, or null when the login failed. */
    protected static MainActivity login(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_username)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> activity.isFinishing() || ShadowToast.shownToastCount() > shown);
        if (!activity.isFinishing()) return null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> LocalCacheUtils.getInstance().getUserInfo() != null);
        return main;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next toast after a click and returns its text. */
    protected static String toastAfter(Runnable click) {
        int shown = ShadowToast.shownToastCount();
        click.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }
}
