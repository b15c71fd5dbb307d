/*
 * Searches goods by keyword and shows the results in a paged, pull-to-refresh list, with the
 * stored search history shown until a search starts. A search from the keyboard, the search button
 * or a history entry resets page to 1 and asks SearchPresenterImpl for PAGINATION items. The
 * presenter answers through the ISearchKeyWordView callbacks, which rebuild or extend the shared
 * products list behind ProductAdapter. Collect and uncollect requests arrive as EventBus
 * CollectedEvents, go to ShoppingPresenterImpl, and come back through the ICollectedView
 * callbacks, which update the item and the local cache. The EventBus registration made in onCreate
 * is undone in onDestroy.
 */
package com.calmeria.employee.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.foodpurchasing.GoodsDetailActivity;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.ICollectedView;
import com.calmeria.employee.search.adapter.ProductAdapter;
import com.calmeria.employee.search.adapter.SearchKeyWordAdapter;
import com.calmeria.employee.search.model.domain.KeyWord;
import com.calmeria.employee.search.presenter.ISearchPresenter;
import com.calmeria.employee.search.presenter.SearchPresenterImpl;
import com.calmeria.employee.search.view.ISearchKeyWordView;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProductListActivity extends BaseActivity implements ISearchKeyWordView, View.OnClickListener, ICollectedView {

    // 输入关键字
    private EditText et_search;
    // 返回
    private ImageView iv_finish;
    // 搜索
    private TextView tv_search;
    // 前往购物车
    private TextView tv_go_shopcar;
    /**
     * Results header row; initView hides it, searchDetail shows it, and an empty first page hides
     * it again.
     */
    private LinearLayout linearLayout2;
    /**
     * Shows the local shopping-cart total from LocalCacheUtils.queryTotalCount, refreshed after
     * each loaded page and on the SREACH_CHANGE_PRODUCT event.
     */
    private TextView tv_title_all_num;
    // 搜索历史记录
    private ListView lv_keyWords;
    private XRecyclerView xrv_product_detial;
    // 清除
    private TextView tv_clear;
    // 删除当前的内容
    private ImageView iv_delete;
    // 购物车
    public ImageView image_car;
    // 动画容器
    public FrameLayout _fl_anim_container;

    /**
     * Created in initHistroy only when stored history is non-empty; it shares the keyWords list,
     * so changes to that list show after notifyDataSetChanged.
     */
    private SearchKeyWordAdapter adapter;

    // 上拉分页
    private final int PAGINATION = 10;
    /**
     * One-based page of the current search: reset to 1 by searchDetail and onRefresh, raised by
     * onLoadMore and lowered again when that page fails; both result callbacks read it to tell a
     * first load from a later one.
     */
    private int page = 1;

    // 当前搜索关键字
    private String keyWord = "";

    private List<KeyWord> keyWords;
    private ISearchPresenter presenter;
    /**
     * Backing list of productAdapter, changed in place so the adapter keeps the same reference;
     * item clicks and collect callbacks index into it by position.
     */
    private List<GoodsList.BackinfoBean> products;
    private ProductAdapter productAdapter;
    public RelativeLayout rl_search;
    /**
     * Sends collect and cancel-collect requests; results come back through this activity's
     * ICollectedView methods.
     */
    private ShoppingPresenterImpl iShoppingPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        //注册订阅者
        EventBus.getDefault().register(this);
        // initView must run first because initData and setListener use the views it looks up;
        // initHistroy runs last and creates the keyword adapter.
        initView();
        initData();
        setListener();
        initHistroy();
    }

    private void initData() {
        setIsCanFinish(this, true);
        products = new ArrayList<>();
        productAdapter = new ProductAdapter(SearchProductListActivity.this, products, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 将商品通过ID传递到具体详情页面
                Bundle bundle = new Bundle();
                // The adapter position indexes products directly, since that is the same list
                // handed to ProductAdapter.
                bundle.putString("goodsId", products.get(position).getGoods_id());
                startActivity(GoodsDetailActivity.class, bundle);
            }
        }, SearchProductListActivity.this);
        xrv_product_detial.setLayoutManager(new LinearLayoutManager(SearchProductListActivity.this));
        // Pull-down calls LoadingListener.onRefresh and reaching the end calls onLoadMore, once
        // setListener registers the listener.
        xrv_product_detial.setPullRefreshEnabled(true);
        xrv_product_detial.setLoadingMoreEnabled(true);
        xrv_product_detial.setAdapter(productAdapter);

        // Both presenters take this activity as their view and report back through its callbacks.
        presenter = new SearchPresenterImpl(this);
        iShoppingPresenter = new ShoppingPresenterImpl(this);
        ImageLoaderManager.getInstance().setPauseOnScroll(xrv_product_detial);
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     *
     * @param string
     */
    @Subscribe
    public void onEventMainThread(String string) {
        // Any other String posted on the bus is ignored.
        if (string.equals("SREACH_CHANGE_PRODUCT")) {
            int shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
            tv_title_all_num.setText( shopCartCount + "");
        }
    }

    @Subscribe
    public void onEventMainThread(CollectedEvent collectedEvent) {
        try {
            if (collectedEvent != null) {
                // The event is acted on only when the product now at its position still has the
                // same goods, attribute and sort ids; an out-of-range position throws and is
                // caught below, so position 4 after a reload to 3 items sends no request.
                if (products.get(collectedEvent.position).getGoods_id().equals(collectedEvent.goods_id) &&
                        products.get(collectedEvent.position).getGoods_attr_id().equals(collectedEvent.goods_property_id) &&
                        products.get(collectedEvent.position).getGoods_sort_id().equals(collectedEvent.goods_sort_id)) {
                    //点击立即收藏
                    if (collectedEvent.isCollected == 0) {
                        // isCollected 0 means the item is not collected yet, so the tap collects
                        // it with sort, parent sort, goods and property ids; any other value
                        // cancels by goods and property id.
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("goods_sort_id", collectedEvent.goods_sort_id);
                        parameters.put("goods_parent_sort_id", collectedEvent.goods_parent_sort_id);
                        parameters.put("goods_id", collectedEvent.goods_id);
                        parameters.put("goods_property_id", collectedEvent.goods_property_id);
                        // The event goes along so the callbacks can find the item again by its
                        // position and goods id.
                        iShoppingPresenter.doCollected(parameters, collectedEvent);
                    } else {
                        //点击取消收藏
                        iShoppingPresenter.doCancelCollected(collectedEvent.goods_id, collectedEvent.goods_property_id, collectedEvent);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the match or the request call is only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据商品构建收藏事件
     * @param position
     * @param goods
     */
    public void doCollected(int position, GoodsList.BackinfoBean goods) {
        CollectedEvent collectedEvent = new CollectedEvent();
        collectedEvent.position = position;
        collectedEvent.isCollected = goods.getIs_collect();
        collectedEvent.goods_id = goods.getGoods_id();
        collectedEvent.goods_sort_id = goods.getGoods_sort_id();
        collectedEvent.goods_parent_sort_id = goods.getGoods_sort_id_parent();
        collectedEvent.goods_property_id = goods.getGoods_attr_id();
    }

    private void setListener() {
        // 监听历史记录的选择
        lv_keyWords.setOnItemClickListener(new KeyWordsOnItemClickListener());
        tv_go_shopcar.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        image_car.setOnClickListener(this);
        xrv_product_detial.setLoadingListener(new LoadingListener());
        // 键盘回车事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs for the IME send action or a hardware Enter key; other editor
                // actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 软键盘动作不带按键事件时按抬起处理
                    switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
                        // An Enter key gives a down and an up event; only the up runs the search,
                        // while the down goes to default and is consumed, so one key press
                        // searches once.
                        case KeyEvent.ACTION_UP:
                            keyWord = et_search.getText().toString().trim();
                            // Input is trimmed first, so a blank entry is rejected here with no
                            // search and no history entry.
                            if (TextUtils.isEmpty(keyWord)) {
                                ToastUtils.show(AppContext.instance, "请输入关键字");
                                return false;
                            } else {
                                // The keyword is stored in history before the search starts.
                                LocalCacheUtils.getInstance().saveKeyWord(keyWord);
                                searchDetail(keyWord);
                            }
                        // The successful up case falls through here and reports the event as
                        // handled.
                        default:
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void initView() {
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        setDrawableLeft(tv_clear, R.mipmap.qingchu_black, 10, 45, 50);
        tv_go_shopcar = (TextView) findViewById(R.id.tv_go_shopcar);
        image_car = (ImageView) findViewById(R.id.car);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        tv_title_all_num = (TextView) findViewById(R.id.tv_title_all_num);
        lv_keyWords = (ListView) findViewById(R.id.lv_keyWords);
        xrv_product_detial = (XRecyclerView) findViewById(R.id.xrv_product_detial);
        et_search = (EditText) findViewById(R.id.et_serch);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        // Results header, cart count and cart icon stay hidden until searchDetail shows them.
        lv_keyWords.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        tv_title_all_num.setVisibility(View.GONE);
        image_car.setVisibility(View.GONE);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        _fl_anim_container = (FrameLayout) findViewById(R.id._fl_anim_container);
    }

    @Override
    public void onGetKeyWordSuccess(List<KeyWord> keyWords) {
        // The list is refilled in place rather than replaced because the adapter holds this same
        // list.
        this.keyWords.clear();
        this.keyWords.addAll(keyWords);
        adapter.notifyDataSetChanged();
        lv_keyWords.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetProductDetialSuccess(List<GoodsList.BackinfoBean> product) {
        // Collect flags come from the local collected cache by goods id, overriding the server's
        // values.
        if (product != null && !product.isEmpty()) {
            for (GoodsList.BackinfoBean backBean : product) {
                boolean isExist = LocalCacheUtils.getInstance().isExistInCollected(backBean.getGoods_id());
                backBean.setIs_collect(isExist ? 1 : 0);
            }
        }
        // Page 1 stops the refresh spinner and replaces earlier results; later pages stop the
        // load-more spinner and are appended.
        if (page == 1) {
            xrv_product_detial.refreshComplete();
            // An empty first page clears the earlier results and hides the header views.
            if (product == null || product.isEmpty()) {
                products.clear();
                productAdapter.notifyDataSetChanged();
                linearLayout2.setVisibility(View.GONE);
                tv_title_all_num.setVisibility(View.GONE);
                image_car.setVisibility(View.GONE);
                ToastUtils.show(SearchProductListActivity.this, "没有搜索到相关\"" + keyWord + "\"信息,请重试");
                return;
            }
            // Cleared only once a non-empty first page has arrived, so during a refresh the old
            // results stay until new ones replace them.
            products.clear();
        } else {
            xrv_product_detial.loadMoreComplete();
        }

        // A page shorter than 10, the same size as PAGINATION, ends paging: 7 items on page 2 set
        // no-more, which only searchDetail or onRefresh clears.
        if (product.size() < 10) {
            xrv_product_detial.setNoMore(true);
        }
        // 更新数量
        List<GoodsList.BackinfoBean> updateProducts = updateListCount(product);
        // Items with an empty goods id have already been dropped by updateListCount.
        products.addAll(updateProducts);
        productAdapter.notifyDataSetChanged();
        int shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
        tv_title_all_num.setText( shopCartCount + "");
    }

    /**
     * Copies the cart quantity onto each server item whose goods id is in the local cart, and
     * keeps only items with a non-empty goods id, in server order. With several cart rows of one
     * goods id the last row's goods_num wins; items not in the cart keep their own goods_num.
     * Example: server items A, an item without id, and B, with the cart holding A at 3, give [A
     * with 3, B unchanged].
     */
    private List<GoodsList.BackinfoBean> updateListCount(List<GoodsList.BackinfoBean> product) {
        List<GoodsList.BackinfoBean> kept = new ArrayList<>();


        int size = product.size();
        // 从购物车里面取出当前的数量
        List<ShopCartTable> allInShopCart = LocalCacheUtils.getInstance().queryAllShopCart();
        int cartSize = allInShopCart.size();
        for (int i = 0; i < size; i++) { // 服务端获取的列表
            GoodsList.BackinfoBean current = product.get(i);
            String goods_id = current.getGoods_id();
            if (!TextUtils.isEmpty(goods_id)) {
                for (int j = 0; j < cartSize; j++) {
                    ShopCartTable cartTable = allInShopCart.get(j);
                    String c_goods_id = cartTable.getGoods_id();
                    if (goods_id.equals(c_goods_id)) {
                        current.setGoods_num(cartTable.getGoods_num());
                    }
                }
                kept.add(current);
            }

        }

        return kept;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car:
            // Both the cart icon and the go-to-cart text open MainActivity with mainactivity_key
            // set to 1.
            case R.id.tv_go_shopcar:
                // 跳转到主界面的购物车
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key",1);
                startActivity(MainActivity.class,bundle);
                break;
            // 清除
            case R.id.tv_clear:
                clearHistory();
                break;
            // 清空查询字符串
            case R.id.iv_delete:
                et_search.setText("");
                lv_keyWords.setVisibility(View.GONE);
                break;
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_search:
                // Same checks as the keyboard path: blank input only shows a toast, anything else
                // is saved to history and searched.
                keyWord = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtils.show(AppContext.instance, "请输入关键字");
                } else {
                    LocalCacheUtils.getInstance().saveKeyWord(keyWord);
                    searchDetail(keyWord);
                }
                break;
        }
    }


    private void initHistroy() {
        keyWords = LocalCacheUtils.getInstance().findAllKey();

        // The clear button and history list show only when at least one stored keyword exists, and
        // only then is the adapter created.
        if (keyWords != null && keyWords.size() > 0) {
            tv_clear.setVisibility(View.VISIBLE);
            lv_keyWords.setVisibility(View.VISIBLE);
            adapter = new SearchKeyWordAdapter(this, keyWords);
            lv_keyWords.setAdapter(adapter);
        } else {
            lv_keyWords.setVisibility(View.GONE);
            tv_clear.setVisibility(View.GONE);
        }
    }

    private void clearHistory() {
        LocalCacheUtils.getInstance().clearSearchKeyword();
        ToastUtils.show(this, "清除成功");
        lv_keyWords.setVisibility(View.GONE);
        tv_clear.setVisibility(View.GONE);
    }

    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {
        ToastUtils.show(this, "收藏成功");
        // The toast shows even if the list changed meanwhile; only an item that still matches is
        // updated.
        if (stillShows(collectedEvent)) {
            // The adapter is refreshed first, then the local collected cache gets the item through
            // ShopCollectedTable.translate.
            products.get(collectedEvent.position).setIs_collect(1);
            productAdapter.notifyDataSetChanged();
            GoodsList.BackinfoBean current = products.get(collectedEvent.position);
            current.setIs_collect(1);
            ShopCollectedTable table = new ShopCollectedTable();
            // translate's result replaces table. The cache write passes the item's collect flag,
            // which is 1 here.
            table = table.translate(current);
            LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(table, current.getIs_collect());
            doCollected(collectedEvent.position, products.get(collectedEvent.position));

        }
    }

    /**
     * The list may have been reloaded while the request ran; only the same goods at its position
     * is marked.
     */
    private boolean stillShows(CollectedEvent collectedEvent) {
        // TextUtils.equals also matches two null goods ids. Example: position 5 after the list
        // shrank to 3 items gives false, so nothing changes.
        return collectedEvent != null && collectedEvent.position < products.size()
                && TextUtils.equals(products.get(collectedEvent.position).getGoods_id(), collectedEvent.goods_id);
    }

    @Override
    public void onCollectedFailed(String errorMessage) {
        ToastUtils.show(this, "收藏失败");
    }

    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {
        ToastUtils.show(this, "取消收藏成功");
        // Mirror of onCollectedSuccess with flag 0; the cache write passes 0 along with the
        // translated table.
        if (stillShows(collectedEvent)) {
            products.get(collectedEvent.position).setIs_collect(0);
            productAdapter.notifyDataSetChanged();

            GoodsList.BackinfoBean current = products.get(collectedEvent.position);
            current.setIs_collect(0);
            ShopCollectedTable table = new ShopCollectedTable();
            table = table.translate(current);
            LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(table, current.getIs_collect());
            doCollected(collectedEvent.position, products.get(collectedEvent.position));

        }
    }

    @Override
    public void onCancelCollectedFailed(String errorMessage) {
        ToastUtils.show(this, "取消收藏失败");
    }

    /**
     * 查询匹配的产品信息
     *
     * @param keyWord
     */
    private void searchDetail(String keyWord) {
        // Switches from history to results: the history list hides while the results header, cart
        // count and cart icon show.
        lv_keyWords.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.VISIBLE);
        tv_title_all_num.setVisibility(View.VISIBLE);
        image_car.setVisibility(View.VISIBLE);
        xrv_product_detial.setVisibility(View.VISIBLE);
        // A new search clears any no-more state left from the previous keyword before page 1 is
        // requested.
        xrv_product_detial.setNoMore(false);
        page = 1;
        presenter.doGetProductDetial(PAGINATION, page, keyWord);
        // 隐藏软件盘
        KeyBoadUtils.hideSoftKeyboard(this, et_search);
        // The clear-history button stays hidden while results are shown.
        tv_clear.setVisibility(View.GONE);
    }

    /**
     * 监听历史记录的点击事件
     */
    class KeyWordsOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The chosen history entry becomes the current keyword; it is already stored, so it is
            // not saved again, and the edit text is filled after the request is sent.
            keyWord = keyWords.get(position).getKeyWord();
            searchDetail(keyWord);
            et_search.setText(keyWord);
        }

    }

    @Override
    public void onGetProductDetialFaild(String msg) {
        ToastUtils.show(SearchProductListActivity.this, msg);
        // page decides which spinner to stop: refresh for the first page, load-more otherwise. A
        // failed later page is asked for again by the next load-more.
        if (page == 1) {
            xrv_product_detial.refreshComplete();
        } else {
            xrv_product_detial.loadMoreComplete();
            page -= 1;
        }
    }

    /**
     * 上拉下列监听
     */
    class LoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Refresh repeats the current keyWord from page 1 and allows loading more again.
            xrv_product_detial.setNoMore(false);
            page = 1;
            presenter.doGetProductDetial(PAGINATION, page, keyWord);
        }

        @Override
        public void onLoadMore() {
            // page is raised before the request; onGetProductDetialFaild lowers it again if this
            // page fails, so the next load-more asks for the same page.
            page += 1;
            presenter.doGetProductDetial(PAGINATION, page, keyWord);
        }
    }

}
