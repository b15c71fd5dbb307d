/*
 * Shows order management as a two-page ViewPager, pending and reviewed orders, bound to a
 * SlidingTabLayout. The root view is inflated and set up once per fragment instance, then detached
 * from any old parent and reused on later onCreateView calls. initData rebuilds both page lists
 * and a new adapter and reopens the page in currentPos. It runs at setup, on an EventBus "FRESH"
 * string, and in onResume when tabIndex is 2. currentPos starts from the hosting activity's
 * "tabIndex" intent extra and then follows page selection.
 */
package com.calmeria.employee.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.base.BaseFragment;
import com.calmeria.employee.ingredientspurchase.VerifiedOrderFragment;
import com.calmeria.employee.ingredientspurchase.VerifyOrderFragment;
import com.calmeria.employee.ingredientspurchase.customview.SlidingTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderTabFragment extends BaseFragment{

    private ViewPager vp_order_order;
    private ImageView iv_back;
    private TextView tv_bar_title;
    private TextView tv_bar_right;

    /**
     * Set to the pager's current item in onPause and to currentPos on a refresh event; onResume
     * rebuilds only when it is 2.
     */
    public int tabIndex = 0;
    /**
     * Page to show after each initData.
     */
    public int currentPos = 0;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private MyPagerAdapter mAdapter;
    private List<String> titles = new ArrayList<String>();
    private SlidingTabLayout tab_layout;
    /**
     * Cached root view that makes inflation, EventBus registration and setup happen only once per
     * instance.
     */
    View view;
    int screenWidth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view==null){
            view = inflater.inflate(R.layout.activity_purchaseorder_new,container,false);

            EventBus.getDefault().register(this);
            AppContext.instance.type = 0;
            initView(view);
            initData();
            setListener();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // A cached view still attached to its previous container must be removed first, or adding
        // it to the new parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        // A missing extra gives 0, the pending page.
        if (getActivity().getIntent()!=null){
            currentPos=getActivity().getIntent().getIntExtra("tabIndex",0);
        }

        vp_order_order = (ViewPager) view.findViewById(R.id.vp_order_order);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        vp_order_order = (ViewPager) view.findViewById(R.id.vp_order_order);
        tab_layout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        tv_bar_title.setText("订单管理");
        tv_bar_right.setVisibility(View.GONE);
    }

    private void initData() {
        // Clearing first keeps repeated calls at exactly two titles and two fragments instead of
        // appending more.
        titles.clear();
        mFragments.clear();
        titles.add("待审核");
        titles.add("已审核");

        mFragments.add(new VerifyOrderFragment());
        mFragments.add(new VerifiedOrderFragment());

        // A new adapter on the activity's fragment manager is made on every call.
        mAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        vp_order_order.setAdapter(mAdapter);

        //设置下划线控制器
        tab_layout.setViewPager(vp_order_order);

        mAdapter.notifyDataSetChanged();
        // Reopens the remembered page, e.g. currentPos 1 shows the reviewed page after a rebuild.
        vp_order_order.setCurrentItem(currentPos);

        //设置未读消息红点的位置
        for(int i=0;i<titles.size();i++) {
            // Applies the same margins to each title's dot, one per index.
            tab_layout.setMsgMargin(i, 3, 10);
        }
    }

    private void setListener() {
        vp_order_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected position is tracked, so a later rebuild can return to it.
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments, two after initData.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * A rebuild finds the pages already in the fragment manager by tag and shows those, not
         * the new ones getItem would give, so mFragments takes the pages that are shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabIndex == 2){
            initData();
        }
        try {
            // Marks the current page visible; an exception, such as a bad index into mFragments,
            // is swallowed.
            mFragments.get(vp_order_order.getCurrentItem()).setUserVisibleHint(true);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onEventMainThread(String fresh){
        // Only the exact string "FRESH" triggers a rebuild; other String events are ignored.
        if (fresh.equals("FRESH")){
            tabIndex = currentPos;
            Log.i("order08","tabIndex"+tabIndex);
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the page in view at pause for the check in onResume.
        tabIndex = vp_order_order.getCurrentItem();
    }

    @Override
    public void onDestroy() {
        // Pairs with the single register call made when the view was first inflated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
