package com.calmeria.employee.Inspection;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Opens the inspection screens as an inspector. */
abstract class InspectionTestBase extends AppTest {

    /**
     * Logs in on the login screen, which saves the login and turns the inspector away, then starts
     * InspectionActivity as its host does, marking the login as the buyers' host does.
     */
    static InspectionActivity openInspection(String name, String password) {
        login(name, password);
        LocalCacheUtils.getInstance().setIsLogin(true);
        return Robolectric.buildActivity(InspectionActivity.class).setup().get();
    }

    /** The list of that pager page, once it shows rows. */
    static XRecyclerView list(InspectionActivity activity, Class<? extends BaseInspectionFragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page) {
                XRecyclerView list = fragment.getView().findViewById(R.id.id_recyclerview);
                // Past the refresh header and the load-more footer.
                waitFor(() -> list.getChildCount() > 2);
                return list;
            }
        }
        throw new AssertionError(page);
    }

    /** The shown list row holding that text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Taps the row of that order and opens the detail it asks for, once it shows the goods. */
    static InspectionOrderDetailAcitvity openDetail(InspectionActivity activity, Class<? extends BaseInspectionFragment> page, String dealSn) {
        row(list(activity, page), dealSn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        InspectionOrderDetailAcitvity detail = Robolectric.buildActivity(InspectionOrderDetailAcitvity.class, intent).setup().get();
        ViewGroup goods = detail.findViewById(R.id.product_details_xrv);
        waitFor(() -> goods.getChildCount() > 2);
        return detail;
    }

    /** The texts of the view's shown text views, each followed by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
