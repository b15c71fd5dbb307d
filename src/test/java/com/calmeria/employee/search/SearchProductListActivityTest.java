/*
 * Drives the search screen through Robolectric: keyword search with paged results, asking again
 * after a failed page, empty and unmatched keywords, the stored keyword history, and the result
 * rows' cart stepper and detail link. Each test first calls openSearch, which keeps the main
 * screen's controller in main and the search activity in search. The other helpers read search, so
 * they only work after openSearch. Row positions are offset by one because the list's first
 * adapter position is a refresh header.
 */
package com.calmeria.employee.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.GoodsDetailActivity;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.search.model.domain.KeyWord;
import com.calmeria.employee.start.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchProductListActivityTest extends AppTest {

    /**
     * Kept as a controller so a test can deliver a new intent to the running main screen.
     */
    private ActivityController<MainActivity> main;
    private SearchProductListActivity search;

    /** Logs in as buyer01 and taps the search icon of the hall's title bar. */
    private void openSearch() {
        main = openMain(login("buyer01", "123456"));
        main.get().getSupportFragmentManager().findFragmentByTag("全部食材").getView().findViewById(R.id.iv_back).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // Checking the started component first makes a wrong target fail here rather than when the
        // activity is built.
        assertEquals(SearchProductListActivity.class.getName(), started.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchProductListActivity.class, started).setup().get();
    }

    /** Opens the search screen again, as the search icon does. */
    private void reopenSearch() {
        // Builds a fresh search activity, so the history saved by an earlier search is read again
        // on setup.
        Intent intent = new Intent(main.get(), SearchProductListActivity.class);
        search = Robolectric.buildActivity(SearchProductListActivity.class, intent).setup().get();
    }

    private void searchFor(String keyWord) {
        ((EditText) search.findViewById(R.id.et_serch)).setText(keyWord);
        search.findViewById(R.id.tv_search).performClick();
    }

    private XRecyclerView results() {
        return search.findViewById(R.id.xrv_product_detial);
    }

    /** The number of result rows (the list also holds a refresh header and a load-more footer). */
    private int count() {
        // Example: ten results give an adapter count of 12, so this returns 10.
        return results().getAdapter().getItemCount() - 2;
    }

    /** The i-th result row, scrolled into view. */
    private View row(int i) {
        // Scrolling first makes the layout manager create a view at that position, and idle lets
        // the layout pass run before the lookup.
        results().scrollToPosition(i + 1);
        idle();
        return results().getLayoutManager().findViewByPosition(i + 1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordListsMatchingGoodsTenAPage() {
        openSearch();
        searchFor("菇");
        // Ten rows make one page; loadMore then fetches the second page, which holds the eleventh
        // match.
        waitFor(() -> count() == 10);
        assertEquals("鲜香菇", text(row(0), R.id.tv_product_name));
        results().loadMore();
        waitFor(() -> count() == 11);
        assertEquals("秀珍菇", text(row(10), R.id.tv_product_name));
        // A refresh reloads only the first page, so the count drops back to ten.
        results().setRefreshing(true);
        waitFor(() -> count() == 10);
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        openSearch();
        searchFor("菇");
        waitFor(() -> count() == 10);
        // The port is kept so the server can restart at the address the app already uses.
        int port = server.getPort();
        server.stop();
        int shown = ShadowToast.shownToastCount();
        results().loadMore();
        // Counting toasts rather than reading their text shows that the failed page was answered,
        // whatever the message.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        server = BackendServer.start(port);
        // This second loadMore must still reach the server, so the earlier failure must not have
        // ended paging.
        results().loadMore();
        waitFor(() -> count() == 11);
        assertEquals("秀珍菇", text(row(10), R.id.tv_product_name));
    }

    @Test
    public void emptyOrUnmatchedKeywordToasts() {
        openSearch();
        // A blank keyword is refused before any request and is not saved to the history table.
        searchFor(" ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DataSupport.count(KeyWord.class));
        searchFor("榴莲");
        // The count is two: one toast for the blank keyword and one for the unmatched keyword.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("没有搜索到相关\"榴莲\"信息,请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRowSearchesAgainAndClearEmptiesIt() {
        openSearch();
        searchFor("菠菜");
        waitFor(() -> count() == 2);
        reopenSearch();
        ListView history = search.findViewById(R.id.lv_keyWords);
        assertEquals(View.VISIBLE, history.getVisibility());
        // One search leaves one history entry.
        assertEquals(1, history.getAdapter().getCount());
        shadowOf(history).performItemClick(0);
        waitFor(() -> count() == 2);
        assertEquals("菠菜", ((EditText) search.findViewById(R.id.et_serch)).getText().toString());

        reopenSearch();
        search.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, DataSupport.count(KeyWord.class));
        assertEquals(View.GONE, search.findViewById(R.id.lv_keyWords).getVisibility());
    }

    @Test
    public void resultStepperFillsTheCartAndRowOpensTheDetail() {
        openSearch();
        searchFor("菠菜");
        waitFor(() -> count() == 2);
        row(0).findViewById(R.id.add_view_imgbtn).performClick();
        List<ShopCartTable> cart = DataSupport.findAll(ShopCartTable.class);
        assertEquals("G3002", cart.get(0).getGoods_id());
        assertEquals(1, cart.get(0).getGoods_num(), 0);
        // The title bar total follows the cart after a single stepper tap.
        assertEquals("1", text(search.getWindow().getDecorView(), R.id.tv_title_all_num));

        row(1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G3002", detail.getStringExtra("goodsId"));
        search.findViewById(R.id.car).performClick();
        // Delivering the car button's intent to the running main screen should switch its tab host
        // to the cart.
        main.newIntent(shadowOf(search).getNextStartedActivity());
        assertEquals(MainActivity.SHOPPINGCART, MainActivity.mTabHost.getCurrentTab());
    }
}
