/*
 * Tests three plain account pages: the about page shows the installed version name, the VIP tips
 * page shows its terms under a given or default title, and exiting from the hall asks for
 * confirmation and then logs out. Each test builds its own screen and checks it without relying on
 * earlier state.
 */
package com.calmeria.employee.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.start.ShoppingHallTabFragment;
import com.calmeria.employee.uitls.LocalCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountPagesTest extends AccountTest {

    @Test
    public void aboutShowsVersionName() throws Exception {
        AboutUsActivity activity = start(AboutUsActivity.class);
        // The version name comes from the package manager and must not be empty, so the label
        // check is not satisfied vacuously.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertFalse(version.isEmpty());
        // The label puts two spaces between the colon and the version name.
        assertEquals("当前版本号:  " + version, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void vipTipsShowTermsUnderGivenOrDefaultTitle() throws Exception {
        VipTipsActivity tips = start(VipTipsActivity.class);
        assertEquals("VIP特权说明", ((TextView) tips.findViewById(R.id.tv_bar_title)).getText().toString());
        // The terms are shown from the bundled asset page. The asset itself is read in full
        // through a Scanner with the \A delimiter and must mention membership.
        assertEquals("file:///android_asset/vip_txt.html", shadowOf(tips.<android.webkit.WebView>findViewById(R.id.web_tips)).getLastLoadedUrl());
        try (InputStream page = tips.getAssets().open("vip_txt.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("会员"));
        }
        // A title extra replaces the default bar title.
        Intent titled = new Intent(tips, VipTipsActivity.class).putExtra("title", "会员说明");
        tips = Robolectric.buildActivity(VipTipsActivity.class, titled).setup().get();
        assertEquals("会员说明", ((TextView) tips.findViewById(R.id.tv_bar_title)).getText().toString());
    }

    @Test
    public void hallExitAsksThenLogsOutToLogin() {
        MainActivity main = openMain(login("buyer01", "123456")).get();
        ShoppingHallTabFragment hall = (ShoppingHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("全部食材");
        // The hall's right bar button opens the exit confirmation.
        hall.tv_bar_right.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出账户吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Confirming closes the dialog, finishes the main screen, clears the login and opens the
        // login screen.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertFalse(LocalCacheUtils.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
