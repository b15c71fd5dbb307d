/*
 * Checks that tapping the favourite icon on a search result stores the favourite both locally and
 * on the server, and that tapping it again removes it from both. The test logs in, opens the
 * search screen from the hall's title bar and searches. Before each tap it waits until the first
 * result's icon shows the expected drawable. results is set once the search runs, and icon reads
 * it.
 */
package com.calmeria.employee.search;

import android.view.View;
import android.widget.EditText;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.start.CollectedHallTest;
import com.calmeria.employee.start.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchFavouriteTest extends AppTest {

    /**
     * Assigned after the search click, so it must be set before icon is called.
     */
    private XRecyclerView results;

    /** The favourite icon of the first result, once the list shows it with the given icon. */
    private View icon(int iconRes) {
        // Position 1 is the first result because position 0 of the XRecyclerView holds its refresh
        // header. Each check guards the next, so the wait keeps polling instead of throwing while
        // the row or icon is not laid out yet. The background's resource id tells which state the
        // icon is in.
        waitFor(() -> results.getLayoutManager().findViewByPosition(1) != null
                && results.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_collection) != null
                && shadowOf(results.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_collection).getBackground())
                .getCreatedFromResId() == iconRes);
        return results.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_collection);
    }

    @Test
    public void favouriteIconAddsAndCancelsOnTheServer() {
        MainActivity main = openMain(login("buyer01", "123456")).get();
        main.getSupportFragmentManager().findFragmentByTag("全部食材").getView().findViewById(R.id.iv_back).performClick();
        SearchProductListActivity search = Robolectric.buildActivity(SearchProductListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_serch)).setText("上海青");
        search.findViewById(R.id.tv_search).performClick();
        results = search.findViewById(R.id.xrv_product_detial);

        icon(R.mipmap.no_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the collected icon again confirms that the row redrew after the toast, not
        // only that the server answered.
        icon(R.mipmap.collectiond);
        assertEquals(1, DataSupport.where("goods_id = ?", "G3001").count(ShopCollectedTable.class));
        // G3001 joins the account's three server favourites, so the server list grows from three
        // ids to four.
        assertEquals("G3001|G3002|G3003|G3101|", CollectedHallTest.serverFavourites());

        icon(R.mipmap.collectiond).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        icon(R.mipmap.no_collection);
        assertEquals(0, DataSupport.count(ShopCollectedTable.class));
        // Cancelling empties the local table and brings the server list back to its three original
        // ids.
        assertEquals("G3002|G3003|G3101|", CollectedHallTest.serverFavourites());
    }
}
