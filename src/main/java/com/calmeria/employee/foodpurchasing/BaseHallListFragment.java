package com.calmeria.employee.foodpurchasing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseFragment;
import com.calmeria.employee.foodpurchasing.adapter.FoodShoppingGoodsBaseAdapter;
import com.calmeria.employee.foodpurchasing.adapter.FoodShoppingSecondNavigationAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.IShoppingHallListFragmentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 采购---商品列表基类
 * <p>
 * One page of a hall: second-level categories on the left, the goods of the first category on the
 * right, grouped under a title row per second category. Subclasses say where the goods, the cart
 * rows and the second categories come from; this class turns them into rows and keeps both lists
 * in step.
 */
public abstract class BaseHallListFragment extends BaseFragment implements IShoppingHallListFragmentView {

    /**
     * First category id of this page.
     */
    protected String sortId;
    protected String parent_sort_name;
    protected List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData;
    /**
     * 是否从网络请求最新商品列表
     */
    protected boolean isRequst;
    protected IShoppingPresenter iShoppingPresenter;

    public FoodShoppingGoodsBaseAdapter goodsAdapter;
    /**
     * Rows shown by goodsAdapter: title rows and goods rows. The adapter keeps this very list, so
     * it is only ever refilled, never replaced.
     */
    public List<GoodsList.BackinfoBean> goodsData = new ArrayList<>();

    /**
     * Goods of the last list passed to backGoodsListSuccess, before grouping.
     */
    private List<GoodsList.BackinfoBean> loadedGoods;
    private FoodShoppingSecondNavigationAdapter secondNavigationAdapter;
    private LinearLayoutManager goodsLayoutManager;
    private Subscription secondDataSubscription;
    /**
     * True between the user starting to drag the goods list and the list coming to rest. Only
     * then does scrolling move the selection of the second categories.
     */
    private boolean isUserScroll = false;
    private View view = null;

    /**
     * 获取当前分类的商品列表数据, then hand it to backGoodsListSuccess.
     */
    public abstract void getGoodsList();

    /**
     * Cart rows whose counts are shown in this page's steppers.
     */
    public abstract List<ShopCartTable> queryShopCart();

    /**
     * Emits the second-level categories of sortId.
     */
    public abstract Observable<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>> getSecondData();

