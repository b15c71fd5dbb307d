/*
 * Hosts two inspection order lists in swipeable tabs under a titled bar whose right button offers
 * logout. onCreate lays out the screen and measures its width for the logout dialog. It then finds
 * the views, builds the tabs and starts tracking the selected page. Tab titles and fragments live
 * in parallel lists that the pager adapter reads by the same position. Confirming logout clears
 * the login flag, closes this screen and opens the login screen.
 */
package com.calmeria.employee.Inspection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.ingredientspurchase.customview.SlidingTabLayout;
import com.calmeria.employee.start.LoginActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.PayDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 验货管理
 */
public class InspectionActivity extends BaseActivity {

    ViewPager vpOrderOrder;
    SlidingTabLayout tabLayout;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Screen width in pixels, read in onCreate and used to size the logout dialog.
     */
    int screenWidth;
    TextView tvLoginOut;
    TextView tv_bar_title;
    ImageView ivMessage;
    public int tabIndex = 0;
    /**
     * Last page selected in the pager. init moves the pager here, which is 0 on first creation.
     */
    public int currentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // initView must run before init and setListener, because both use the pager it finds.
        initView();
        init();
        setListener();
    }


    private void initView() {
        vpOrderOrder = (ViewPager) findViewById(R.id.vp_order_order);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        tvLoginOut = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("验货管理");
        tv_bar_title.setVisibility(View.VISIBLE);
        tvLoginOut.setText("退出");
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showMessageDialog();
            }
        });

    }

    private void setListener() {
        vpOrderOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void init() {
        // Both lists are cleared first, so calling init again does not add duplicate tabs.
        titles.clear();
        mFragments.clear();

        // Titles and fragments must be added in the same order and number: the adapter's count
        // comes from mFragments, while page titles are indexed into titles.
        titles.add("待验货");
        titles.add("已验货");

        mFragments.add(new NoInspectionFragment());
        mFragments.add(new AlreadyInspectionFragment());
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpOrderOrder.setAdapter(mAdapter);

        tabLayout.setViewPager(vpOrderOrder);
        mAdapter.notifyDataSetChanged();
        vpOrderOrder.setCurrentItem(currentPos);
        // Each tab index, one per title, gets the same message-margin setting.
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.setMsgMargin(i, 3, 10);
        }
    }

    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_content.setText("您确定要退出账户吗？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // The flag is cleared, this activity finishes, and only then is login started, so
                // Back from the login screen does not return here.
                LocalCacheUtils.getInstance().setIsLogin(false);
                finish();
                startActivity(LoginActivity.class);

            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog takes 80% of the screen width, truncated to int. On a screen 1080 pixels wide
        // that is 864 pixels.
        lp.width = (int) (screenWidth * 0.8); //设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * viewpager adapter
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments, so titles must hold at least as many entries or
            // getPageTitle fails for the extra positions.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instances built in init rather than creating new ones for each
            // position.
            return mFragments.get(position);
        }
    }
}
