/*
 * Tests the favourites tab and screen. It covers toggling favourites from the hall and from the
 * tab, the first-login download of server favourites, syncing local favourites to the server,
 * adding checked favourites to the cart, and the separate favourites activity. Helpers find the
 * hall fragment by its tag, the goods list of its current page and a row by its shown name. Others
 * read favourites from the local table, from the server through the app's own presenter, or from
 * the cart. While one test runs, the class subscribes to the EventBus and records each collect
 * event in posted.
 */
package com.calmeria.employee.start;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.IShoppingHallListFragmentView;
import com.calmeria.employee.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectedHallTest extends AppTest {

    /** Logs in from the launcher screen and opens the main screen it starts, its hall loaded. */
    private MainActivity loginToMain(String name, String password) {
        // Waiting for the 上海青 row means the hall's first page has loaded, so callers can tap rows
        // without waiting again.
        MainActivity main = openMain(login(name, password)).get();
        waitFor(() -> row(goods(hall(main)), "上海青") != null);
        return main;
    }

    private static ShoppingHallTabFragment hall(MainActivity main) {
        return (ShoppingHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("全部食材");
    }

    private static CollectedHallTabFragment openTab(MainActivity main) {
        // mTabHost is static on MainActivity; idle lets the tab change attach the fragment before
        // it is looked up by tag.
        MainActivity.mTabHost.setCurrentTabByTag("收藏");
        idle();
        return (CollectedHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("收藏");
    }

    /** The goods list of the page in view, or null before there is one. */
    static RecyclerView goods(ShoppingHallTabFragment tab) {
        // The adapter or its current page is null until the hall has loaded, so callers can poll
        // this inside waitFor.
        if (tab.adapter == null || tab.adapter.getCurrentFragment() == null) return null;
        return ((Fragment) tab.adapter.getCurrentFragment()).getView().findViewById(R.id.rv_goods);
    }

    /** The shown row of the goods named name, or null. */
    static View row(RecyclerView goods, String name) {
        // Only attached children are searched, so a row scrolled out of view gives null just like
        // a missing row; a null goods list ends the loop at once.
        for (int i = 0; goods != null && i < goods.getChildCount(); i++) {
            TextView tv_name = goods.getChildAt(i).findViewById(R.id.tv_name);
            if (tv_name != null && name.contentEquals(tv_name.getText())) return goods.getChildAt(i);
        }
        return null;
    }

    private static String captions(ShoppingHallTabFragment tab) {
        // Each category caption is followed by '|', so two categories read as "新鲜蔬菜|肉禽蛋|".
        LinearLayout headers = tab.getView().findViewById(R.id.ll_first_navigation);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < headers.getChildCount(); i++) {
            texts.append(((TextView) headers.getChildAt(i).findViewById(R.id.tv_name)).getText()).append('|');
        }
        return texts.toString();
    }

    /** The goods ids of the user's favourites on the server, asked through the app's presenter. */
    public static String serverFavourites() {
        StringBuilder ids = new StringBuilder();
        // A one-element array lets the anonymous callbacks set the flag, since captured locals
        // must be effectively final.
        boolean[] answered = {false};
        Map<String, Object> parameters = new HashMap<>();
        // The user id comes from the cache, so a login must have run before this is called.
        parameters.put("user_id", LocalCacheUtils.getInstance().getUserId());
        parameters.put("sort_id", "");
        new ShoppingPresenterImpl(new IShoppingHallListFragmentView() {
            @Override
            public void onGoodsListSuccess(GoodsList goodsList) {
                for (GoodsList.BackinfoBean goods : goodsList.getBackinfo()) ids.append(goods.getGoods_id()).append('|');
                answered[0] = true;
            }

            @Override
            public void onGoodsListFailed(String errorMessage) {
                // On failure the error message becomes the result, so a failed assertion shows
                // that message instead of a list of ids.
                ids.append(errorMessage);
                answered[0] = true;
            }
        }).doGetCollectedGoodsList(parameters);
        // Blocks until either callback has run; ids is read only after that.
        waitFor(() -> answered[0]);
        return ids.toString();
    }

    private static String favouriteIds() {
        StringBuilder ids = new StringBuilder();
        // Ids come back in table order, each followed by '|'.
        for (ShopCollectedTable table : DataSupport.findAll(ShopCollectedTable.class)) ids.append(table.getGoods_id()).append('|');
        return ids.toString();
    }

    /** The collect changes posted while a test runs, as goods id and flag. */
    private final StringBuilder posted = new StringBuilder();

    @Subscribe
    public void onEvent(CollectedEvent event) {
        // Each event appends goods id, colon, flag and '|', as in "G3001:1|".
        posted.append(event.goods_id).append(':').append(event.isCollected).append('|');
    }

    @Test
    public void tabListsLocalFavouritesAndRowButtonTogglesThem() {
        MainActivity main = loginToMain("buyer01", "123456");
        // Registered after login so that only the three taps below are recorded; it is
        // unregistered before the assert so that no later events are appended.
        EventBus.getDefault().register(this);
        row(goods(hall(main)), "上海青").findViewById(R.id.iv_collection).performClick();
        CollectedHallTabFragment tab = openTab(main);
        waitFor(() -> row(goods(tab), "上海青") != null);
        assertEquals("新鲜蔬菜|", captions(tab));
        TextView button = row(goods(tab), "上海青").findViewById(R.id.tv_add_collected);
        assertEquals("取消收藏", button.getText().toString());
        button.performClick();
        assertEquals("加入收藏", button.getText().toString());
        // Cancelling removes the only local favourite, so the list is empty.
        assertEquals("", favouriteIds());
        button.performClick();
        assertEquals("取消收藏", button.getText().toString());
        assertEquals("G3001|", favouriteIds());
        EventBus.getDefault().unregister(this);
        // One event per toggle: added from the hall, then cancelled and added again on the tab.
        assertEquals("G3001:1|G3001:0|G3001:1|", posted.toString());
    }

    @Test
    public void favouriteRowKeepsThePriceAndLimitOfItsFavourite() {
        ShopCollectedTable favourite = new ShopCollectedTable();
        favourite.setGoods_price(14.8);
        favourite.setLimits_count(5);
        // updateTranslate returns the bean it filled, so the copy can be read in one expression.
        GoodsList.BackinfoBean row = new GoodsList.BackinfoBean().updateTranslate(favourite);
        assertEquals(14.8, row.getGoods_price(), 0);
        assertEquals(5, row.getLimits_count());
    }

    @Test
    public void firstLoginShowsTheServerFavourites() {
        // buyer01 already has favourites on the server, and the first login downloads them into
        // the empty local table.
        CollectedHallTabFragment tab = openTab(loginToMain("buyer01", "123456"));
        waitFor(() -> row(goods(tab), "土豆") != null);
        assertEquals("新鲜蔬菜|肉禽蛋|", captions(tab));
        assertTrue(row(goods(tab), "菠菜") != null);
        assertEquals("G3002|G3003|G3101|", favouriteIds());
        // The first-login flag is cleared after the download.
        assertFalse(LocalCacheUtils.getInstance().isFirstLogin());
    }

    @Test
    public void syncSendsLocalFavouritesAndStoresTheAnswer() {
        MainActivity main = loginToMain("buyer02", "654321");
        row(goods(hall(main)), "上海青").findViewById(R.id.iv_collection).performClick();
        CollectedHallTabFragment tab = openTab(main);
        waitFor(() -> row(goods(tab), "上海青") != null);
        // tv_bar_right sends the local favourites, and the server's answer, which here adds G3201,
        // replaces the local table and the pages.
        tab.tv_bar_right.performClick();
        waitFor(() -> captions(tab).equals("新鲜蔬菜|水产海鲜|"));
        assertEquals("G3001|G3201|", favouriteIds());
        assertEquals("G3001|G3201|", serverFavourites());
    }

    @Test
    public void selectAllAndAddToCart() {
        CollectedHallTabFragment tab = openTab(loginToMain("buyer01", "123456"));
        waitFor(() -> row(goods(tab), "土豆") != null);
        // The expected ids leave out G3101, the favourite on the second page, so select-all covers
        // only the page in view.
        tab.cb_all_select.performClick();
        tab.tv_add_shopcart.performClick();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("G3002|G3003|", cartIds());
    }

    @Test
    public void checkedRowsLandInTheCartWhateverTheSelectAllBoxShows() {
        CollectedHallTabFragment tab = openTab(loginToMain("buyer01", "123456"));
        waitFor(() -> row(goods(tab), "土豆") != null);
        // All selected, then one unticked: select-all is unticked, the other row still goes.
        tab.cb_all_select.performClick();
        waitFor(() -> ((CheckBox) row(goods(tab), "菠菜").findViewById(R.id.cb_product)).isChecked());
        row(goods(tab), "菠菜").findViewById(R.id.cb_product).performClick();
        // Unticking one row clears select-all, while the other row keeps its tick.
        assertFalse(tab.cb_all_select.isChecked());
        tab.tv_add_shopcart.performClick();
        assertEquals("G3003|", cartIds());
        // A page's only row checked by itself ticks select-all, its count still 0.
        tab.mViewPager.setCurrentItem(1);
        waitFor(() -> row(goods(tab), "猪五花肉") != null);
        row(goods(tab), "猪五花肉").findViewById(R.id.cb_product).performClick();
        assertTrue(tab.cb_all_select.isChecked());
        tab.tv_add_shopcart.performClick();
        // G3003 stays from the first add, and the cart gains G3101.
        assertEquals("G3003|G3101|", cartIds());
    }

    @Test
    public void flashSaleFavouriteGetsAFavouritesPage() {
        MainActivity main = loginToMain("buyer01", "123456");
        ShoppingHallTabFragment hall = hall(main);
        row(goods(hall), "上海青").findViewById(R.id.iv_collection).performClick();
        // Favouriting 猪五花肉 from this hall page gives the favourites tab a 限时特价 page of its own.
        hall.mViewPager.setCurrentItem(4);
        waitFor(() -> row(goods(hall), "猪五花肉") != null);
        row(goods(hall), "猪五花肉").findViewById(R.id.iv_collection).performClick();
        CollectedHallTabFragment tab = openTab(main);
        waitFor(() -> captions(tab).equals("新鲜蔬菜|限时特价|"));
        // Switching away and back brings the second page into view so its row can be found by
        // name.
        tab.mViewPager.setCurrentItem(0);
        tab.mViewPager.setCurrentItem(1);
        waitFor(() -> row(goods(tab), "猪五花肉") != null);
        assertEquals("取消收藏", ((TextView) row(goods(tab), "猪五花肉").findViewById(R.id.tv_add_collected)).getText().toString());
    }

    @Test
    public void collectedHallActivityFromTheHallShowsTheFavourites() {
        MainActivity main = loginToMain("buyer01", "123456");
        row(goods(hall(main)), "上海青").findViewById(R.id.iv_collection).performClick();
        hall(main).titleBarCollect.performClick();
        ActivityController<CollectedHallActivity> controller = Robolectric.buildActivity(CollectedHallActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CollectedHallActivity activity = controller.get();
        // The activity adds the tab fragment under the tag 我的收藏, and the same text appears as its
        // title.
        CollectedHallTabFragment tab = (CollectedHallTabFragment) activity.getSupportFragmentManager().findFragmentByTag("我的收藏");
        waitFor(() -> row(goods(tab), "上海青") != null);
        assertEquals("新鲜蔬菜|", captions(tab));
        assertEquals("我的收藏", ((TextView) tab.getView().findViewById(R.id.tv_bar_title)).getText().toString());
        // Recreated (turned, or restored), it shows the restored page alone.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    private static String cartIds() {
        StringBuilder ids = new StringBuilder();
        // Reads the cart through the cache helper rather than querying the table directly.
        for (ShopCartTable table : LocalCacheUtils.getInstance().queryAllShopCart()) ids.append(table.getGoods_id()).append('|');
        return ids.toString();
    }
}
