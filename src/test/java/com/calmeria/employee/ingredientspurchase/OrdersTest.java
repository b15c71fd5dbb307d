/*
 * Drives the 订单 tab and the order detail, payment dialogs and invoice screens under Robolectric
 * against a BackendServer. freshServer restarts the server before each test, so orders cancelled,
 * deleted or paid in one test start from the seed again in the next. Tests log in, select the tab,
 * find rows by the joined texts of their shown TextViews, and open order details by building the
 * activity from the intent the row started. Dialogs are driven through ShadowDialog's latest
 * dialog, and outcomes are checked on screen, in toasts, in the tip screen a payment starts, and
 * in the server's stored order records read through order(id).
 */
package com.calmeria.employee.ingredientspurchase;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.ingredientspurchase.model.SelectPayDialogUtils;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.presenter.PayPresenterImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {
    /**
     * Kept to pause, resume and hand intents back to the main screen; main is its activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Each test starts from the seed's orders and balances. */
    @Before
    public void freshServer() throws IOException {
        // Port 0 lets the system pick a free port, so AppContext.url must be set again or the app
        // would keep calling the stopped server.
        server.stop();
        server = BackendServer.start(0);
        AppContext.url = server.getBaseUrl();
    }

    /** Logs in on the login screen and shows the 订单 tab of the main screen it starts. */
    private void openOrders(String name, String password) {
        controller = openMain(login(name, password));
        main = controller.get();
        // idle lets the tab's fragments attach and start loading before list looks for them.
        MainActivity.mTabHost.setCurrentTabByTag("订单");
        idle();
    }

    /** The list of the 待审核 (VerifyOrderFragment) or 已审核 page, once it shows rows. */
    private XRecyclerView list(Class<? extends BaseOrderFragment> page) {
        // Takes the first fragment of exactly this class with a view, so subclasses do not match.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page && fragment.getView() != null) {
                XRecyclerView list = fragment.getView().findViewById(R.id.id_recyclerview);
                // The tests read the first order at child 1, so child 0 is not an order row and
                // more than one child means orders have arrived.
                waitFor(() -> list.getChildCount() > 1);
                return list;
            }
        }
        throw new AssertionError(page);
    }

    /** Waits until the page shows its empty view. */
    private void waitForNoOrders(Class<? extends BaseOrderFragment> page) {
        // Matches only a page of that exact class whose no-data view is on screen, so a page that
        // has not loaded yet does not count.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment.getClass() == page
                && fragment.getView() != null && fragment.getView().findViewById(R.id.ll_nodata).isShown()));
    }

    /** The shown row holding that text. */
    private static View row(ViewGroup list, String text) {
        // Matches by substring, so a time such as 2024-05-02 15:10:00 finds its row; the error
        // lists all shown texts to help locate a mismatch.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The texts of the shown TextViews in the view, each followed by "|". */
    private static String texts(View view) {
        // Hidden views add nothing, so comparing these strings checks visibility too; a bottom bar
        // with three shown buttons gives "取消订单|删除订单|付款|".
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps the row and opens the detail it asks for, once it shows the goods. */
    private OrderDetailAcitvity openDetail(View row) {
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        OrderDetailAcitvity detail = Robolectric.buildActivity(OrderDetailAcitvity.class, intent).setup().get();
        RecyclerView goods = detail.findViewById(R.id.product_details_xrv);
        // More than three children means the list has loaded; for the two-goods orders here that
        // is the state row, both goods and the total.
        waitFor(() -> goods.getChildCount() > 3);
        return detail;
    }

    private static void click(View view) {
        view.performClick();
        // Running posted work after each tap lets dialogs and toasts appear before the next step
        // reads them.
        idle();
    }

    /** Taps the button in the latest dialog. */
    private static void inDialog(int button) {
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    private static String dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the pay button (付款 on the detail, the list's pay bar), then the option of the dialog. */
    private static void pay(View button, int option) {
        // The pay dialog can appear only after asynchronous work, so this waits until the latest
        // dialog differs from the one before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        click(button);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        inDialog(option);
    }

    /** The tip screen the activity starts next: its title and tips. */
    private static String tip(android.app.Activity activity) {
        // peek only waits; getNextStartedActivity then consumes the intent, so the next call to
        // tip sees the next screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tip = shadowOf(activity).getNextStartedActivity();
        return tip.getStringExtra("title") + ":" + tip.getStringExtra("tips");
    }

    private static String toast() {
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset so the next call waits for a new toast rather than returning this one again.
        ShadowToast.reset();
        return text;
    }

    /** Waits until the user's balance, asked from the server as the main screen asks, is money. */
    private void waitForBalance(String money) {
        // Asks the server again and waits until the cached user info holds the expected amount.
        new MyAccountPresenterImpl(main).doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
        waitFor(() -> money.equals(LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getMoney()));
    }

    @Test
    public void ordersTabPagesThroughAwaitingAndReviewedOrders() {
        openOrders("buyer02", "654321");
        XRecyclerView awaiting = list(VerifyOrderFragment.class);
        // buyer02 has a single order awaiting review.
        assertEquals(1, rows(awaiting));
        assertEquals("2024-05-06|绿源蔬菜配送|等待老板审核|商品数量:    1|提交时间:|2024-05-06 10:05:00|取消订单|",
                texts(awaiting.getChildAt(1)));

        XRecyclerView reviewed = list(VerifiedOrderFragment.class);
        assertEquals(15, rows(reviewed));
        assertEquals("2024-04-29|绿源蔬菜配送|老板已审核|商品数量:    1|审核时间:|2024-04-29 09:30:00|删除订单|再次购买|",
                texts(reviewed.getChildAt(1)));
        assertTrue(texts(reviewed.getChildAt(2)).startsWith("2024-04-28|五谷粮油行|"));
        // Loading more adds one row to the first 15, and refreshing goes back to the first 15
        // only.
        reviewed.loadMore();
        waitFor(() -> rows(reviewed) == 16);
        reviewed.setRefreshing(true);
        waitFor(() -> rows(reviewed) == 15);
    }

    @Test
    public void rowOpensDetailWithStateGoodsTotalAndFooter() {
        openOrders("buyer01", "123456");
        OrderDetailAcitvity detail = openDetail(row(list(VerifiedOrderFragment.class), "鲜丰肉禽批发"));
        RecyclerView goods = detail.findViewById(R.id.product_details_xrv);
        assertEquals("厨师已下单，老板已审核|猪里脊|  X  10.0斤|整条|称重||鸡胸肉|  X  4.0袋|2.5kg/袋||合计14件|", texts(goods));
        // The weigh dialog replaces the pork amount: 10.0 becomes 9.5 in the goods row.
        click(row(goods, "猪里脊").findViewById(R.id.productWeigh_detail_btn));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_num)).setText("9.5");
        inDialog(R.id.bt_sure);
        assertTrue(texts(goods).startsWith("厨师已下单，老板已审核|猪里脊|  X  9.5斤|"));
        // The footer with supplier, invoice and times is the last adapter item, so it is scrolled
        // into view first.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        idle();
        assertEquals(" 供货商姓名： 鲜丰肉禽批发|送货人： 无|联系电话： 无|发票类型：纸质发票|发票抬头： 青禾小馆|发票内容：食品|"
                + "发票备注：无|订单备注： 无|订单编号： CG202405055002|订单状态： |已审核|提交时间： 2024-05-05 10:20:00|"
                + "审核时间： 2024-05-05 11:02:13|支付时间： 无|", texts(goods));
        // A reviewed order of buyer01 shows no bottom bar of actions.
        assertFalse(detail.findViewById(R.id.ll_buttom).isShown());
    }

    @Test
    public void rowsCancelAnOrderAwaitingReviewAndDeleteAnInspectedOne() {
        openOrders("buyer01", "123456");
        click(row(list(VerifyOrderFragment.class), "绿源蔬菜配送").findViewById(R.id.tv_cancle_order));
        assertEquals("取消订单|您确定要取消此订单吗？|取消|确定|", dialogTexts());
        inDialog(R.id.tv_sure);
        assertEquals("订单已取消", toast());
        // Cancelling sets the order's dealState to 5 on the server, and the awaiting page then
        // shows its empty view.
        assertEquals(5, order("5001").get("dealState").getAsInt());
        waitForNoOrders(VerifyOrderFragment.class);

        XRecyclerView reviewed = list(VerifiedOrderFragment.class);
        assertEquals(4, rows(reviewed));
        // Deleting the reviewed 鲜丰肉禽批发 order is refused with a toast, while the order at position
        // 4 can be deleted below.
        click(row(reviewed, "鲜丰肉禽批发").findViewById(R.id.tv_cancle_finish));
        inDialog(R.id.tv_sure);
        assertEquals("订单未完成，不能删除", toast());
        // Row 4 is scrolled into view because row only searches shown children.
        reviewed.scrollToPosition(4);
        idle();
        click(row(reviewed, "2024-05-02 15:10:00").findViewById(R.id.tv_cancle_finish));
        assertEquals("删除订单|您确定要删除此订单吗？|取消|确定|", dialogTexts());
        inDialog(R.id.tv_sure);
        assertEquals("删除成功", toast());
        // Deleting sets is_delete to 1 on the server, and the reviewed list drops from 4 rows to
        // 3.
        assertEquals(1, order("5004").get("is_delete").getAsInt());
        waitFor(() -> rows(list(VerifiedOrderFragment.class)) == 3);
    }

    @Test
    public void detailCancelsThenDeletesAndTheListRefreshesOnReturn() {
        openOrders("buyer01", "123456");
        list(VerifyOrderFragment.class);
        // A row's cancel or delete has rebuilt the pager before.
        EventBus.getDefault().post("FRESH");
        // idle lets the event's receivers rebuild the pager before the row is read from it.
        idle();
        OrderDetailAcitvity detail = openDetail(row(list(VerifyOrderFragment.class), "绿源蔬菜配送"));
        assertEquals("取消订单|删除订单|付款|", texts(detail.findViewById(R.id.ll_buttom)));
        click(detail.findViewById(R.id.tv_cancle_order));
        assertTrue(dialogTexts().startsWith("取消订单|"));
        inDialog(R.id.tv_sure);
        assertEquals("订单已取消", toast());
        assertEquals(5, order("5001").get("dealState").getAsInt());
        click(detail.findViewById(R.id.tv_delete_order));
        inDialog(R.id.tv_sure);
        assertEquals("删除成功", toast());
        // Deleting from the detail closes it.
        assertTrue(detail.isFinishing());
        assertEquals(1, order("5001").get("is_delete").getAsInt());
        // Pause and resume make the main screen reload its order list, which is now empty.
        controller.pause().resume();
        waitForNoOrders(VerifyOrderFragment.class);
    }

    @Test
    public void buyAgainPutsTheGoodsInTheCartAndShowsTheCartTab() {
        openOrders("buyer01", "123456");
        click(row(list(VerifiedOrderFragment.class), "鲜丰肉禽批发").findViewById(R.id.tv_buy_again));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        List<ShopCartTable> cart = DataSupport.findAll(ShopCartTable.class);
        // Buy again writes one cart row per goods of the order, with the goods' amount, sort id
        // and parent sort id.
        assertEquals(2, cart.size());
        assertEquals("猪里脊 10.0 C0201 C02", cart.get(0).getGoods_name() + " " + cart.get(0).getGoods_num() + " "
                + cart.get(0).getGoods_sort_id() + " " + cart.get(0).getGoods_parent_sort_id());
        assertEquals("鸡胸肉 4.0", cart.get(1).getGoods_name() + " " + cart.get(1).getGoods_num());
        // The intent it started is handed back to the main screen, which then shows the 购物车 tab.
        controller.newIntent(started);
        idle();
        assertEquals("购物车", MainActivity.mTabHost.getCurrentTabTag());
    }

    @Test
    public void payOneOrderFromItsDetailFromTheBalance() {
        openOrders("buyer01", "123456");
        OrderDetailAcitvity detail = openDetail(row(list(VerifyOrderFragment.class), "绿源蔬菜配送"));
        click(detail.findViewById(R.id.tv_pay_order));
        // The balance option shows the member price 144.0, while the other options ask the full
        // 152.0.
        assertEquals("选择支付方式|取消|余额支付|￥144.0元(VIP会员)|微信支付|￥152.0元|支付宝支付|￥152.0元|现金支付|￥152.0元|",
                dialogTexts());
        inDialog(R.id.rl_yve);
        assertEquals("支付成功:支付成功，等待供货商确认", tip(detail));
        String paid = order("5001").get("pay_time").getAsString();
        assertFalse(paid.isEmpty());
        // A fresh detail built from the same intent must show the pay time the server recorded.
        RecyclerView again = Robolectric.buildActivity(OrderDetailAcitvity.class, detail.getIntent()).setup().get()
                .findViewById(R.id.product_details_xrv);
        waitFor(() -> again.getChildCount() > 3);
        again.scrollToPosition(again.getAdapter().getItemCount() - 1);
        idle();
        assertEquals("支付时间： " + paid, ((TextView) again.findViewById(R.id.pay_time)).getText().toString());
        // The balance drops by the member price 144.00; cancelling the paid order below raises it
        // from 3716.50 to 3860.50, that is by 144.00 again.
        waitForBalance("3716.50");
        pay(detail.findViewById(R.id.tv_pay_order), R.id.rl_yve);
        // A second balance payment of the same order fails with 订单已付款.
        assertEquals("支付失败:订单已付款", tip(detail));
        click(detail.findViewById(R.id.tv_cancle_order));
        inDialog(R.id.tv_sure);
        assertEquals("订单已取消", toast());
        waitForBalance("3860.50");
    }

    @Test
    public void payReviewedOrdersTogetherFromTheListShortOfMoneyThenInCash() {
        openOrders("buyer01", "123456");
        XRecyclerView reviewed = list(VerifiedOrderFragment.class);
        // The pay bar lives in the list's grandparent layout.
        View bar = ((View) reviewed.getParent().getParent()).findViewById(R.id.rl_check_pay);
        assertTrue(bar.isShown());
        // Select all ticks every reviewed order before the bar is tapped; the dialog then shows
        // totals of 4627.0 at member price and 4746.0 otherwise.
        click(bar.findViewById(R.id.all_cb_order));
        click(bar);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().startsWith("选择支付方式"));
        assertEquals("选择支付方式|取消|余额支付|￥4627.0元(VIP会员)|微信支付|￥4746.0元|支付宝支付|￥4746.0元|现金支付|￥4746.0元|",
                dialogTexts());
        inDialog(R.id.rl_yve);
        // A balance short of the total shows a message in a dialog and leaves order 5002 unpaid.
        waitFor(() -> dialogTexts().contains("您的余额不足，请充值后再支付"));
        assertTrue(order("5002").get("pay_time").getAsString().isEmpty());
        pay(bar, R.id.rl_wei_xin);
        assertEquals("支付失败:微信支付未完成", tip(main));

        pay(bar, R.id.rl_cash);
        assertEquals("选择现金付款成功:选择现金付款成功，等待供货商确认！", tip(main));
        // Cash payment marks orders 5002 and 5101 as cash paid, while order 5003 stays unmarked.
        assertEquals(1, order("5002").get("is_cash_pay").getAsInt());
        assertEquals(1, order("5101").get("is_cash_pay").getAsInt());
        assertEquals(0, order("5003").get("is_cash_pay").getAsInt());
    }

    @Test
    public void payPasswordAndTheBillingServices() {
        openOrders("buyer02", "654321");
        OrderDetailAcitvity detail = openDetail(row(list(VerifyOrderFragment.class), "绿源蔬菜配送"));
        // buyer02 pays from the balance through a password step; an empty password only toasts.
        pay(detail.findViewById(R.id.tv_pay_order), R.id.rl_yve);
        inDialog(R.id.tv_sure);
        assertEquals("支付密码不能为空", toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input_password)).setText("000000");
        inDialog(R.id.tv_sure);
        assertEquals("支付失败:支付密码错误", tip(detail));
        pay(detail.findViewById(R.id.tv_pay_order), R.id.rl_wei_xin);
        assertEquals("支付失败:微信支付未完成", tip(detail));
        pay(detail.findViewById(R.id.tv_pay_order), R.id.rl_zhfb);
        assertEquals("支付失败:支付宝支付未完成", tip(detail));
        // The failed password, WeChat and Alipay attempts leave the order without a pay time.
        assertTrue(order("5005").get("pay_time").getAsString().isEmpty());

        pay(detail.findViewById(R.id.tv_pay_order), R.id.rl_yve);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input_password)).setText("135790");
        inDialog(R.id.tv_sure);
        assertEquals("支付成功:支付成功，等待供货商确认", tip(detail));
        waitForBalance("11844.00");

        // The password step pays the member price the balance row shows, as the step without it does.
        String[] money = new String[1];
        // The anonymous presenter records the amount instead of paying, with 152 and 144 passed as
        // the two amounts; the amount sent after the password must be the member price 144.0.
        SelectPayDialogUtils.showSelectDialog(152, 144, "5005", new PayPresenterImpl(detail) {
            @Override
            public void doPayYuE(String user_id, String order_id, String password, int pay_type, String amount, Fragment fragment) {
                money[0] = amount;
            }
        }, detail, 1, null);
        inDialog(R.id.rl_yve);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input_password)).setText("135790");
        inDialog(R.id.tv_sure);
        assertEquals("144.0", money[0]);
    }

    @Test
    public void payingTogetherOrdersAllPaidIsRefused() {
        openOrders("buyer02", "654321");
        XRecyclerView reviewed = list(VerifiedOrderFragment.class);
        // Every reviewed order of buyer02 is already paid or cancelled, so tapping the pay bar
        // toasts and opens no dialog.
        click(((View) reviewed.getParent().getParent()).findViewById(R.id.rl_check_pay));
        assertEquals("所选订单均已付款或已取消", toast());

        // 付款 on a detail that has not loaded opens nothing.
        OrderList.BackinfoEntity missing = new OrderList.BackinfoEntity();
        missing.setDeal_id("9999");
        missing.setDealState(1);
        // The detail for an unknown order id toasts 订单不存在, and its pay button then leaves the
        // latest dialog unchanged.
        OrderDetailAcitvity detail = Robolectric.buildActivity(OrderDetailAcitvity.class,
                new Intent().putExtra("backinfoEntity", missing)).setup().get();
        assertEquals("订单不存在", toast());
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail.findViewById(R.id.tv_pay_order));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void invoiceScreenWithoutContentsTakesTypedUnitName() {
        // Built with no extras, the invoice screen still takes a unit name after type1 is chosen:
        // the A and B key events type "ab".
        InvoiceInfoActivity invoice = Robolectric.buildActivity(InvoiceInfoActivity.class).setup().get();
        click(invoice.findViewById(R.id.type1));
        EditText unit = invoice.findViewById(R.id.et_unit_name);
        unit.requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B}) {
            invoice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            invoice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("ab", unit.getText().toString());
        invoice.findViewById(R.id.btn_next).performClick();
        // Without contents the invoice options group stays empty after next, and OK closes the
        // screen.
        assertEquals(0, ((ViewGroup) invoice.findViewById(R.id.rb_invoice_info)).getChildCount());
        invoice.findViewById(R.id.btn_OK).performClick();
        assertTrue(invoice.isFinishing());
    }
}
