/*
 * Shows the goods hall as a scrollable row of first-level category headers above a ViewPager that
 * holds one list fragment per category. The category list is first read as cached JSON from
 * LocalCacheUtils and parsed on a background thread. It is then requested once from the server
 * through ShoppingPresenterImpl, which receives this fragment as its IShoppingHallSortView;
 * collected goods are also turned into the same GoodsSortList shape. Every source ends in
 * backSuccess, which rebuilds the headers, pages and adapter, after which changeTab reselects the
 * category id stored by saveTableKey. EventBus events refresh the header count badges from the
 * local database or switch to a requested category.
 */
package com.calmeria.employee.start;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseFragment;
import com.calmeria.employee.foodpurchasing.FlashSaleHallListFragment;
import com.calmeria.employee.foodpurchasing.ShoppingHallListFragment;
import com.calmeria.employee.foodpurchasing.adapter.GoodsViewPagerAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.IShoppingHallSortView;
import com.calmeria.employee.search.SearchProductListActivity;
import com.calmeria.employee.start.model.domain.CollectedGoods;
import com.calmeria.employee.start.model.domain.ShopHallCategoryEvent;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps data, the header children of ll_first_navigation and fragments aligned by index: pager
 * position i, header i and data.get(i) all describe the same first-level category.
 */
public class ShoppingHallTabFragment extends BaseFragment implements IShoppingHallSortView {
    public ImageView tv_back;
    public TextView tv_bar_right;
    public TextView titleBarCollect;
    protected TextView tv_bar_title;
    protected ViewPager mViewPager;
    public LinearLayout ll_collect_empty;
    /**
     * Current first-level categories, the very list held by the last non-empty result passed to
     * backSuccess; a later empty result hides the pager but leaves this set.
     */
    List<GoodsSortList.BackinfoEntity> data;
    LinearLayout ll_bottom;
    CheckBox cb_all_select;
    TextView tv_add_shopcart;
    /**
     * Display width in pixels, read once in initData and used only to size the logout dialog.
     */
    int screenWidth;
    public RelativeLayout ll_parent;
    public FrameLayout _fl_anim_container;
    private LinearLayout ll_first_navigation;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Handed to GoodsViewPagerAdapter when it is first built; later rebuilds clear and refill this
     * same list and then call notifyDataSetChanged rather than creating a new adapter.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    protected List<Boolean> checkAllList = new ArrayList<>();
    GoodsViewPagerAdapter adapter;
    private TextView tv_goto_collect;
    private Context mContext;
    protected ShoppingPresenterImpl iShoppingPresenter;
    /**
     * Lets doGetGoodsSortList ask the server only on its first call for this fragment instance;
     * later calls read only the cached copy.
     */
    private boolean isRequest = true;
    /**
     * Set true by onGoodsSortListSuccess and reset only after backSuccess has built its pages, so
     * it is what each ShoppingHallListFragment receives; an empty network result leaves it true
     * until the next non-empty rebuild.
     */
    private boolean isFresh = false;

