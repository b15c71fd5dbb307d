/*
 * Robolectric tests of the cart tab, which lists cart goods grouped by supplier, each group framed
 * by a header row and a subtotal row. Every test that opens the tab goes through openCart: it logs
 * in, fills the local cart through addToCart or fillCart, opens the main screen, switches to the
 * cart tab and waits until the list adapter holds the expected number of rows. The helpers row,
 * position, text and click then read and drive that same list and fragment. The click and showTab
 * helpers call idle after acting, so posted UI work finishes before the test asserts. Each test
 * checks one path: totals, item taps, selection, deletion, purchase limits, order submission or
 * price formatting.
 */
package com.calmeria.employee.start;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.foodpurchasing.adapter.ShopCarAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopCartTabTest extends AppTest {

    private MainActivity main;
    private ShopCartTabFragment cart;
    private ListView list;

    /** Puts count of a goods attribute into the cart, checked, as a hall row does; returns the row. */
    public static ShopCartTable addToCart(String goodsId, String attrId, String name, String supplierId, String supplier,
                                 double price, double svip, double count) {
        // The count is not set on the row; insertOrReplaceShopCart takes it separately. The change
        // rate of 1 and the checked flag match what a hall row stores.
        ShopCartTable row = new ShopCartTable();
        row.setGoods_id(goodsId);
        row.setGoods_attr_id(attrId);
        row.setGoods_name(name);
        row.setSupplier_id(supplierId);
        row.setSupplier_name(supplier);
        row.setGoods_price(price);
        row.setGoods_svip(svip);
        row.setGoods_change_rate(1);
        row.setCheck(true);
        LocalCacheUtils.getInstance().insertOrReplaceShopCart(row, count);
        return row;
    }

    /** Three goods of two suppliers, each above its minimum. */
    public static void fillCart() {
        // There are two goods of S04 and one of S02, giving 7 list rows: 2 suppliers × (header +
        // subtotal) + 3 goods. The list shows S02 first.
        addToCart("G3301", "A330101", "东北大米", "S04", "五谷粮油行", 138, 130, 1);
        addToCart("G3302", "A330201", "花生油", "S04", "五谷粮油行", 89, 82, 2);
        addToCart("G3103", "A310302", "鸡胸肉", "S02", "鲜丰肉禽批发", 52, 47.5, 4);
    }

    /**
     * Logs in, fills the cart (a login clears the data of another employee), opens the cart tab
     * and waits until it shows rows rows.
     */
    private void openCart(Runnable fill, int rows) {
        // The login must come before the fill, because logging in clears cart data left by another
        // employee.
        LoginActivity login = login("buyer01", "123456");
        fill.run();
        main = openMain(login).get();
        showTab("购物车");
        cart = (ShopCartTabFragment) main.getSupportFragmentManager().findFragmentByTag("购物车");
        list = cart.getView().findViewById(R.id.lv_shopcar);
        // Rows arrive asynchronously, so the helper polls the adapter count rather than asserting
        // it once.
        waitFor(() -> list.getAdapter().getCount() == rows);
    }

    private void showTab(String tag) {
        // mTabHost is static on MainActivity, so it always refers to the most recently built main
        // screen.
        MainActivity.mTabHost.setCurrentTabByTag(tag);
        idle();
    }

    private ShopCartTable row(int position) {
        return (ShopCartTable) list.getAdapter().getItem(position);
    }

    /** The position of the goods row named name. */
    private int position(String name) {
        // The scan skips header and subtotal rows, whose goods name is not compared. The name must
        // be present in the list.
        int position = 0;
        while (row(position).isHeader() || row(position).isBottom() || !row(position).getGoods_name().equals(name)) position++;
        return position;
    }

    private String text(int id) {
        return ((TextView) cart.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        cart.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void listsCartBySupplierWithTotals() {
        openCart(ShopCartTabTest::fillCart, 7);
        String[] kinds = {"H", "I", "B", "H", "I", "I", "B"};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], row(i).isHeader() ? "H" : row(i).isBottom() ? "B" : "I");
        }
        assertEquals("鸡胸肉", row(1).getGoods_name());
        View header = list.getAdapter().getView(3, null, list);
        assertEquals("五谷粮油行", ((TextView) header.findViewById(R.id.cb_shop)).getText().toString());
        // The range is VIP total to normal total over the checked goods. Normal: 138×1 + 89×2 +
        // 52×4 = 524. VIP: 130×1 + 82×2 + 47.5×4 = 484.
        assertEquals("¥484.0-524.0", text(R.id.tv_allsvip_price));
        // The number in brackets counts checked goods rows, not units: 3 rows, although 7 units
        // are in the cart.
        assertEquals("去下单(3)", text(R.id.tv_confirm));

        // A goods row opens its detail; a supplier header or subtotal row opens nothing.
        list.performItemClick(header, 3, 3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // getNextStartedActivity removes what it returns, so null here means neither the header
        // tap nor the subtotal tap started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Position 1 is 鸡胸肉, so its goods id is the one passed to the detail screen.
        assertEquals("G3103", detail.getStringExtra("goodsId"));
    }

    @Test
    public void cartEventBeforeTheRestoredCartIsBuiltIsSkipped() {
        // The hall tab is left loaded, then the activity is recreated, and the cart-change event
        // is posted before the restored cart tab has been built.
        ActivityController<MainActivity> controller = openMain(login("buyer01", "123456"));
        showTab("购物车");
        showTab("全部食材");
        ShoppingHallTabFragment shown = (ShoppingHallTabFragment) controller.get().getSupportFragmentManager().findFragmentByTag("全部食材");
        waitFor(() -> CollectedHallTest.row(CollectedHallTest.goods(shown), "上海青") != null);
        controller.recreate();
        EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
        // EventBus logs any exception thrown by a subscriber under its own tag, so no throwable
        // there means the early event was skipped without an error.
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).stream().noneMatch(log -> log.throwable != null));
        ShoppingHallTabFragment hall = (ShoppingHallTabFragment) controller.get().getSupportFragmentManager().findFragmentByTag("全部食材");
        // The restored hall must still load its goods after the skipped event.
        waitFor(() -> CollectedHallTest.row(CollectedHallTest.goods(hall), "上海青") != null);
    }

    @Test
    public void addingGoodsHeldInTwoRowsKeepsOneRowWithTheSum() {
        // Two rows are forced for G3301: one with 2 through the cart and one saved directly with
        // 3. Adding 1 more must merge them into a single row of 2 + 3 + 1 = 6.
        addToCart("G3301", "A330101", "东北大米", "S04", "五谷粮油行", 138, 130, 2);
        ShopCartTable twin = new ShopCartTable();
        twin.setGoods_id("G3301");
        twin.setGoods_num(3);
        twin.save();
        addToCart("G3301", "A330101", "东北大米", "S04", "五谷粮油行", 138, 130, 1);
        List<ShopCartTable> rows = DataSupport.where("goods_id = ?", "G3301").find(ShopCartTable.class);
        assertEquals(1, rows.size());
        assertEquals(6, rows.get(0).getGoods_num(), 0);
    }

    @Test
    public void pricesWithoutADecimalPointGetTheirBigPart() {
        // Neither price contains a decimal point before the dash, yet the part before the dash or
        // the end is still enlarged: "5" in both cases.
        SpannableString range = PriceFormatUtils.formatPrice(AppContext.instance, "5-12.5");
        assertEquals("¥5-12.5", range.toString());
        assertEquals("5", bigPart(range));
        SpannableString whole = PriceFormatUtils.formatPrice("最低：", "元/斤", AppContext.instance, "5");
        assertEquals("最低：¥5元/斤", whole.toString());
        assertEquals("5", bigPart(whole));
    }

    /** The text under the first size span: the big part of the price. */
    private static String bigPart(SpannableString price) {
        // Only the first AbsoluteSizeSpan is read; a price without any size span would make this
        // index fail.
        AbsoluteSizeSpan span = price.getSpans(0, price.length(), AbsoluteSizeSpan.class)[0];
        return price.subSequence(price.getSpanStart(span), price.getSpanEnd(span)).toString();
    }

    @Test
    public void emptyCartButtonsOpenHallAndFavourites() {
        // An empty fill with 0 rows shows the empty-cart layout instead of the list.
        openCart(() -> { }, 0);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.rl_no_product).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The two empty-cart buttons only switch tabs, first to the hall, then to favourites.
        click(R.id.btn_shopping);
        assertEquals("全部食材", MainActivity.mTabHost.getCurrentTabTag());
        showTab("购物车");
        click(R.id.btn_look);
        assertEquals("收藏", MainActivity.mTabHost.getCurrentTabTag());
        // Its page loads before the test ends, so nothing of it arrives in the next test.
        ShoppingHallTabFragment favourites = (ShoppingHallTabFragment) main.getSupportFragmentManager().findFragmentByTag("收藏");
        waitFor(() -> CollectedHallTest.row(CollectedHallTest.goods(favourites), "土豆") != null);
    }

    @Test
    public void selectSelectAllAndDeleteChecked() {
        openCart(ShopCartTabTest::fillCart, 7);
        // Unchecking 鸡胸肉 is written straight to the database and lowers the order count from 3 to
        // 2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cb_product).performClick();
        idle();
        assertFalse(DataSupport.where("goods_id = ?", "G3103").find(ShopCartTable.class).get(0).isCheck());
        assertEquals("去下单(2)", text(R.id.tv_confirm));

        // With one goods unchecked, select-all checks every row again.
        click(R.id.cb_all_select);
        assertEquals("去下单(3)", text(R.id.tv_confirm));
        assertTrue(DataSupport.where("goods_id = ?", "G3103").find(ShopCartTable.class).get(0).isCheck());

        // 鸡胸肉 is unchecked again, then the bar button switches to edit mode, where the delete
        // button appears. Delete removes the two checked S04 goods and leaves S02's header, item
        // and subtotal.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cb_product).performClick();
        click(R.id.tv_bar_right);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.tv_delete).getVisibility());
        click(R.id.tv_delete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("鸡胸肉", row(1).getGoods_name());
        assertEquals(1, DataSupport.count(ShopCartTable.class));
    }

    @Test
    public void rowShownInTheViewOfARowAtItsLimitTakesPlus() {
        // 上海青 has room to grow, while the pork is saved with a limit equal to its count of 5. Two
        // suppliers with one item each give 6 rows.
        openCart(() -> {
            addToCart("G3001", "A300101", "上海青", "S01", "绿源蔬菜配送", 3.2, 2.8, 1);
            ShopCartTable pork = addToCart("G3101", "A310101", "猪五花肉", "S02", "鲜丰肉禽批发", 14.8, 14.8, 5);
            pork.setLimits_count(5);
            pork.save();
        }, 6);
        // The plus buttons are used here with the bar button switched into its edit mode.
        click(R.id.tv_bar_right);
        View view = list.getAdapter().getView(position("猪五花肉"), null, list);
        view.findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals("商品已达到最大限时抢购数量", ShadowToast.getTextOfLatestToast());
        // The pork row's view is passed as convertView, so the adapter rebinds the same view to
        // 上海青. Its plus must then act on the new row, raising the count from 1 to 2, and not show
        // the limit toast.
        view = list.getAdapter().getView(position("上海青"), view, list);
        view.findViewById(R.id.add_view_imgbtn).performClick();
        assertEquals(2, DataSupport.where("goods_id = ?", "G3001").find(ShopCartTable.class).get(0).getGoods_num(), 0);
    }

    @Test
    public void deletingAnItemLeavesOnlyCheckedItemsInTheSupplierTotal() {
        openCart(ShopCartTabTest::fillCart, 7);
        // 花生油 is unchecked before 东北大米 is removed through the adapter. The remaining rows are
        // S02's group plus S04's header, 花生油 and subtotal, which makes 6.
        list.getAdapter().getView(position("花生油"), null, list).findViewById(R.id.cb_product).performClick();
        idle();
        ((ShopCarAdapter) list.getAdapter()).updateDeleteTotalPriceBySupplyId(row(position("东北大米")));
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(row(5).isBottom());
        // With its only remaining item unchecked, S04's subtotal shows 0.0 for both prices.
        assertEquals("0.0", row(5).getShowSvipPrice());
        assertEquals("0.0", row(5).getShowPrice());
    }

    @Test
    public void submitStoresOneOrderPerSupplierAndOpensOrders() {
        openCart(ShopCartTabTest::fillCart, 7);
        // All rows start checked, so this first select-all click unchecks everything, and
        // confirming with nothing checked only toasts.
        click(R.id.cb_all_select);
        click(R.id.tv_confirm);
        assertEquals("请选择要确认的商品", ShadowToast.getTextOfLatestToast());

        // The stored orders are counted before submitting so that only the new ones are checked.
        int before = orders().size();
        click(R.id.cb_all_select);
        click(R.id.tv_confirm);
        // The success dialog is awaited because the submit reply arrives asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        JsonArray orders = orders();
        // One order is stored per supplier: S02 comes first with one line, then S04 with two.
        assertEquals(before + 2, orders.size());
        JsonObject meat = orders.get(before).getAsJsonObject();
        assertEquals("S02", meat.get("supplier_id").getAsString());
        assertEquals(1, meat.get("dealState").getAsInt());
        assertEquals("E2001", meat.get("employee_id").getAsString());
        assertEquals("U1001", meat.get("user_id").getAsString());
        assertEquals("T1", meat.get("send_time_id").getAsString());
        // Only the length of the operate time is checked, since its value depends on the clock.
        assertEquals(19, meat.get("operate_time").getAsString().length());
        JsonObject line = meat.getAsJsonArray("goods_list").get(0).getAsJsonObject();
        assertEquals("A310302", line.get("goods_attr_id").getAsString());
        assertEquals(4, line.get("goods_count").getAsDouble(), 0);
        assertEquals(2, orders.get(before + 1).getAsJsonObject().getAsJsonArray("goods_list").size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the success dialog closes it and moves to the orders tab.
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("订单", MainActivity.mTabHost.getCurrentTabTag());
    }

    @Test
    public void submitBelowSupplierMinimumToastsAndCanRetry() {
        // One 上海青 at 3.2 stays under S01's minimum, so the server refuses the order and the app
        // toasts its message.
        openCart(() -> addToCart("G3001", "A300101", "上海青", "S01", "绿源蔬菜配送", 3.2, 2.8, 1), 3);
        int before = orders().size();
        click(R.id.tv_confirm);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("错误：120:绿源蔬菜配送未达起送金额100.00元", ShadowToast.getTextOfLatestToast());
        // The confirm button stays clickable after the error, so the order can be retried, and no
        // order is stored.
        assertTrue(cart.getView().findViewById(R.id.tv_confirm).isClickable());
        assertEquals(before, orders().size());
    }
}
