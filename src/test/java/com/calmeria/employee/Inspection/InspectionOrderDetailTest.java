/*
 * Drives the inspection order detail screen, opened from a row of either pager list by openDetail.
 * It checks the goods texts, editing a count through the count dialog, confirming receipt, refusal
 * on an order already received, and the confirmation before going back. Effects on the server are
 * read back with AppTest.order, which looks an order up by deal_id.
 */
package com.calmeria.employee.Inspection;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class InspectionOrderDetailTest extends InspectionTestBase {

    @Test
    public void inspectedRowOpensDetailWithGoods() {
        InspectionOrderDetailAcitvity detail = openDetail(openInspection("inspector01", "111111"), AlreadyInspectionFragment.class, "CG202405025004");
        // The whole detail reads as one string: the status, each goods row with its count and
        // unit, a total of 5 pieces (2 + 3), then the delivery, invoice and order fields, with 无
        // where a value is absent.
        assertEquals("验货员已验货，完成收货|东北大米|  X  2.0袋|25kg/袋|单位：|袋|花生油|  X  3.0桶|5L/桶|单位：|桶|合计5件|"
                        + "送货人： 无|联系电话： 无|发票类型：|发票抬头： 无|发票内容：无|发票备注：无|订单备注： 无|订单编号： CG202405025004|"
                        + "订单状态： |已验货|发货时间： 2024-05-03 09:30:00|验货时间： 2024-05-03 10:15:00|",
                texts(detail.findViewById(R.id.product_details_xrv)));

        // A detail that names no state shows the order as inspected.
        OrderDetail.BackinfoEntity unnamed = new Gson().fromJson("{\"deal_sn\":\"CG202405025004\",\"goods_list\":[{\"goods_name\":"
                + "\"东北大米\",\"goods_property\":\"25kg/袋\",\"goods_unitSale\":\"袋\",\"goods_count\":2}]}", OrderDetail.BackinfoEntity.class);
        // Calling the success callback directly, as the network answer would, replaces the shown
        // goods with this single row. waitFor gives the list time to redraw before it is read.
        detail.getOrderDetailSuccess(unnamed.getGoods_list(), unnamed);
        waitFor(() -> texts(detail.findViewById(R.id.product_details_xrv)).startsWith("验货员已验货，完成收货|东北大米|"));
        assertTrue(texts(detail.findViewById(R.id.product_details_xrv)).contains("订单状态： |已验货|"));
    }

    @Test
    public void receiptSendsEditedCountsAndShowsOrderInspected() {
        InspectionOrderDetailAcitvity detail = openDetail(openInspection("inspector01", "111111"), NoInspectionFragment.class, "CG202405045003");
        ViewGroup goods = detail.findViewById(R.id.product_details_xrv);
        assertTrue(texts(goods).startsWith("供应商已发货，等待验货员验货|草鱼|  X  15.0斤|"));
        row(goods, "草鱼").performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("草鱼", ((TextView) count.findViewById(R.id.tv_goods_name)).getText().toString());
        ((EditText) count.findViewById(R.id.tv_buy_num)).setText("14.5");
        // Confirming the count dialog must change the row from 15.0 to 14.5 on screen before the
        // receipt is sent.
        count.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> texts(goods).contains("草鱼|  X  14.5斤|"));

        detail.findViewById(R.id.tv_sure).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定收获？", ((TextView) sure.findViewById(R.id.dialog_content)).getText().toString());
        sure.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> texts(goods).startsWith("验货员已验货，完成收货|草鱼|  X  14.5斤|"));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        // After receipt, order 5003 on the server holds state 4, the confirmer id and the edited
        // count 14.5, while the second goods keeps its count of 5.
        JsonObject order = order("5003");
        assertEquals(4, order.get("dealState").getAsInt());
        assertEquals("E2003", order.get("confirmer_id").getAsString());
        assertEquals(14.5, order.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_count").getAsDouble(), 0);
        assertEquals(5, order.getAsJsonArray("goods_list").get(1).getAsJsonObject().get("goods_count").getAsDouble(), 0);
    }

    @Test
    public void receivedOrderTakesNoCountsNorSecondReceipt() {
        InspectionOrderDetailAcitvity detail = openDetail(openInspection("inspector01", "111111"), AlreadyInspectionFragment.class, "CG202405025004");
        // A tap on a goods row of a received order must open no count dialog, so the latest dialog
        // is still the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        row(detail.findViewById(R.id.product_details_xrv), "东北大米").performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        detail.findViewById(R.id.tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("订单不是待验货状态", ShadowToast.getTextOfLatestToast());
        // The receipt time is unchanged, so the refused second receipt left the server's order as
        // it was.
        assertEquals("2024-05-03 10:15:00", order("5004").get("receive_time").getAsString());
    }

    @Test
    public void backAsksBeforeClosing() {
        InspectionOrderDetailAcitvity detail = openDetail(openInspection("inspector01", "111111"), AlreadyInspectionFragment.class, "CG202405025004");
        // The back key is sent through dispatchKeyEvent as an ACTION_DOWN event. It must only show
        // the dialog and not finish the screen.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing() || detail.isFinishing());

        // The toolbar back icon takes the same confirmation path, and its sure button finishes the
        // screen.
        detail.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(detail.isFinishing());
    }
}
