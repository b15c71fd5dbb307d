/*
 * Tests the login screen and what follows it. It covers input checks and server refusals, the ids
 * cached after a buyer logs in, the main screen's four tabs and the hall's first page, and a
 * search refresh posted too early. It also checks how a later login treats the cached data. A
 * refused login leaves no started activity and keeps the screen open. A successful one finishes
 * the screen and starts MainActivity.
 */
package com.calmeria.employee.start;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.ShoppingHallListFragment;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.uitls.LocalCacheUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void emptyUserNameToastsAndStays() {
        // An empty name is refused before any request, so the toast is checked without waiting.
        LoginActivity activity = login("", "123456");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buyerLogsInToMainWithFourTabs() {
        LoginActivity activity = login("buyer01", "123456");
        // peek leaves the intent queued, so openMain can still take it afterwards.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        LocalCacheUtils cache = LocalCacheUtils.getInstance();
        // These ids come from the login answer and are read back from the cache singleton.
        assertEquals("U1001", cache.getUserId());
        assertEquals("E2001", cache.getEmployee_id());
        assertEquals("5f1c9a7e2b8d4c60", cache.getSecurityKey());

        MainActivity main = openMain(activity).get();
        // The stored user info is checked only after MainActivity opens.
        assertEquals("U1001", cache.getUserInfo().getBackinfo().getUser_id());
        String[] tabs = {"全部食材", "购物车", "订单", "收藏"};
        Class<?>[] fragments = {ShoppingHallTabFragment.class, ShopCartTabFragment.class,
                OrderTabFragment.class, CollectedHallTabFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // idle lets the tab switch add its fragment before the fragment is looked up by tag.
            MainActivity.mTabHost.setCurrentTabByTag(tabs[i]);
            idle();
            assertEquals(tabs[i], MainActivity.mTabHost.getCurrentTabTag());
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs[i]);
            assertEquals(fragments[i], shown.getClass());
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = login("buyer01", "000000");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherRoleIsTurnedAway() {
        LoginActivity activity = login("inspector01", "111111");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the prefix is compared, so the test does not depend on the rest of the message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disabledAccountOpensLoginFailedDialog() {
        LoginActivity activity = login("buyer03", "222222");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Finding dialog_content tells that the shown dialog is the login-failed layout.
        assertNotNull(dialog.findViewById(R.id.dialog_content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hallShowsCategoriesAndFirstCategoryGoods() {
        MainActivity main = openMain(login("buyer01", "123456")).get();
        ShoppingHallTabFragment hall = (ShoppingHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("全部食材");
        LinearLayout headers = hall.getView().findViewById(R.id.ll_first_navigation);
        waitFor(() -> headers.getChildCount() == 5);
        assertEquals("新鲜蔬菜", ((TextView) headers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The first child fragment holds the first category's goods list.
        ShoppingHallListFragment first = (ShoppingHallListFragment) hall.getChildFragmentManager().getFragments().get(0);
        RecyclerView goods = first.getView().findViewById(R.id.rv_goods);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0 && goods.getChildCount() > 0);
        StringBuilder texts = new StringBuilder();
        // collectTexts walks every text view in the shown rows, so the name is found whatever the
        // row layout.
        for (int i = 0; i < goods.getChildCount(); i++) collectTexts(goods.getChildAt(i), texts);
        assertTrue(texts.toString(), texts.toString().contains("上海青"));
    }

    @Test
    public void searchRefreshBeforeTheSortListLoadsIsSkipped() {
        // Built directly, without waiting for the hall, so the event arrives before the sort list
        // has loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login("buyer01", "123456")).getNextStartedActivity()).setup().get();
        EventBus.getDefault().post("SREACH_CHANGE_PRODUCT");
        // EventBus logs a subscriber's exception under its tag, so no throwable means the early
        // event was skipped without one.
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).stream().noneMatch(log -> log.throwable != null));
        ShoppingHallTabFragment hall = (ShoppingHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("全部食材");
        // The hall still loads its first page after the skipped refresh.
        waitFor(() -> CollectedHallTest.row(CollectedHallTest.goods(hall), "上海青") != null);
    }

    @Test
    public void nextLoginInTheSameRunReplacesTheCachedEmployee() {
        login("buyer01", "123456");
        // Turned away here, the inspector's login is still saved for the inspection screens.
        login("inspector01", "111111");
        assertEquals("E2003", LocalCacheUtils.getInstance().getEmployee_id());
    }

    @Test
    public void anotherEmployeeAfterRestartClearsPreviousData() throws Exception {
        openMain(login("buyer01", "123456"));
        ShopCartTable cart = new ShopCartTable();
        cart.setGoods_id("G3001");
        cart.setGoods_num(2);
        cart.save();
        ShopCollectedTable favourite = new ShopCollectedTable();
        favourite.setGoods_id("G3001");
        favourite.save();
        // A category is stored here so the test can tell whether it is reset later.
        LocalCacheUtils.getInstance().setTabCategory("C02");

        // After restartCache, a login as a different employee must wipe the previous employee's
        // cart, favourites and tab category and set the first-login flag again.
        restartCache();
        assertTrue(login("buyer02", "654321").isFinishing());
        assertEquals(0, DataSupport.count(ShopCartTable.class));
        assertEquals(0, DataSupport.count(ShopCollectedTable.class));
        assertTrue(LocalCacheUtils.getInstance().isFirstLogin());
        assertEquals("E2002", LocalCacheUtils.getInstance().getEmployee_id());
        assertFalse("C02".equals(LocalCacheUtils.getInstance().getTabCategory()));
    }

    /**
     * Depth-first walk that appends each TextView's text followed by '|', descending into every
     * nested ViewGroup.
     */
    private static void collectTexts(android.view.View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
