package com.calmeria.employee.user;

import android.app.Activity;
import android.widget.EditText;

import com.calmeria.employee.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Account screens run on a user logged in through LoginActivity whose info MainActivity cached. */
public abstract class AccountTest extends AppTest {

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
