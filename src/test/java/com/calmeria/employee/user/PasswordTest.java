/*
 * Tests changing the login password and the pay password against the in-process backend. Each test
 * logs in through the shared helpers, opens the screen, fills its three fields with alter and
 * checks the toast that follows.
 */
package com.calmeria.employee.user;

import android.app.Activity;
import android.content.Intent;

import com.calmeria.employee.R;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login password test leaves buyer02 with the password abc1234 on the server, which keeps that
 * state until the class ends.
 */
public class PasswordTest extends AccountTest {

    /** Fills the three fields and taps the button; the toast that follows. */
    private static String alter(Activity activity, String current, String next, String ensure) {
        type(activity, R.id.et_current_password, current);
        type(activity, R.id.et_new_password, next);
        type(activity, R.id.et_ensure_password, ensure);
        return toastAfter(() -> activity.findViewById(R.id.bt_ensure).performClick());
    }

    @Test
    public void loginPasswordChangeNeedsNewPasswordAndLogsOut() {
        openMain(login("buyer02", "654321"));
        AlterPasswordActivity activity = start(AlterPasswordActivity.class);
        // Lengths 5 and 13 fall just outside 6-12, so both are refused before any request.
        assertEquals("密码应为6-12位", alter(activity, "654321", "12345", "12345"));
        assertEquals("密码应为6-12位", alter(activity, "654321", "1234567890123", "1234567890123"));
        assertEquals("两次密码不一致，请重新输入", alter(activity, "654321", "abc1234", "abc1235"));
        // Input that passes the checks on the screen still fails on the server, because the
        // current password is wrong; the screen stays open.
        assertEquals("原密码错误", alter(activity, "000000", "abc1234", "abc1234"));
        assertFalse(activity.isFinishing());

        assertEquals("修改成功", alter(activity, "654321", "abc1234", "abc1234"));
        // After a successful change the screen finishes only once the logout completes, hence the
        // wait.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen opens on a cleared task, so no earlier screen stays behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(LocalCacheUtils.getInstance().getLoginInfo());
        assertFalse(login("buyer02", "654321").isFinishing());
        assertTrue(login("buyer02", "abc1234").isFinishing());
    }

    @Test
    public void payPasswordChangeChecksFieldsAndCurrentPassword() {
        openMain(login("buyer01", "123456"));
        AlterPayPasswordActivity activity = start(AlterPayPasswordActivity.class);
        // A field holding only a space counts as empty; an empty new field gets the same message
        // as an empty current one.
        assertEquals("密码不能为空", alter(activity, " ", "135791", "135791"));
        assertEquals("密码不能为空", alter(activity, "246810", " ", "135791"));
        assertEquals("确定密码不能为空", alter(activity, "246810", "135791", " "));
        assertEquals("密码不一致", alter(activity, "246810", "135791", "135792"));
        assertEquals("修改支付密码成功", alter(activity, "246810", "135791", "135791"));
        assertTrue(activity.isFinishing());

        AlterPayPasswordActivity again = start(AlterPayPasswordActivity.class);
        // The first change took effect on the server, so the old pay password 246810 is now
        // refused.
        assertEquals("原支付密码错误", alter(again, "246810", "112233", "112233"));
        assertFalse(again.isFinishing());
        // This changes the pay password back to 246810.
        assertEquals("修改支付密码成功", alter(again, "135791", "246810", "246810"));
    }

    @Test
    public void payPasswordChangeWithoutLoginShowsPresenterMessage() {
        AlterPayPasswordActivity activity = start(AlterPayPasswordActivity.class);
        // The cache was reset before the test and nobody logged in, so the presenter refuses for
        // want of a user name.
        assertEquals("用户名不能为空", alter(activity, "246810", "135791", "135791"));
        assertFalse(activity.isFinishing());
    }
}
