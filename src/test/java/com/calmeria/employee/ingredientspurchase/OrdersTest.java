package com.calmeria.employee.ingredientspurchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Each test starts from the seed's orders and balances. */
    @Before
    public void freshServer() throws IOException {
        server.stop();
        server = BackendServer.start(0);
        AppContext.url = server.getBaseUrl();
    }

    /** Logs in on the login screen and shows the 订单 tab of the main screen it starts. */
    private void openOrders(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(name);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        main = controller.get();
        MainActivity.mTabHost.setCurrentTabByTag("订单");
        idle();
    }

    /** The list of the 待审核 (VerifyOrderFragment) or 已审核 page, once it shows rows. */
    private XRecyclerView list(Class<? extends BaseOrderFragment> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page && fragment.getView() != null) {
                XRecyclerView list = fragment.getView().findViewById(R.id.id_recyclerview);
                waitFor(() -> list.getChildCount() > 1);
                return list;
            }
        }
        throw new AssertionError(page);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** The shown row holding that text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The texts of the shown TextViews in the view, each followed by "|". */
    private static String texts(View view) {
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
        waitFor(() -> goods.getChildCount() > 3);
        return detail;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button in the latest dialog. */
    private static void inDialog(int button) {
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Taps 付款 on the detail, then the payment option. */
    private static void pay(OrderDetailAcitvity detail, int option) {
        click(detail.findViewById(R.id.tv_pay_order));
        inDialog(option);
    }

    /** The tip screen the activity starts next: its title and tips. */
    private static String tip(android.app.Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tip = shadowOf(activity).getNextStartedActivity();
        return tip.getStringExtra("title") + ":" + tip.getStringExtra("tips");
    }

    private static String toast() {
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static JsonObject order(String dealId) {
        for (JsonElement order : JsonParser.parseString(server.orders()).getAsJsonArray()) {
            if (order.getAsJsonObject().get("deal_id").getAsString().equals(dealId)) return order.getAsJsonObject();
        }
        throw new AssertionError(dealId);
    }

    /** Waits until the user's balance, asked from the server as the main screen asks, is money. */
    private void waitForBalance(String money) {
        new MyAccountPresenterImpl(main).doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
        waitFor(() -> money.equals(LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getMoney()));
    }

    @Test
    public void ordersTabPagesThroughAwaitingAndReviewedOrders() {
        openOrders("buyer02", "654321");
        XRecyclerView awaiting = list(VerifyOrderFragment.class);
        assertEquals(1, rows(awaiting));
        assertEquals("2024-05-06|绿源蔬菜配送|等待老板审核|商品数量:    1|提交时间:|2024-05-06 10:05:00|取消订单|",
                texts(awaiting.getChildAt(1)));

        XRecyclerView reviewed = list(VerifiedOrderFragment.class);
        assertEquals(15, rows(reviewed));
        assertEquals("2024-04-29|绿源蔬菜配送|老板已审核|商品数量:    1|审核时间:|2024-04-29 09:30:00|删除订单|再次购买|",
                texts(reviewed.getChildAt(1)));
        assertTrue(texts(reviewed.getChildAt(2)).startsWith("2024-04-28|五谷粮油行|"));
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
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        idle();
        System.out.println("DETAIL " + texts(goods) + " BAR " + texts(detail.findViewById(R.id.ll_buttom)));
    }
}
