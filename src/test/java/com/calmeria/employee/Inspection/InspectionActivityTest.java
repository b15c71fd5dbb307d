/*
 * Checks the inspection screen against the backend replacement: its two pager lists, paging and
 * refresh on the inspected list, and the logout confirmation. Each test logs in through
 * openInspection, then compares rows as the '|'-joined strings that InspectionTestBase.texts
 * collects from the views that are shown.
 */
package com.calmeria.employee.Inspection;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InspectionActivityTest extends InspectionTestBase {

    @Test
    public void pagesListOrdersAwaitingInspectionAndInspected() {
        InspectionActivity activity = openInspection("inspector01", "111111");
        assertEquals("验货管理", ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        // Orders awaiting inspection and inspected orders land on separate pages. The inspected
        // row names inspector01 as the confirming user, while the awaiting row leaves that field
        // empty.
        assertEquals("2024-05-04|海晨水产|供应商已发货，等待验货员验货|订单编号:   CG202405045003|商品数量:    2|发货时间：|2024-05-05 06:40:00|确认收货人:|",
                texts(list(activity, NoInspectionFragment.class)));
        assertEquals("2024-05-02|五谷粮油行|验货员已验货，完成收货|订单编号:   CG202405025004|商品数量:    2|发货时间：|2024-05-03 09:30:00|确认收货人:inspector01|",
                texts(list(activity, AlreadyInspectionFragment.class)));
    }

    @Test
    public void loadMoreAddsTheNextPageAndRefreshStartsAgain() {
        XRecyclerView list = list(openInspection("inspector02", "333333"), AlreadyInspectionFragment.class);
        // The adapter count includes the refresh header and the load-more footer, so 15 + 2 means
        // a first page of 15 rows.
        assertEquals(15 + 2, list.getAdapter().getItemCount());
        assertTrue(texts(list).startsWith("2024-04-29|绿源蔬菜配送|验货员已验货，完成收货|订单编号:   CG202404295021|"));
        list.loadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 16 + 2);
        // Position 16 is the last row, since the header sits at 0 and the rows at 1 to 16.
        // Scrolling lays it out, because texts reads only attached child views.
        list.scrollToPosition(16);
        waitFor(() -> texts(list).contains("2024-04-14|绿源蔬菜配送|验货员已验货，完成收货|订单编号:   CG202404145006|"));

        // Refreshing drops back to 15 rows. A second loadMore that again reaches 16 shows that
        // paging restarted from the first page instead of going on past the page already loaded.
        list.setRefreshing(true);
        waitFor(() -> list.getAdapter().getItemCount() == 15 + 2);
        list.loadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 16 + 2);
    }

    @Test
    public void logoutAsksThenOpensLogin() {
        InspectionActivity activity = openInspection("inspector01", "111111");
        activity.findViewById(R.id.tv_bar_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出账户吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancel must close the dialog and leave the screen open.
        assertFalse(dialog.isShowing() || activity.isFinishing());

        activity.findViewById(R.id.tv_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(LocalCacheUtils.getInstance().isLogin());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