    /**
     * Must assign goodsAdapter, built on goodsData.
     */
    public abstract void initGoodsAdapter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only keys that are present are read, so values assigned directly on the instance (as
        // FlashSaleHallListFragment does) survive when there are no arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("sortId")) {
                sortId = bundle.getString("sortId");
            }
            if (bundle.containsKey("isRequst")) {
                isRequst = bundle.getBoolean("isRequst");
            }
            if (bundle.containsKey("parent_sort_name")) {
                parent_sort_name = bundle.getString("parent_sort_name");
            }
            if (bundle.containsKey("secondNavigationData")) {
                secondNavigationData = (List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>) bundle.getSerializable("secondNavigationData");
            }
        }
        iShoppingPresenter = new ShoppingPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per instance; the first build also loads the goods once.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_hall_list, container, false);
            initView(view);
            getGoodsList();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        RecyclerView rv_second_navigation = (RecyclerView) view.findViewById(R.id.rv_second_navigation);
        rv_second_navigation.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> navigation = secondNavigationData;
        if (null == navigation) {
            navigation = new ArrayList<>();
        }
        secondNavigationAdapter = new FoodShoppingSecondNavigationAdapter(getActivity(), navigation, new SecondNavigationOnItemClickListener());
        rv_second_navigation.setAdapter(secondNavigationAdapter);

        RecyclerView rv_goods = (RecyclerView) view.findViewById(R.id.rv_goods);
        goodsLayoutManager = new LinearLayoutManager(getActivity());
        rv_goods.setLayoutManager(goodsLayoutManager);
        initGoodsAdapter();
        goodsAdapter.setFragment(this);
        rv_goods.setAdapter(goodsAdapter);
        rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isUserScroll = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isUserScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isUserScroll) {
                    return;
                }
                // The section of the top row is the one highlighted on the left.
                int first = goodsLayoutManager.findFirstVisibleItemPosition();
                if (first >= 0 && first < goodsData.size()) {
                    secondNavigationAdapter.notifySectionSelected(goodsData.get(first).getSectionFirstPosition());
                }
            }
        });

        secondDataSubscription = getSecondData().subscribe(new Subscriber<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> childrens) {
                // An empty result keeps the categories the page was created with.
                if (null != childrens && !childrens.isEmpty()) {
                    secondNavigationData = childrens;
                    secondNavigationAdapter.changeData(childrens);
                    secondNavigationAdapter.notifyDataSetChanged();
                    if (null != loadedGoods) {
                        refreshGoodsData();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != secondDataSubscription) {
            secondDataSubscription.unsubscribe();
        }
    }

    /**
     * Shows the given goods. Called with the cached list first and with the fresh one when the
     * request answers; each call replaces the rows shown before.
     */
    public void backGoodsListSuccess(GoodsList goodsList) {
        if (null == goodsList) {
            return;
        }
        loadedGoods = goodsList.getBackinfo() != null ? goodsList.getBackinfo() : new ArrayList<GoodsList.BackinfoBean>();
        refreshGoodsData();
    }

    @Override
    public void onGoodsListSuccess(GoodsList goodsList) {
        backGoodsListSuccess(goodsList);
    }

    /**
     * The rows already shown stay. Every page of the pager loads at once, so only the page in view
     * shows the message.
     */
    @Override
    public void onGoodsListFailed(String errorMessage) {
        if (null != getActivity() && getUserVisibleHint() && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(getActivity(), errorMessage);
        }
    }

    /**
     * Rebuilds goodsData from loadedGoods: one section per second category that has goods, in the
     * order of the navigation, then one section per remaining goods_sort_id, titled with its
     * goods_sort_name. Stepper counts come from the cart, and ticks of goods still listed are kept.
     * Each navigation entry's position is set to its title row, or -1 when it has no goods.
     */
    private void refreshGoodsData() {
        Map<String, Boolean> checked = new HashMap<>();
        for (GoodsList.BackinfoBean row : goodsData) {
            if (!row.is_Title() && row.is_checked()) {
                checked.put(row.getGoods_id(), true);
            }
        }
        Map<String, Double> counts = new HashMap<>();
        List<ShopCartTable> carts = queryShopCart();
        if (null != carts) {
            for (ShopCartTable cart : carts) {
                counts.put(cart.getGoods_id(), cart.getGoods_num());
            }
        }

        List<GoodsList.BackinfoBean> rest = new ArrayList<>(loadedGoods);
        List<GoodsList.BackinfoBean> rows = new ArrayList<>();
        if (null != secondNavigationData) {
            for (GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity entity : secondNavigationData) {
                List<GoodsList.BackinfoBean> section = takeSection(rest, entity.getSecond_category_id());
                if (section.isEmpty()) {
                    entity.setPosition(-1);
                } else {
                    entity.setPosition(rows.size());
                    addSection(rows, entity.getSecond_category_caption(), section);
                }
            }
        }
        while (!rest.isEmpty()) {
            List<GoodsList.BackinfoBean> section = takeSection(rest, rest.get(0).getGoods_sort_id());
            addSection(rows, section.get(0).getGoods_sort_name(), section);
        }

        for (GoodsList.BackinfoBean row : rows) {
            if (!row.is_Title()) {
                Double count = counts.get(row.getGoods_id());
                row.setGoods_num(null != count ? count : 0);
                if (checked.containsKey(row.getGoods_id())) {
                    row.setIs_checked(true);
                }
            }
        }
        goodsData.clear();
        goodsData.addAll(rows);
        if (null != goodsAdapter) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes from rest, and returns in order, the goods whose goods_sort_id equals
     * secondCategoryId.
     */
    private List<GoodsList.BackinfoBean> takeSection(List<GoodsList.BackinfoBean> rest, String secondCategoryId) {
        List<GoodsList.BackinfoBean> section = new ArrayList<>();
        Iterator<GoodsList.BackinfoBean> iterator = rest.iterator();
        while (iterator.hasNext()) {
            GoodsList.BackinfoBean goods = iterator.next();
            if (TextUtils.equals(goods.getGoods_sort_id(), secondCategoryId)) {
                section.add(goods);
                iterator.remove();
            }
        }
        return section;
    }

    private void addSection(List<GoodsList.BackinfoBean> rows, String caption, List<GoodsList.BackinfoBean> section) {
        int sectionFirstPosition = rows.size();
        GoodsList.BackinfoBean title = new GoodsList.BackinfoBean();
        title.setIs_Title(true);
        title.setGoods_name(caption);
        title.setSectionFirstPosition(sectionFirstPosition);
        rows.add(title);
        for (GoodsList.BackinfoBean goods : section) {
            goods.setIs_Title(false);
            goods.setSectionFirstPosition(sectionFirstPosition);
            rows.add(goods);
        }
    }

    /**
     * 二级分类点击: brings the category's title row to the top of the goods list.
     */
    class SecondNavigationOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == secondNavigationData || position < 0 || position >= secondNavigationData.size()) {
                return;
            }
            int sectionFirstPosition = secondNavigationData.get(position).getPosition();
            if (sectionFirstPosition >= 0 && sectionFirstPosition < goodsData.size()) {
                goodsLayoutManager.scrollToPositionWithOffset(sectionFirstPosition, 0);
                secondNavigationAdapter.notifySectionSelected(sectionFirstPosition);
            }
        }
    }

    /**
     * 商品点击: opens the goods detail, as a flash-sale detail when the goods carries a
     * TFlashSaleID.
     */
    class GoodsOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 0 || position >= goodsData.size() || goodsData.get(position).is_Title()) {
                return;
            }
            GoodsList.BackinfoBean goods = goodsData.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", goods.getGoods_id());
            bundle.putString("TFlashSaleCategoryID", goods.getTFlashSaleID());
            startActivity(GoodsDetailActivity.class, bundle);
        }
    }
}
