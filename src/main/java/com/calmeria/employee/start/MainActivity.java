/*
 * Runs the app's main screen: a bottom tab bar of four fragments built with FragmentTabHost, where
 * the fragment classes, labels and icons are matched by index. onCreate fills the fragment list,
 * then builds the tabs from it, then registers this activity with AppContext and starts
 * VersionService. Other code switches tabs through the static mTabHost and showTab, or through a
 * new intent carrying TAB_KEY. A back press shows a hint, and a second press within two seconds
 * ends the process.
 */
package com.calmeria.employee.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.start.service.VersionService;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.model.domain.UserInfo;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IMyAccountView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements IMyAccountView{

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show it.
     */
    private long exitTime = 0;//退出

    /**
     * Fragment classes in tab order, index-matched with mTextViewArray and mImageViewArray.
     */
    private List<Class<?>> tabFragments = new ArrayList<>();// 存放fragment

    /**
     * Static so other code can switch tabs; it is set again by each onCreate through initView.
     */
    public static FragmentTabHost mTabHost; //tab

    private LayoutInflater inflater;

    /**
     * Tab indexes that follow the order tabFragments is filled in initData.
     */
    public static final int SHOPPINGHALL = 0;//购物大厅
    public static final int SHOPPINGCART = 1;//购物车
    public static final int ORDER = 2;//订单管理
    public static final int COLLECTED = 3;//收藏

    public static final String TAB_KEY = "mainactivity_key";

    private String mTextViewArray[] = {"全部食材", "购物车", "订单","收藏"};
    private int mImageViewArray[] = {R.drawable.tab_shop_hall_selector, R.drawable.tab_shop_cart_selector,
            R.drawable.tab_shop_mine_selector, R.drawable.tab_index_selector};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must precede initView, whose loop adds one tab per entry of tabFragments; with an empty
        // list no tabs would be added.
        initData();
        initView();
        checkServerVersion();//检查版本更新
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        super.onSaveInstanceState(outState, persistentState);
    }

    private void checkServerVersion() {
        //添加集合
        AppContext.instance.addMainActivity(this);

        Intent serviceIntent = new Intent(MainActivity.this,VersionService.class);
        startService(serviceIntent);
    }

    private void initData() {
        tabFragments.add(ShoppingHallTabFragment.class);
        tabFragments.add(ShopCartTabFragment.class);
        tabFragments.add(OrderTabFragment.class);
        tabFragments.add(CollectedHallTabFragment.class);

        MyAccountPresenterImpl mAccountPresenter = new MyAccountPresenterImpl(this);
        // Queries user info for the cached user id, with the result coming back through
        // onQueryUserInfoSucess or onQueryUserInfoFail.
        mAccountPresenter.doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt gives 0 when the key is absent, so extras without TAB_KEY switch to
            // SHOPPINGHALL.
            int tab = bundle.getInt(TAB_KEY);
            showTab(tab);
        }
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; the fragments are placed in R.id.tab_content.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabFragments.size(); i++) {
            // The label doubles as the tab tag, which getTabFragment later uses to find the
            // fragment.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, tabFragments.get(i), null);
        }
    }

    /**
     * 自定义底部icon图标
     */
    private View getTabItemView(int index) {
        View view = inflater.inflate(R.layout.item_main_tab, null);
        TextView tabContent = (TextView) view.findViewById(R.id.item_main_tab_view);
        // Puts the tab icon above the label text.
        setDrawableTop(tabContent, mImageViewArray[index], 1, 90);
        tabContent.setText(mTextViewArray[index]);

        return view;
    }

    public void showTab(int mTabType) {
        mTabHost.setCurrentTab(mTabType);
    }

    public void showTab(int mTabType, String category) {
        // The category is stored in LocalCacheUtils before the switch, so it is set by the time
        // the tab is shown.
        LocalCacheUtils.getInstance().setTabCategory(category);
        mTabHost.setCurrentTab(mTabType);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The image loader cache is cleared on every pause.
        ImageLoaderManager.getInstance().clearImageLoaderCache();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (null != mTabHost) {
                // Calls onResume directly on the current tab's fragment; any exception here is
                // printed, not thrown.
                Fragment fragment = getTabFragment(mTabHost.getCurrentTab());
                if (null != fragment) {
                    fragment.onResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取子fragment
     */
    public Fragment getTabFragment(int index) {

        Fragment fragment = null;
        try {
            // Returns null when the fragment list is null or empty, or index names no tab. The
            // list is not in tab order, so the tab's fragment is found by its tag, the label.
            if ((null != getSupportFragmentManager().getFragments()) && !(getSupportFragmentManager().getFragments().isEmpty())) {
                // An index of 4 or more returns null; a negative index throws, is caught below and
                // also yields null.
                if (mTextViewArray.length <= index) {
                    return null;
                }
                fragment = getSupportFragmentManager().findFragmentByTag(mTextViewArray[index]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addMainActivity call made in checkServerVersion.
        AppContext.instance.removeMainActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: exitTime 0, press at 10000 ms shows the hint and sets exitTime 10000; a
            // press at 11500 (1500 apart) finishes and exits, while one at 13000 (3000 apart)
            // shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.show(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Both branches consume the back key, so super is skipped for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {

    }

    @Override
    public void onQueryUserInfoFail(String msg) {

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.onBackPressed.
        finish();
    }

}