    /**
     * Root view kept for the fragment's lifetime, so the setup and the first load run only once
     * even when onCreateView is called again.
     */
    private View view = null;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.activity_shopping_hall, container, false);
            // initData must come first because it creates the presenter and registers on EventBus;
            // initView then finds mViewPager, which initListener needs, and the load comes last
            // because backSuccess writes into all these views.
            initData();
            initView(view);
            initListener();
            doGetGoodsSortList();
        }
        // A View can have only one parent, so the cached root is detached from the container it
        // was last attached to before it is returned to be attached again.
        ViewGroup mViewGroup = (ViewGroup) view.getParent();
        if (null != mViewGroup) {
            mViewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    List<GoodsList.BackinfoBean> goods;

    /**
     * Only when LocalCacheUtils reports a first login, reads the locally collected goods on a new
     * thread; if none are stored, the main thread sends an empty JSON array, "[]", to
     * doOfenBuyFresh with false. A non-empty table sends nothing.
     */
    public void reloadCollectedData() {
        if (LocalCacheUtils.getInstance().isFirstLogin()) {
            Observable<List<ShopCollectedTable>> observable = Observable.create(new Observable.OnSubscribe<List<ShopCollectedTable>>() {
                @Override
                public void call(Subscriber<? super List<ShopCollectedTable>> subscriber) {
                    List<ShopCollectedTable> shopCollectedTable = LocalCacheUtils.getInstance().queryAllCollectedCart();
                    subscriber.onNext(shopCollectedTable);
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            //订阅，观察者
            observable.subscribe(new Subscriber<List<ShopCollectedTable>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<ShopCollectedTable> shopCollectedTables) {
                    if (shopCollectedTables == null || shopCollectedTables.isEmpty()) {
                        CollectedGoods[] CollectedGoodsArray = new CollectedGoods[0];
                        String array = new Gson().toJson(CollectedGoodsArray);
                        iShoppingPresenter.doOfenBuyFresh(array, false);
                    }
                }
            });
        }
    }

    public void checkLoadAllDataFinish() {

    }

    private void initData() {
        mContext = getActivity();
        //获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // The presenter is given this fragment as its IShoppingHallSortView.
        iShoppingPresenter = new ShoppingPresenterImpl(this);
        // Registration happens only while the view is first built, since initData runs inside that
        // branch of onCreateView; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Two sources can each call backSuccess: the cached JSON from getSorId, parsed off the main
     * thread and delivered on it, and the server request made only on the first call. Whichever is
     * delivered later rebuilds the headers and pages again.
     */
    public void doGetGoodsSortList() {
        Observable<GoodsSortList> observable = Observable.create(new Observable.OnSubscribe<GoodsSortList>() {
            @Override
            public void call(Subscriber<? super GoodsSortList> subscriber) {
                String result = LocalCacheUtils.getInstance().getSorId();
                // A missing or empty cache, or JSON that parses to null, emits nothing, so only
                // the server request can fill the screen.
                if (result != null && result.length() > 0) {
                    Gson gson = new Gson();
                    GoodsSortList goodsSortList = gson.fromJson(result, GoodsSortList.class);
                    if (goodsSortList != null) {
                        subscriber.onNext(goodsSortList); // 将事件传递给订阅者
                        subscriber.onCompleted();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<GoodsSortList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GoodsSortList goodsSortList) {
                backSuccess(goodsSortList);
            }
        });
        if (isRequest) {
            isRequest = false;
            // The server request is keyed by the stored user id.
            iShoppingPresenter.doGetGoodsSortList(LocalCacheUtils.getInstance().getUserId());
        }
    }

    private void initView(View view) {
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        ll_first_navigation = (LinearLayout) view.findViewById(R.id.ll_first_navigation);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ll_parent = (RelativeLayout) view.findViewById(R.id.ll_parent);
        _fl_anim_container = (FrameLayout) view.findViewById(R.id._fl_anim_container);
        ll_collect_empty = (LinearLayout) view.findViewById(R.id.ll_collect_empty);
        tv_goto_collect = (TextView) view.findViewById(R.id.tv_goto_collect);
        initTitleBar(view);
        initButtom(view);
        // The bottom bar is made visible only when MainActivity's current tab is COLLECTED.
        if (MainActivity.mTabHost.getCurrentTab() == MainActivity.COLLECTED){
            ll_bottom.setVisibility(View.VISIBLE);
        }
        tv_goto_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle tells MainActivity to open the SHOPPINGHALL tab.
                Bundle bundle = new Bundle();
                bundle.putInt(MainActivity.TAB_KEY, MainActivity.SHOPPINGHALL);
                startActivity(MainActivity.class, bundle);
            }
        });
    }

    public void initButtom(View view) {
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        cb_all_select = (CheckBox) view.findViewById(R.id.cb_all_select);
        tv_add_shopcart = (TextView) view.findViewById(R.id.tv_add_shopcart);
    }

    /**
     * Persists the first category id at position so changeTab and the category event can reselect
     * it later, writing only when it differs from the stored id. position must be a valid index
     * into data; an empty or null data list skips the write.
     */
    public void saveTableKey(int position) {
        if (data != null && data.size() > 0 && (!TextUtils.equals(LocalCacheUtils.getInstance().getTabCategory(),data.get(position).getFirst_category_id()))){
            try {
                LocalCacheUtils.getInstance().setTabCategory(data.get(position).getFirst_category_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Colours header go green and every other header dark grey, and for strips of more than three
     * headers scrolls the strip so that the selected header lands one slot from the left edge.
     */
    public void navigationChange(int go) {
        for (int i = 0; i < ll_first_navigation.getChildCount(); i++) {
            View v = ll_first_navigation.getChildAt(i);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView view = (TextView) v.findViewById(R.id.tv_num);
            if (i == go) {
                tv_name.setTextColor(0xFF1EC551);
                //解决导航栏切换时，把选中的居中
                if (ll_first_navigation.getChildCount() > 3 && (i > 2 || i < ll_first_navigation.getChildCount() - 3)) {
                    // The step is the selected header's own width: with 4 headers and go = 3 this
                    // scrolls to 2 × width; with 4 headers positions 1 and 2 do not scroll, and
                    // with 3 or fewer headers none do.
                    horizontalScrollView.scrollTo((i - 1) * v.getWidth(), 0);
                }
            } else {
                tv_name.setTextColor(0xFF222222);
            }
        }
    }


    /**
     * The left title button becomes a search button, the right text opens a logout confirmation,
     * and the second right button, which opens CollectedHallActivity, starts hidden.
     */
    public void initTitleBar(View view) {
        tv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_back.setImageResource(R.mipmap.search_icon);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        tv_bar_right.setText("退出");

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchProductListActivity.class);
            }
        });
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog();
            }
        });
        titleBarCollect = (TextView) view.findViewById(R.id.tv_bar_right_second);
        titleBarCollect.setText("我的收藏");
        titleBarCollect.setVisibility(View.GONE);
        titleBarCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CollectedHallActivity.class);
            }
        });
        String title = "全部食材";
        tv_bar_title.setText(title);
    }

    /**
     * Logout confirmation: cancel only dismisses, while confirm clears the login flag in
     * LocalCacheUtils, finishes the host activity and starts LoginActivity.
     */
    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_content.setText("您确定要退出账户吗？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                LocalCacheUtils.getInstance().setIsLogin(false);
                getActivity().finish();
                startActivity(LoginActivity.class);
            }
        });
        builder.setContentView(payWayDialogView);
        //调整dialog宽度
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog is 80% of the screen width, e.g. 1080 px gives 864 px; the attributes are set
        // after setContentView and before show.
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Swiping keeps the header colours and the stored category in step with the page, the same two
     * steps a header click performs.
     */
    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //改变导航栏文字颜色
                navigationChange(position);
                saveTableKey(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The host activity must be a MainActivity for this cast.
     */
    public void jumpShopCart() {
        ((MainActivity) getActivity()).showTab(MainActivity.SHOPPINGCART);
    }

    public void updateFirstTabCount(String first_category_id, int number) {
        // Each header view carries its first category id as tag (generateHeaderView). An empty
        // result removes the headers but keeps data, so a header may be missing.
        View header = ll_first_navigation.findViewWithTag(first_category_id);
        if (header != null) {
            TextView tv_num = (TextView) header.findViewById(R.id.tv_num);
            // The badge always holds the number but is shown only when it is above zero; INVISIBLE
            // rather than GONE keeps its space in the header layout.
            tv_num.setText(number + "");
            tv_num.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateSecondTabCount(String second_category_id) {
    }

    public void updateShopCartCount(int sum) {

    }


    /**
     * Any posted GoodsChangeEvent refreshes the counts; updateCount ignores it until a non-empty
     * category list is loaded.
     */
    @Subscribe
    public void onEventMainThread(GoodsChangeEvent goodsChangeEvent) {
        if (goodsChangeEvent != null) {
            updateCount(goodsChangeEvent);
        }
    }
    //搜索界面商品点击后刷新，当前页面的数据
    @Subscribe
    public void onEventMainThread(String sreachChangeProd) {
        // Every String posted on the bus reaches this handler. Only this exact value triggers a
        // refresh, once a sort list has been loaded (updateFirstCategoryCount walks over data).
        if (sreachChangeProd.equals("SREACH_CHANGE_PRODUCT") && data != null) {
            updateFirstCategoryCount();
            updateSecondCategoryCount();
            updateTotalCount();
            updateGoodsCount();
        }
    }


    /**
     * Returns early without a non-empty data list because updateFirstCategoryCount indexes into
     * it; the order is first-level badges, second level, cart total, then goods.
     */
    private void updateCount(GoodsChangeEvent goodsChangeEvent) {
        if (data == null || data.isEmpty()) {
            return;
        }
        updateFirstCategoryCount();
        updateSecondCategoryCount();
        updateTotalCount();
        updateGoodsCount(goodsChangeEvent);
    }

    //更新购物车总数量
    private void updateTotalCount() {
        int shopCartCount = 0;
        //总数从数据库中查询出来
        shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
        // The total is queried from the local database on each call, not taken from the event's
        // contents.
        updateShopCartCount(shopCartCount);
    }

    private void updateSecondCategoryCount() {
    }
    //修改一级列表的数量
    private void updateFirstCategoryCount() {
        // For each category with a non-empty id, asks the local database for its count, using the
        // separate flash-sale query for the flash-sale id, and writes that header's badge; a
        // category with an empty id keeps its badge as it was.
        int firstCategoryCount = data.size();
        for (int i = 0; i < firstCategoryCount; i++) {
            String first_category_id = data.get(i).getFirst_category_id();
             if(!TextUtils.isEmpty(first_category_id)){
                if(first_category_id.equals("FlashSaleCategoryID")) {//限时抢购
                    int count = LocalCacheUtils.getInstance().queryFlashFirstCategoryCount();
                    updateFirstTabCount(first_category_id, count);
                }else{
                    int count = LocalCacheUtils.getInstance().queryFirstCategoryCount(first_category_id);
                    updateFirstTabCount(first_category_id, count);
                }
            }
        }
    }

    private void updateGoodsCount(GoodsChangeEvent goodsChangeEvent) {

    }

    private void updateGoodsCount() {
    }


    /**
     * Runs the category handler with an event that names no category, so it falls back to the id
     * stored by saveTableKey; before categories are loaded it returns early.
     */
    @Override
    public void onStart() {
        super.onStart();
        onEventMainThread(new ShopHallCategoryEvent());
    }

    //切换到指定的一级分类
    @Subscribe
    public void onEventMainThread(ShopHallCategoryEvent event) {
        // A category named in the event wins over the stored one; the handler returns without
        // changes when neither exists, before the views are built, or when no loaded category
        // matches.
        if (event != null) {
            String firstCategory = null;
            if (!TextUtils.isEmpty(event.first_goods_category)) {
                firstCategory = event.first_goods_category;
            }
            if (TextUtils.isEmpty(firstCategory)) {
                firstCategory = LocalCacheUtils.getInstance().getTabCategory();
            }
            if (TextUtils.isEmpty(firstCategory) || data == null || mViewPager == null || ll_first_navigation == null) {
                return;
            }
            int size = data.size();
            for (int i = 0; i < size; i++) {
                if(!TextUtils.isEmpty(data.get(i).getFirst_category_id())){
                    if (data.get(i).getFirst_category_id().equals(firstCategory)) {
                        // Only the first matching index is used; smooth page scroll, header
                        // recolouring and saving run in the same order as a header click.
                        mViewPager.setCurrentItem(i, true);
                        navigationChange(i);
                        saveTableKey(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drops the EventBus registration made in initData so events stop reaching this fragment once
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Reselects the stored category each time the fragment returns to the front; does nothing
     * before data is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeTab();
    }

    /**
     * Marks the server result with isFresh before rebuilding, so the list fragments built from it
     * receive true; it also sets the online flag that onGoodsSortListFailed clears.
     */
    @Override
    public void onGoodsSortListSuccess(GoodsSortList result) {
        LocalCacheUtils.getInstance().setOnLive(true);
        isFresh = true;
        backSuccess(result);
    }


    /**
     * Rebuilds the whole tab UI from result, replacing any earlier headers and pages; new list
     * fragments are created on every call.
     */
    public void backSuccess(GoodsSortList result) {
        fragments.clear();
        checkAllList.clear();
        // A null result or an empty category list takes the else branch, which hides the pager and
        // the bottom bar and shows the empty layout.
        if (result != null && result.getBackinfo().size() >= 1) {
            mViewPager.setVisibility(View.VISIBLE);
            ll_collect_empty.setVisibility(View.GONE);

            ll_first_navigation.removeAllViews();
            if (result.getBackinfo().size() > 0) {
                // Removes from result's own list the first category captioned "限时抢购" (flash sale)
                // and stops, so a second entry with that caption would stay.
                for (int i = 0; i < result.getBackinfo().size(); i++) {
                    GoodsSortList.BackinfoEntity entity = result.getBackinfo().get(i);
                    if (!TextUtils.isEmpty(entity.getFirst_category_caption())){
                        if(entity.getFirst_category_caption().equals("限时抢购")){
                            result.getBackinfo().remove(i);
                            break;
                        }
                    }
                }
            }
            // data now refers to result's list, so index i in data, in the header strip and in
            // fragments names the same category.
            data = result.getBackinfo();
            for (int i = 0; i < data.size(); i++) {
                GoodsSortList.BackinfoEntity entity = data.get(i);
                View view = generateHeaderView(i, entity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Top, left and bottom margins of 15dp each and no right margin, so the gap
                // between headers comes only from the next header's left margin.
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.D_15DP);
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.D_15DP);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.D_15DP);
                ll_first_navigation.addView(view, layoutParams);
                addFragments(i, entity);
            }
            // Reset only here, after addFragments has read it for every page.
            isFresh = false;//刷新普通商品完成
            // The adapter is built once; later rebuilds reuse it with the refilled fragments list.
            if (adapter == null) {
                adapter = new GoodsViewPagerAdapter(getChildFragmentManager(), fragments);
                mViewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Selects the stored category or page 0, which also recolours the headers away from
            // the initial colour set in generateHeaderView.
            changeTab();//默认选择那个标签
            // The limit equals the category count, e.g. 6 for six categories, so every page stays
            // alive instead of being rebuilt on swipes.
            mViewPager.setOffscreenPageLimit(data.size());
            // Fills the new headers' badges, which start hidden at 0, from the local database.
            updateCount(new GoodsChangeEvent());
        } else {
            ll_collect_empty.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            ll_first_navigation.removeAllViews();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the given fragments from the child FragmentManager in one transaction, walking from
     * the last adapter position down to 0. oldFragments must hold at least as many entries as the
     * adapter reports, or get throws IndexOutOfBoundsException; before an adapter is set nothing
     * happens.
     */
    public void switchViewPages(List<Fragment> oldFragments) {
        if (mViewPager.getAdapter() != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int index = mViewPager.getAdapter().getCount() - 1; index >= 0; index--) {
                Fragment removeFragment = oldFragments.get(index);
                ft.remove(removeFragment);
            }
            ft.commit();
        }
    }

    /**
     * Reselects the page whose first category id matches the one stored by saveTableKey; with no
     * stored id or no match it falls back to page 0, which saveTableKey then stores.
     */
    public void changeTab(){
        if (data != null && !data.isEmpty()) {
            String firstCategory = LocalCacheUtils.getInstance().getTabCategory();
            boolean isChange = false;
            if (!TextUtils.isEmpty(firstCategory)) {
                for (int i = 0; i < data.size(); i++) {
                    if(!TextUtils.isEmpty(data.get(i).getFirst_category_id())){
                        if (data.get(i).getFirst_category_id().equals(firstCategory)) {
                            navigationChange(i);
                            mViewPager.setCurrentItem(i);
                            saveTableKey(i);
                            isChange = true;
                            break;
                        }
                    }
                }
            }
            if (!isChange) {
                navigationChange(0);
                saveTableKey(0);
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Builds the page for category i: the flash-sale id gets a FlashSaleHallListFragment, every
     * other id, an empty one included, a ShoppingHallListFragment. Pages are appended, so calls
     * must go in index order; backSuccess passes data.get(i) as entity, so id, caption and
     * children describe one category.
     */
    public void addFragments(int i, GoodsSortList.BackinfoEntity entity) {
        String sortId = data.get(i).getFirst_category_id();
        String parent_sort_name = data.get(i).getFirst_category_caption();
        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList = entity.getFirst_category_childrens();
        if (!TextUtils.isEmpty(sortId)) {
            if(sortId.equals("FlashSaleCategoryID")){//限时抢购
                fragments.add(FlashSaleHallListFragment.newInstance(secondList, sortId,i,parent_sort_name));
            }else{
                addShopFragment(i, sortId, secondList, parent_sort_name);
            }
        } else {
            addShopFragment(i, sortId, secondList, parent_sort_name);
        }
    }

    public void addShopFragment(int i, String sortId, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList, String parent_sort_name) {
        // isFresh is passed as it stands while backSuccess is building pages.
        fragments.add(ShoppingHallListFragment.newInstance(secondList, sortId, i, parent_sort_name,isFresh));
    }

    /**
     * Each header is tagged with its first category id so updateFirstTabCount can find it with
     * findViewWithTag; its badge starts hidden at 0, and the click handler keeps index i until the
     * strip is rebuilt.
     */
    @NonNull
    private View generateHeaderView(int i, GoodsSortList.BackinfoEntity entity) {
        View view = View.inflate(getActivity(), R.layout.item_shoping_hall_first_navigation, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        // Initial colour for the first header only; changeTab, called after the strip is built,
        // recolours all headers through navigationChange.
        if (i == 0) {
            tv_name.setTextColor(0xFFFF7043);
        }
        tv_name.setText(entity.getFirst_category_caption());
        tv_name.setTextSize(14);
        tv_num.setVisibility(View.INVISIBLE);
        tv_num.setText("0");
        tv_num.setTextSize(14);
        view.setTag(entity.getFirst_category_id());
        final int item = i;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(item, true);
                navigationChange(item);
                saveTableKey(item);
            }
        });
        return view;
    }

    @Override
    public void onGoodsSortListFailed(String errorMessage) {
        // This server message means there are no categories: the empty layout is shown while
        // existing headers and pages stay as they are.
        if (errorMessage.equals("暂无相关数据")) {//没有数据时显示空布局
            ll_collect_empty.setVisibility(View.VISIBLE);
        } else {
            // The online flag is set true just before the check and false after it, so after any
            // other failure it ends false until onGoodsSortListSuccess sets it again.
            LocalCacheUtils.getInstance().setOnLive(true);
            if (LocalCacheUtils.getInstance().isOnLive()) {
                ToastUtils.show(mContext, errorMessage);
            }
            LocalCacheUtils.getInstance().setOnLive(false);
        }
    }

    /**
     * Stores each returned collected item locally, then rebuilds the tabs from the whole local
     * table rather than only this response: each row of queryAllCollectedCartSort becomes a
     * first-level category and queryAllCollectedChildren supplies its second-level entries. An
     * empty or null goods list changes nothing on screen.
     */
    @Override
    public void onGoodsCollectedListSuccess(CollectedList results) {
        List<CollectedList.BackinfoEntity.GoodsEntity> collectList = results.getBackinfo().getGoods();
        if (collectList != null && collectList.size() > 0) {
            for (int i = 0; i < collectList.size(); i++) {//保存所有数据，插入
                ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
                shopCollectedTable.translate(collectList.get(i));
                LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, 1);
            }

            List<ShopCollectedTable> result = LocalCacheUtils.getInstance().queryAllCollectedCart();
            if (result != null && result.size() > 0) {
                GoodsSortList goodsSortList = new GoodsSortList();
                List<GoodsSortList.BackinfoEntity> entity = new ArrayList<>();
                List<ShopCollectedTable> sortList = LocalCacheUtils.getInstance().queryAllCollectedCartSort();
                for (int i = 0; i < sortList.size(); i++) {//保存所有父级ID
                    GoodsSortList.BackinfoEntity backinfoEntity = new GoodsSortList.BackinfoEntity();
                    backinfoEntity.setFirst_category_caption(sortList.get(i).getGoods_parent_sort_name());
                    backinfoEntity.setFirst_category_id(sortList.get(i).getGoods_parent_sort_id());
                    String parentId = sortList.get(i).getGoods_parent_sort_id();
                    List<ShopCollectedTable> childrenList = LocalCacheUtils.getInstance().queryAllCollectedChildren(parentId);
                    List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> Childrens = new ArrayList<>();
                    for (int j = 0; j < childrenList.size(); j++) {
                        GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity childrenEntity = new GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity();
                        String secondName = childrenList.get(j).getGoods_sort_name();
                        String secondId = childrenList.get(j).getGoods_sort_id();
                        childrenEntity.setSecond_category_caption(secondName);
                        childrenEntity.setSecond_category_id(secondId);
                        Childrens.add(childrenEntity);
                    }
                    backinfoEntity.setFirst_category_childrens(Childrens);
                    entity.add(backinfoEntity);
                }
                // The built list goes through backSuccess like a server result, so a category
                // captioned "限时抢购" would be dropped there too.
                goodsSortList.setBackinfo(entity);
                backSuccess(goodsSortList);
            }
        }
    }

    /**
     * Failure is only shown as a toast; the current tabs stay.
     */
    @Override
    public void onGoodsCollectedListFailed(String errorMessage) {
        ToastUtils.show(mContext, errorMessage);
    }
}
