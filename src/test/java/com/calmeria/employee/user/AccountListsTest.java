/*
 * Tests the account screens that page through XRecyclerView lists (messages, balance records and
 * withdrawal records), together with the withdrawal presenter. The text and redPoint helpers shift
 * the item index by one, because the list keeps a header at adapter position 0. The list tests log
 * in first, open their screen or fragment and poll rows, inherited from AccountTest, until each
 * page has arrived. loadMore and setRefreshing drive paging: the tests expect a page to be
 * appended and a refresh to drop back to the first page.
 */
package com.calmeria.employee.user;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.user.adapter.PurchaseAdapter;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IWithdrawalsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AccountListsTest extends AccountTest {

    /** The text of view id in the list's row at index (0 is the first item). */
    private static String text(XRecyclerView list, int index, int id) {
        // The holder is null if that position is not laid out, so callers scroll or wait first.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(index + 1);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static int redPoint(XRecyclerView list, int index) {
        return list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.iv_red_point).getVisibility();
    }

    @Test
    public void messagesListNewestFirstOnceAndTapMarksRead() {
        openMain(login("buyer01", "123456"));
        MessageCenterActivity activity = start(MessageCenterActivity.class);
        XRecyclerView list = activity.findViewById(R.id.rv_purchase);
        // The first page holds 15 messages and loading more adds 2. The exact count of 17 shows
        // nothing is appended twice.
        waitFor(() -> rows(list) >= 15);
        list.loadMore();
        waitFor(() -> rows(list) >= 17);
        assertEquals(17, rows(list));
        // Scrolling back to the top binds the first rows again before their texts are read.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // The newest message comes first. The first is unread and the third is already read.
        assertEquals("2024-05-06 12:15:00", text(list, 0, R.id.tv_message_time));
        assertEquals("配送员发货提醒", text(list, 0, R.id.tv_message_title));
        assertEquals(View.VISIBLE, redPoint(list, 0));
        assertEquals(View.GONE, redPoint(list, 2));

        // Adapter position 1 is the first message; tapping it hides its red point.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> redPoint(list, 0) == View.GONE);
        list.setRefreshing(true);
        // A refresh reloads only the first page. The first message keeps its read state, and the
        // second still shows as unread.
        waitFor(() -> rows(list) == 15);
        assertEquals(View.GONE, redPoint(list, 0));
        assertEquals(View.VISIBLE, redPoint(list, 1));
    }

    @Test
    public void readRowsTakeNoTapsAndAReplyWithoutListKeepsTheRows() {
        openMain(login("buyer01", "123456"));
        MessageCenterActivity activity = start(MessageCenterActivity.class);
        XRecyclerView list = activity.findViewById(R.id.rv_purchase);
        waitFor(() -> rows(list) == 15);
        int[] taps = {0};
        // The click listener is replaced with one that counts every tap, so any tap reaching it
        // would show up in the count.
        activity.purchaseAdapter.setOnItemClickLitener(new PurchaseAdapter.OnItemClickLitener() {
            public void onItemClick(View view, int position) { taps[0]++; }
            public void onItemLongClick(View view, int position) { taps[0]++; }
        });
        // The holder of the unread first message is recycled onto the read third one.
        PurchaseAdapter.ViewHolder row = (PurchaseAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        activity.purchaseAdapter.onBindViewHolder(row, 2);
        row.itemView.performClick();
        row.itemView.performLongClick();
        // Clicks and long clicks on a read row reach neither listener method.
        assertEquals(0, taps[0]);

        // A success reply without a message list leaves the 15 rows as they were.
        activity.onGetMessageSucess(null);
        assertEquals(15, rows(list));
    }

    @Test
    public void withdrawalTakesAmountsWithCentsAndRefusesABlankOne() {
        String[] answer = new String[1];
        // The view stub keeps only the last answer, whether success or failure, in a one-element
        // array so the anonymous class can write to it.
        MyAccountPresenterImpl presenter = new MyAccountPresenterImpl(new IWithdrawalsView() {
            public void onGetWithdrawalsSucess(String withdrawals) { answer[0] = withdrawals; }
            public void onGetWithdrawalsFail(String message) { answer[0] = message; }
        });
        // An amount with cents is accepted, while a blank amount is refused with an error message.
        presenter.doGetWithdrawal("15.5", "100.50");
        assertEquals("申请提现成功！", answer[0]);
        presenter.doGetWithdrawal("", "100.50");
        assertEquals("金额有误！", answer[0]);
    }

    private static XRecyclerView host(BaseWdFragment fragment) {
        // The fragment is hosted in a plain FragmentActivity. commitNow attaches it at once, so
        // its view can be read immediately.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.id_recyclerview);
    }

    @Test
    public void balanceListPagesAndRefreshes() {
        openMain(login("buyer01", "123456"));
        XRecyclerView list = host(new PaymentFragment());
        waitFor(() -> rows(list) == 15);
        // The first balance row shows its type, amount and time, joined here with | for a single
        // comparison.
        assertEquals("购买消费|64.00|2024-04-18 14:20:00", text(list, 0, R.id.tv_cname) + "|"
                + text(list, 0, R.id.tv_balance_money) + "|" + text(list, 0, R.id.tv_pay_time));
        list.loadMore();
        // Loading more appends 3 rows to the first page of 15, and a refresh returns to 15.
        waitFor(() -> rows(list) == 18);
        list.setRefreshing(true);
        waitFor(() -> rows(list) == 15);
    }

    @Test
    public void withdrawalListShowsOnlyWithdrawals() {
        openMain(login("buyer01", "123456"));
        XRecyclerView list = host(new PctFragment());
        // The withdrawal list holds 3 records, all of type 提现, the newest being 300.00.
        waitFor(() -> rows(list) == 3);
        for (int i = 0; i < 3; i++) assertEquals("提现", text(list, i, R.id.tv_cname));
        assertEquals("300.00", text(list, 0, R.id.tv_balance_money));
    }
}
