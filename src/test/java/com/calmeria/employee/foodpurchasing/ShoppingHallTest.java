/*
 * Drives the shopping hall tab of the main screen under Robolectric against a BackendServer,
 * checking category pages, the cart stepper, flash-sale limits and the goods detail screen.
 * loginToHall (through showHall) stores the activity controller and the hall fragment in the two
 * fields, and headers, openPage and openDetail read them, so one of those two must run first in
 * each test. openPage taps a header and waits for the matching pager page to fill with goods. row
 * scrolls that page's list to a named goods row. cart reads the LitePal ShopCartTable row that
 * stepper taps write, so screen state and stored cart state can be checked together.
 */
package com.calmeria.employee.foodpurchasing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.adapter.FoodShoppingSecondNavigationAdapter;
import com.calmeria.employee.foodpurchasing.adapter.GoodsViewPagerAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.start.ShoppingHallTabFragment;
import com.calmeria.employee.uitls.LocalCacheUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingHallTest extends AppTest {

    /**
     * Replaced by showHall, so it always points at the live main screen, including the one rebuilt
     * in flashRowShownAgainAtTheLimitRefusesPlus.
     */
    private ActivityController<MainActivity> main;
    private ShoppingHallTabFragment hall;

    /** Logs in as buyer01 from the launcher screen; the main screen opens on the hall tab. */
    private void loginToHall() {
        showHall(openMain(login("buyer01", "123456")));
    }

    /**
     * Waiting for five header children means the first categories have arrived; the tests index
     * headers 0 to 4 directly, with header 4 being the flash-sale one.
     */
    private void showHall(ActivityController<MainActivity> controller) {
        main = controller;
        // findFragmentByTag gives null when no fragment has this tag, and headers() would then
        // fail on hall.getView().
        hall = (ShoppingHallTabFragment) main.get().getSupportFragmentManager().findFragmentByTag("全部食材");
        waitFor(() -> headers().getChildCount() == 5);
    }

    private LinearLayout headers() {
        return hall.getView().findViewById(R.id.ll_first_navigation);
    }

    /** Taps the header of the index-th first category; returns its page once it lists goods. */
    private BaseHallListFragment openPage(int index) {
        // The page is taken from the adapter at the same index as the header, and
        // categoryPageListsItsGoodsUnderSecondCategoryTitles checks that the pager moved to that
        // item.
        headers().getChildAt(index).performClick();
        ViewPager pager = hall.getView().findViewById(R.id.viewPager);
        BaseHallListFragment page = (BaseHallListFragment) ((GoodsViewPagerAdapter) pager.getAdapter()).getItem(index);
        // Both conditions are needed because the page's view and its goods arrive asynchronously;
        // an attached page with empty goodsData is not ready yet.
        waitFor(() -> page.getView() != null && !page.goodsData.isEmpty());
        return page;
    }

    /** The names of the page's title rows (titles true) or goods rows, in order. */
    private static List<String> names(BaseHallListFragment page, boolean titles) {
        List<String> names = new ArrayList<>();
        for (GoodsList.BackinfoBean row : page.goodsData) {
            if (row.is_Title() == titles) names.add(row.getGoods_name());
        }
        return names;
    }

    /** The shown row of the goods named name, scrolled into view. */
    private static View row(BaseHallListFragment page, String name) {
        // Linear search that skips title rows and stops at the first goods row with that name; an
        // absent name runs past the end and throws.
        int position = 0;
        while (page.goodsData.get(position).is_Title() || !page.goodsData.get(position).getGoods_name().equals(name)) position++;
        RecyclerView list = page.getView().findViewById(R.id.rv_goods);
        // idle lets the scroll lay out rows; without it findViewByPosition can return null for a
        // row not yet bound.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no row exists, which is how a goods item removed by the minus button is
     * detected.
     */
    private static ShopCartTable cart(String goodsId) {
        List<ShopCartTable> rows = DataSupport.where("goods_id = ?", goodsId).find(ShopCartTable.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void categoryPageListsItsGoodsUnderSecondCategoryTitles() {
        loginToHall();
        BaseHallListFragment vegetables = openPage(0);
        // The vegetable category gets the ordinary list fragment, while header 4 gets
        // FlashSaleHallListFragment.
        assertEquals(ShoppingHallListFragment.class, vegetables.getClass());
        assertEquals(Arrays.asList("叶菜类", "根茎类", "菌菇类"), names(vegetables, true));
        // Only the first five goods are compared, and the duplicate 菠菜 rows are expected.
        assertEquals(Arrays.asList("上海青", "菠菜", "菠菜", "土豆", "胡萝卜"), names(vegetables, false).subList(0, 5));
        View greens = row(vegetables, "上海青");
        assertEquals("单位：斤", text(greens, R.id.tv_unit));
        assertEquals("规格:散装", text(greens, R.id.tv_format));
        assertEquals(View.VISIBLE, greens.findViewById(R.id.iv_weight).getVisibility());
        assertEquals(View.GONE, greens.findViewById(R.id.sale_out_image).getVisibility());
        // An in-stock row has no colour filter on its picture, while the sold-out carrot shows the
        // sold-out badge and a filtered image.
        assertNull(((ImageView) greens.findViewById(R.id.iv_goods_img)).getColorFilter());
        View carrot = row(vegetables, "胡萝卜");
        assertEquals(View.VISIBLE, carrot.findViewById(R.id.sale_out_image).getVisibility());
        assertNotNull(((ImageView) carrot.findViewById(R.id.iv_goods_img)).getColorFilter());

        BaseHallListFragment meat = openPage(1);
        assertEquals(1, ((ViewPager) hall.getView().findViewById(R.id.viewPager)).getCurrentItem());
        // Opening a category records its id, here C02 for the second header, as the current tab
        // category in LocalCacheUtils.
        assertEquals("C02", LocalCacheUtils.getInstance().getTabCategory());
        assertEquals(Arrays.asList("猪肉", "禽肉", "蛋类"), names(meat, true));
    }

    @Test
    public void resumedPageShowsTheCachedListAtOnce() {
        loginToHall();
        BaseHallListFragment vegetables = openPage(0);
        // Writes a one-goods cached list for C01; after pause and resume the page is expected to
        // show it with no wait, as one goods row under its 根茎类 title.
        LocalCacheUtils.getInstance().setSortList("C01", "{\"status\":{\"code\":200},\"backinfo\":[{\"goods_id\":\"G1\","
                + "\"goods_name\":\"缓存菜\",\"goods_sort_id\":\"C0102\",\"goods_sort_name\":\"根茎类\"}]}");
        main.pause().resume();
        assertEquals(Arrays.asList("缓存菜"), names(vegetables, false));
        assertEquals(Arrays.asList("根茎类"), names(vegetables, true));
    }

    @Test
    public void flashSalePageStopsAtTheLimit() {
        loginToHall();
        assertEquals("限时特价", text(headers().getChildAt(4), R.id.tv_name));
        BaseHallListFragment flash = openPage(4);
        assertEquals(FlashSaleHallListFragment.class, flash.getClass());
        assertEquals(Arrays.asList("猪肉"), names(flash, true));
        assertEquals(Arrays.asList("猪五花肉"), names(flash, false));
        View add = row(flash, "猪五花肉").findViewById(R.id.add_view_imgbtn);
        // Five taps reach the flash-sale limit for this goods, so the sixth only toasts and the
        // stored count stays at 5.
        for (int i = 0; i < 5; i++) add.performClick();
        // The cart row records the flash-sale id FS01 so the limit applies to it.
        assertEquals("FS01", cart("G3101").getTFlashSaleID());
        // goods_num is a floating value, hence the zero delta.
        assertEquals(5, cart("G3101").getGoods_num(), 0);
        add.performClick();
        assertEquals("商品已达到最大限时抢购数量", ShadowToast.getTextOfLatestToast());
        assertEquals(5, cart("G3101").getGoods_num(), 0);
    }

    @Test
    public void flashRowShownAgainAtTheLimitRefusesPlus() {
        loginToHall();
        View add = row(openPage(4), "猪五花肉").findViewById(R.id.add_view_imgbtn);
        for (int i = 0; i < 5; i++) add.performClick();
        Intent intent = main.get().getIntent();
        // The cart lives in the database, so the rebuilt activity with the same intent must show
        // 5.00 and still refuse the sixth plus.
        main.pause().stop().destroy();
        showHall(Robolectric.buildActivity(MainActivity.class, intent).setup());
        View pork = row(openPage(4), "猪五花肉");
        assertEquals("5.00", text(pork, R.id.value_tv));
        pork.findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals("商品已达到最大限时抢购数量", ShadowToast.getTextOfLatestToast());
        assertEquals(5, cart("G3101").getGoods_num(), 0);
    }

    @Test
    public void stepperWritesTheCartAndTheCategoryCount() {
        loginToHall();
        BaseHallListFragment vegetables = openPage(0);
        View greens = row(vegetables, "上海青");
        // tv_num on the first header counts that category's goods in the cart and is hidden
        // (INVISIBLE) when the count is zero.
        TextView count = headers().getChildAt(0).findViewById(R.id.tv_num);
        greens.findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals(1, cart("G3001").getGoods_num(), 0);
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        greens.findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals(2, cart("G3001").getGoods_num(), 0);
        // A second plus updates the existing cart row instead of adding another.
        assertEquals(1, DataSupport.count(ShopCartTable.class));

        // Tapping the amount opens an input dialog; confirming "1" sets the stored amount from 2
        // down to 1.
        greens.findViewById(R.id.value_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_new_phone)).setText("1");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, cart("G3001").getGoods_num(), 0);
        greens.findViewById(R.id.value_tv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_new_phone)).setText("一");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("1.00", text(greens, R.id.value_tv));
        // Minus from 1 deletes the cart row instead of storing zero, and the header count hides.
        greens.findViewById(R.id.reduce_view_imgbtn).performClick();
        assertNull(cart("G3001"));
        assertEquals(View.INVISIBLE, count.getVisibility());

        View carrot = row(vegetables, "胡萝卜");
        // A sold-out row disables both the plus button and the amount entry.
        assertFalse(carrot.findViewById(R.id.add_view_imgbtn).isEnabled());
        assertFalse(carrot.findViewById(R.id.value_tv).isEnabled());
    }

    @Test
    public void pagesShownAgainAfterThePagerIsToldOfAChange() {
        loginToHall();
        BaseHallListFragment vegetables = openPage(0);
        ((ViewPager) hall.getView().findViewById(R.id.viewPager)).getAdapter().notifyDataSetChanged();
        idle();
        assertTrue(vegetables.isResumed());
        assertEquals(5, hall.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void tappedCategoryOfALongScrolledListIsTheOneHighlighted() {
        loginToHall();
        RecyclerView navigation = openPage(0).getView().findViewById(R.id.rv_second_navigation);
        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> categories = new ArrayList<>();
        // Position -1 marks every new category as not selected.
        for (int i = 0; i < 40; i++) {
            GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity category = new GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity();
            category.setSecond_category_caption("分类" + i);
            category.setPosition(-1);
            categories.add(category);
        }
        ((FoodShoppingSecondNavigationAdapter) navigation.getAdapter()).changeData(categories);
        navigation.getAdapter().notifyDataSetChanged();
        idle();
        // Scrolls 40 steps down and 40 back up so rows are recycled before returning to the top,
        // where position 1 is on screen again.
        for (int i = 0; i < 80; i++) navigation.scrollBy(0, i < 40 ? 100 : -100);
        idle();
        navigation.getLayoutManager().findViewByPosition(1).performClick();
        // Only the tapped row may show the highlight colour; every other visible row, recycled or
        // not, must be white.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            View row = navigation.getChildAt(i);
            int colour = navigation.getChildAdapterPosition(row) == 1 ? R.color.C_f2f2f2 : R.color.C_FFFFFFFF;
            assertEquals(main.get().getResources().getColor(colour), ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    /** Opens the goods detail that tapping the image of the named row starts. */
    private GoodsDetailActivity openDetail(BaseHallListFragment page, String name) {
        row(page, name).findViewById(R.id.iv_goods_img).performClick();
        // Robolectric only records the started intent, so the detail is built from it by hand.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The detail loads its goods asynchronously; a matching name shows the load has finished.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_name).equals(name));
        return detail;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowShowsThePictureTheServerServes() {
        loginToHall();
        ImageView picture = row(openPage(0), "上海青").findViewById(R.id.iv_goods_img);
        // Native graphics mode decodes real bitmaps, so the picture can be compared with the shape
        // the test server serves.
        waitFor(() -> shows(picture, BackendServer.PLACEHOLDER_SHAPE));
    }

    @Test
    public void rowImageOpensTheDetailWhoseStepperFillsTheCart() {
        loginToHall();
        GoodsDetailActivity detail = openDetail(openPage(0), "上海青");
        View screen = detail.getWindow().getDecorView();
        assertEquals("G3001", detail.getIntent().getStringExtra("goodsId"));
        // An ordinary goods row passes no flash-sale id; flashRowOpensItsFlashSaleDetail checks
        // that a flash row passes FS01.
        assertNull(detail.getIntent().getStringExtra("TFlashSaleCategoryID"));
        assertEquals("规格:散装", text(screen, R.id.goods_attr));
        assertEquals("单位：斤", text(screen, R.id.goods_unit));
        assertEquals("原价：¥3.2元/斤", text(screen, R.id.goods_price));
        // The detail's stepper writes the same cart table and updates the total count in its
        // title.
        screen.findViewById(R.id.number_icon).findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals(1, cart("G3001").getGoods_num(), 0);
        assertEquals("1", text(screen, R.id.tv_title_all_num));

        screen.findViewById(R.id.car).performClick();
        // The intent the cart button starts is handed back to the main screen, which switches to
        // its shopping cart tab.
        main.newIntent(shadowOf(detail).getNextStartedActivity());
        assertEquals(MainActivity.SHOPPINGCART, MainActivity.mTabHost.getCurrentTab());
    }

    @Test
    public void flashRowOpensItsFlashSaleDetail() {
        loginToHall();
        GoodsDetailActivity detail = openDetail(openPage(4), "猪五花肉");
        assertEquals("FS01", detail.getIntent().getStringExtra("TFlashSaleCategoryID"));
        assertEquals("原价：¥14.8元/斤", text(detail.getWindow().getDecorView(), R.id.goods_price));
    }

    @Test
    public void detailClosesWithoutExtrasAndToastsAnUnknownGoods() {
        // Built with no extras, the detail finishes during create.
        assertTrue(Robolectric.buildActivity(GoodsDetailActivity.class).create().get().isFinishing());
        loginToHall();
        Intent intent = new Intent(main.get(), GoodsDetailActivity.class).putExtra("goodsId", "G0");
        Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashPageShowsCountChangedInTheDetail() {
        loginToHall();
        BaseHallListFragment flash = openPage(4);
        // The main screen is paused while the detail changes the count, so resuming makes the
        // flash page reload it and show 2.00.
        main.pause();
        GoodsDetailActivity detail = openDetail(flash, "猪五花肉");
        View add = detail.findViewById(R.id.number_icon).findViewById(R.id.add_view_imgbtn);
        add.performClick();
        add.performClick();
        detail.finish();
        main.resume();
        idle();
        assertEquals("2.00", text(row(flash, "猪五花肉"), R.id.value_tv));
    }
}
