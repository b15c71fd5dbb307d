/*
 * Tests BaseTipActivity, a result screen driven only by its intent extras. It checks that the
 * screen shows the texts it is given and picks its icon from the title. It also checks which
 * button, for which title, finishes the screen and starts MainActivity on which tab.
 */
package com.calmeria.employee.base;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.start.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseTipActivityTest extends AppTest {

    /** Starts the tip screen with the five extras its callers pass. */
    private static BaseTipActivity tip(String title, String right, String left) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTipActivity.class)
                .putExtra("title", title).putExtra("mainTips", "支付完成").putExtra("tips", "订单已支付")
                .putExtra("right", right).putExtra("left", left);
        return Robolectric.buildActivity(BaseTipActivity.class, intent).setup().get();
    }

    private static String text(BaseTipActivity tip, int id) {
        return ((TextView) tip.findViewById(id)).getText().toString();
    }

    private static int icon(BaseTipActivity tip) {
        // Robolectric's drawable shadow records the resource the background was created from, so
        // the icon is compared by resource id rather than by pixels.
        return shadowOf(((ImageView) tip.findViewById(R.id.iv_success)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheTextsItIsGivenWithTheIconOfTheTitle() {
        BaseTipActivity tip = tip("支付成功", "继续购物", "查看详情");
        assertEquals("支付成功", text(tip, R.id.tv_bar_title));
        assertEquals("支付完成", text(tip, R.id.tv_success));
        assertEquals("订单已支付", text(tip, R.id.tv_tips));
        assertEquals("继续购物", text(tip, R.id.tv_go_shopping));
        assertEquals("查看详情", text(tip, R.id.tv_detail));
        assertEquals(R.mipmap.order_success, icon(tip));
        // A failure title switches the icon to the failure image.
        assertEquals(R.mipmap.failure_success, icon(tip("支付失败", "继续支付", "返回商城首页")));
    }

    /** Clicks the button and returns the tab key of the MainActivity it started, -1 for none. */
    private static int click(BaseTipActivity tip, int button) {
        tip.findViewById(button).performClick();
        assertTrue(tip.isFinishing());
        Intent started = shadowOf(tip).getNextStartedActivity();
        // A screen that finished without starting anything yields -1. getIntExtra gives the same
        // value when the tab extra is missing.
        if (started == null) return -1;
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra(MainActivity.TAB_KEY, -1);
    }

    @Test
    public void eachButtonLabelDoesWhatTheCodeSays() {
        // For 支付成功, the detail button only finishes and go-shopping opens tab 0. For 支付失败, the
        // detail button opens tab 2 and go-shopping only finishes. For 充值成功, go-shopping opens tab
        // 3.
        assertEquals(-1, click(tip("支付成功", "继续购物", "查看详情"), R.id.tv_detail));
        assertEquals(2, click(tip("支付失败", "继续支付", "返回商城首页"), R.id.tv_detail));
        assertEquals(0, click(tip("支付成功", "继续购物", "查看详情"), R.id.tv_go_shopping));
        assertEquals(3, click(tip("充值成功", "返回", "查看详情"), R.id.tv_go_shopping));
        assertEquals(-1, click(tip("支付失败", "继续支付", "返回商城首页"), R.id.tv_go_shopping));
        BaseTipActivity tip = tip("支付成功", "继续购物", "查看详情");
        // The back icon finishes the screen and starts no other screen.
        tip.findViewById(R.id.iv_back).performClick();
        assertTrue(tip.isFinishing());
        assertNull(shadowOf(tip).getNextStartedActivity());
    }
}
