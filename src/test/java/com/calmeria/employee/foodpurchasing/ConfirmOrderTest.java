/*
 * Tests ConfirmOrderActivity against the backend replacement. The screen is started with checked
 * cart rows as a Serializable extra and fetches a confirmation. From there the tests cover the
 * delivery-time dialog, the invoice screen, placing the order, the success and shop-list screens,
 * a failed confirmation, an unknown item, EventBus unregistering and flash-sale pricing. Cart rows
 * come from ShopCartTabTest's addToCart and fillCart, and server orders from AppTest.orders.
 */
package com.calmeria.employee.foodpurchasing;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.employee.ingredientspurchase.InvoiceInfoActivity;
import com.calmeria.employee.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.calmeria.employee.start.ShopCartTabTest.addToCart;
import static com.calmeria.employee.start.ShopCartTabTest.fillCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmOrderTest extends AppTest {

    /**
     * Set by confirm. Each test builds a new screen, so the text and click helpers act on the
     * latest one.
     */
    private ConfirmOrderActivity activity;

    /** Starts the confirm screen with the given cart rows as "shopCarProducts", as a caller would. */
    private void confirm(List<ShopCartTable> rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        // Copying into an ArrayList sends the extra through putExtra's Serializable overload,
        // which the List type alone does not match.
        intent.putExtra("shopCarProducts", new ArrayList<>(rows));
        activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    /** Logs buyer01 in; the MainActivity the login starts is taken off the started list, unopened. */
    private static void login() {
        shadowOf(login("buyer01", "123456")).getNextStartedActivity();
    }

    /** Logs in, fills the cart and confirms its checked rows once the screen shows the answer. */
    private void confirmCart(Runnable fill) {
        login();
        fill.run();
        confirm(LocalCacheUtils.getInstance().queryAllShopCartChecked());
        // The name field stays empty until the confirmation answer arrives, so its first text
        // marks the screen as loaded.
        waitFor(() -> text(R.id.tv_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper, such as showing a dialog,
        // before the next assertion.
        idle();
    }

    @Test
    public void confirmChoosesTimeAndInvoiceThenPlacesOrder() {
        confirmCart(() -> {
            addToCart("G3301", "A330101", "东北大米", "S04", "五谷粮油行", 138, 130, 1);
            addToCart("G3302", "A330201", "花生油", "S04", "五谷粮油行", 89, 82, 2);
        });
        assertEquals("周明远", text(R.id.tv_name));
        assertEquals("杭州市西湖区文三路 128 号 青禾小馆", text(R.id.tv_adress));
        // The range matches the two price columns summed over the cart: 130 + 2 × 82 = 294 and 138
        // + 2 × 89 = 316.
        assertEquals("¥294.0-316.0", text(R.id.tv_price_svip));
        assertEquals("次日 06:00-08:00", text(R.id.tv_time));
        assertEquals("不开发票", text(R.id.invoice));

        click(R.id.rl_select_time);
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(4, times.getAdapter().getCount());
        // Choosing index 1 of the four slots changes the shown time, and the placed order later
        // carries it as send_time_id T2.
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        assertEquals("次日 08:00-10:00", text(R.id.tv_time));

        click(R.id.rl_invoice);
        Intent invoiceIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceInfoActivity.class.getName(), invoiceIntent.getComponent().getClassName());
        InvoiceInfoActivity invoice = Robolectric.buildActivity(InvoiceInfoActivity.class, invoiceIntent).setup().get();
        // The invoice screen is filled in two steps. First come the type and unit name; btn_next
        // then shows three content choices, and the second is picked along with a memo. btn_OK
        // closes the screen and the confirm screen shows the choice.
        invoice.findViewById(R.id.type1).performClick();
        ((EditText) invoice.findViewById(R.id.et_unit_name)).setText("青禾小馆");
        invoice.findViewById(R.id.btn_next).performClick();
        RadioGroup contents = invoice.findViewById(R.id.rb_invoice_info);
        assertEquals(3, contents.getChildCount());
        contents.getChildAt(1).performClick();
        ((EditText) invoice.findViewById(R.id.et_remark)).setText("月结");
        invoice.findViewById(R.id.btn_OK).performClick();
        assertTrue(invoice.isFinishing());
        assertEquals("纸质发票", text(R.id.invoice));

        ((EditText) activity.findViewById(R.id.et_remark)).setText("请走后门");
        // Orders are counted first so the new order can be found at index before, since the
        // assertions expect it appended at the end.
        int before = orders().size();
        click(R.id.tv_confirm);
        waitFor(activity::isFinishing);
        // Placing the order must empty the local cart table.
        assertEquals(0, DataSupport.count(ShopCartTable.class));
        JsonArray orders = orders();
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("T2", order.get("send_time_id").getAsString());
        assertEquals(1, order.get("invoice_type").getAsInt());
        // The stored head is 个人, while the typed unit name goes into the invoice field.
        assertEquals("个人", order.get("invoice_head").getAsString());
        assertEquals("青禾小馆", order.get("invoice").getAsString());
        assertEquals("农副产品", order.get("invoice_content").getAsString());
        assertEquals("月结", order.get("invoice_memo").getAsString());
        assertEquals("请走后门", order.get("memo").getAsString());
        // The second goods row keeps the quantity 2 it was added to the cart with.
        assertEquals(2, order.getAsJsonArray("goods_list").get(1).getAsJsonObject().get("goods_count").getAsDouble(), 0);

        Intent success = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<SubmitOder.BackinfoEntity> placed = (List<SubmitOder.BackinfoEntity>) success.getSerializableExtra("entity");
        // The success screen receives the placed orders as a Serializable list, and its first
        // entry must carry the deal_id the server stored.
        assertEquals(order.get("deal_id").getAsString(), placed.get(0).getDeal_id());
        ConfirmOrderSuccessActivity done = Robolectric.buildActivity(ConfirmOrderSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailAcitvity.class.getName(), detail.getComponent().getClassName());
        OrderList.BackinfoEntity shown = (OrderList.BackinfoEntity) detail.getSerializableExtra("backinfoEntity");
        assertEquals(placed.get(0).getDeal_id(), shown.getDeal_id());
        // The success screen's detail button opens OrderDetailAcitvity for the same order with
        // deal_stateTag 7.
        assertEquals(7, shown.getDeal_stateTag());
    }

    @Test
    public void shopListGroupsBySupplierAndOpensGoods() {
        confirmCart(() -> fillCart());
        click(R.id.relativeLayout2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        ListView list = shopList.findViewById(R.id.lv_shopcar);
        // There are seven entries, with a supplier header at index 3. Clicking the goods row just
        // below it opens GoodsDetailActivity for G3301, while clicking the header starts nothing.
        assertEquals(7, list.getAdapter().getCount());
        ShopCartTable header = (ShopCartTable) list.getAdapter().getItem(3);
        assertTrue(header.isHeader());
        assertEquals("五谷粮油行", header.getSupplier_name());
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent goods = shadowOf(shopList).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("G3301", goods.getStringExtra("goodsId"));
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertNull(shadowOf(shopList).getNextStartedActivity());
    }

    @Test
    public void failedConfirmRefreshesCartAndCloses() {
        login();
        // The server refuses to confirm a cart of 50 of this item. The screen closes on its own,
        // with a return toast and the server's error toast, and the cart row is marked with
        // is_defect 1.
        addToCart("G3004", "A300401", "胡萝卜", "S01", "绿源蔬菜配送", 2.6, 2.3, 50);
        confirm(LocalCacheUtils.getInstance().queryAllShopCartChecked());
        waitFor(activity::isFinishing);
        assertEquals("确认订单信息失败,自动返回购物车界面", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("错误：120:胡萝卜已缺货"));
        assertEquals(1, DataSupport.findAll(ShopCartTable.class).get(0).getIs_defect());
    }

    @Test
    public void invoiceWaitsForOfferedContents() {
        login();
        // A cart row built by hand with an id the server answers as missing, without going through
        // addToCart.
        ShopCartTable gone = new ShopCartTable();
        gone.setGoods_id("G9999");
        gone.setGoods_attr_id("A999901");
        gone.setGoods_num(1);
        gone.setCheck(true);
        List<ShopCartTable> rows = new ArrayList<>();
        rows.add(gone);
        confirm(rows);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("错误：120:商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_invoice);
        // With no invoice contents offered, tapping the invoice row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closedScreenNoLongerHearsTheInvoiceChoice() {
        login();
        fillCart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("shopCarProducts", new ArrayList<>(LocalCacheUtils.getInstance().queryAllShopCartChecked()));
        ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup();
        // Running the lifecycle through destroy must unregister the screen from the default
        // EventBus, so a later invoice choice posted on the bus no longer reaches it.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void flashSaleGoodsAreConfirmedAtTheFlashPrice() {
        login();
        ShopCartTable pork = addToCart("G3101", "A310101", "猪五花肉", "S02", "鲜丰肉禽批发", 14.8, 14.8, 5);
        // The row gets a flash-sale id before confirming. The expected 66.6-81.4 lies 10% either
        // side of 5 × 14.8 = 74.0.
        pork.setTFlashSaleID("FS01");
        confirm(Collections.singletonList(pork));
        waitFor(() -> text(R.id.tv_name).length() > 0);
        assertEquals("¥66.6-81.4", text(R.id.tv_price_svip));
    }
}
