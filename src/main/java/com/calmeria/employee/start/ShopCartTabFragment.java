/*
 * Shows the shopping cart as one ListView whose list mixes three kinds of ShopCartTable rows: a
 * header for each supplier, that supplier's goods rows, and a bottom row holding the subtotal of
 * its checked goods. Each time the fragment starts, checkHasData switches the empty view on or
 * off, and init reloads all cart rows from LocalCacheUtils on an io thread, regroups them and
 * passes the result to the main thread. The main thread then refills mShopCartTables and refreshes
 * the select-all box and the total labels. Select-all, edit mode, deletion and confirm all work on
 * that shared list. Confirm turns the checked goods into a JSON array and submits it through
 * ShoppingPresenterImpl, whose results come back through the IConfirmOrderView callbacks here.
 */
package com.calmeria.employee.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.LazyFragment;
import com.calmeria.employee.foodpurchasing.GoodsDetailActivity;
import com.calmeria.employee.foodpurchasing.adapter.ShopCarAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrder;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.employee.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.IConfirmOrderView;
import com.calmeria.employee.start.adapter.ShopCartSupplyAdapter;
import com.calmeria.employee.start.model.domain.ShopCartSupply;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCartTabFragment extends LazyFragment implements View.OnClickListener, IConfirmOrderView {
    private TextView tv_bar_right;
    private TextView tv_bar_title;
    private ListView mListView;
    /**
     * Checked, non-defective goods rows from the last confirm tap; getJsonStr,
     * onSubmitOrderSuccess and updateLastGoodsNumber read it, and it stays null until the first
     * confirm.
     */
    private List<ShopCartTable> shopCarProducts;
    private int screenWidth;
    private IShoppingPresenter presenter;
    private TextView tv_price;
    private TextView tv_allsvip_price;
    private TextView tv_confirm;
    private ShopCarAdapter adapter;
    /**
     * Filled by getJsonStr and serialized by SubmitOrder, so getJsonStr must run first.
     */
    private ConfirmOrder[] comfirmOrderArray;
    private CheckBox checkBox;
    private ImageView iv_back;
    private TextView tv_bar_left_second;
    /**
     * Latest checked state of the select-all box, set by its change listener; also updated when
     * changeAllCheckBox sets the box in code.
     */
    public boolean isNewChecked;
    private TextView close;
    private RelativeLayout rl_no_product;
    private LinearLayout ll_bottom_confirm;
    private TextView btn_shopping, btn_look, tv_delete;

    private TextView tv_recharge;
    /**
     * Mixed header, goods and bottom rows in display order; the adapter is built on this list
     * object, so it is refilled in place and never reassigned.
     */
    private List<ShopCartTable> mShopCartTables = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while the lazy view
        // and its widgets are still null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView looks up views, and setListener needs those
        // views, so this order is fixed.
        setContentView(R.layout.activity_shop_car);
        initView();
        setListener();
        screenWidth = DeviceUtils.getScreenWidth(getActivity());
        presenter = new ShoppingPresenterImpl(this);

    }

    /**
     * Copies each row's last purchase count into its goods count when the saved count is above
     * zero; rows with no saved count keep their current number. Neither the price labels nor the
     * bottom subtotals are recomputed here.
     */
    public void updateLastGoodsNumber() {
        if (mShopCartTables != null) {
            ToastUtils.show(getActivity(), "正在更新");
            // 更新上一次购买数量
            for (int i = 0; i < mShopCartTables.size(); i++) {
                double last_goods_number = mShopCartTables.get(i).getLast_goods_number();
                if (last_goods_number > 0) {
                    mShopCartTables.get(i).setGoods_num(last_goods_number);
                }
            }
            adapter.notifyDataSetChanged();

            ToastUtils.show(getActivity(),"更新成功");
            // Also updates the rows kept from the last confirm, which may be the same objects as
            // in mShopCartTables unless init has reloaded since.
            if (shopCarProducts != null) {
                for (int i = 0; i < shopCarProducts.size(); i++) {
                    double last_goods_number2 = shopCarProducts.get(i).getLast_goods_number();
                    if (last_goods_number2 > 0) {
                        shopCarProducts.get(i).setGoods_num(last_goods_number2);
                    }
                }
            }
        }
    }

    /**
     * Builds the display list off the main thread: each run of adjacent rows with the same
     * supplier id gets a header before it and a bottom row after it, with a subtotal of that run's
     * checked goods. Example: A1, A2, B1 becomes header A, A1, A2, bottom A, header B, B1, bottom
     * B. Rows of one supplier that come back from the cache with other suppliers between them form
     * separate groups.
     */
    private void init() {
        Observable<List<ShopCartTable>> dbObservable = Observable.create(new Observable.OnSubscribe<List<ShopCartTable>>() {
            @Override
            public void call(Subscriber<? super List<ShopCartTable>> subscriber) {
                // This local list shadows the field, so the io thread never touches the list the
                // adapter reads; onNext copies the result across on the main thread.
                List<ShopCartTable> mShopCartTables = new ArrayList<>();
                List<ShopCartTable> shopCartTables = LocalCacheUtils.getInstance().queryAllShopCart();
                if (mShopCartTables.size() > 0) {
                    mShopCartTables.clear();
                }
                String lastSupplier_id = "";
                double minTotalPrice = 0;
                double maxTotalPrice = 0;
                double minTotalSvipPrice = 0;
                double maxTotalSvipPrice = 0;
                int shopCartSize = shopCartTables.size();
                for (int i = 0; i < shopCartSize; i++) {
                    ShopCartTable shopCartTable = shopCartTables.get(i);
                    // The collected flag is refreshed on every load, so changes made in the
                    // collected list show up the next time the tab starts.
                    boolean existInCollected = LocalCacheUtils.getInstance().isExistInCollected(shopCartTable.getGoods_id());
                    shopCartTable.setIs_collect(existInCollected ? 1 : 0);
                    String currentSupplier_id = shopCartTable.getSupplier_id();
                    // A null supplier id never equals the previous id, so each such row starts its
                    // own header.
                    if (!lastSupplier_id.equals(currentSupplier_id)) {
                        // 这里需要一个变量来保存上个阶段的供应商id
                        lastSupplier_id = currentSupplier_id;
                        // 新供应商开始时插入头部条目
                        ShopCartTable tShopCartTable = new ShopCartTable();
                        // New headers start checked; the pass after this loop unchecks any header
                        // that has an unchecked goods row.
                        tShopCartTable.setCheck(true);
                        tShopCartTable.setHeader(true);
                        tShopCartTable.setSupplier_id(currentSupplier_id);
                        tShopCartTable.setSupplier_name(shopCartTable.getSupplier_name());
                        tShopCartTable.setSupplier_money(shopCartTable.getSupplier_money());
                        tShopCartTable.setSupplier_memo(shopCartTable.getSupplier_memo());
                        mShopCartTables.add(tShopCartTable);

                    }

                    // 累加选中商品的小计价格
                    if (shopCartTable.isCheck()) {
                        minTotalPrice = ArithUtils.add(minTotalPrice, shopCartTable.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, shopCartTable.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, shopCartTable.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, shopCartTable.getSvipMaxTotalPrice());
                    }
                    // 子条目既不是头部也不是尾部
                    shopCartTable.setHeader(false);
                    shopCartTable.setBottom(false);
                    // A goods row shows its own min–max range; the bottom rows below show the
                    // group's running sums.
                    shopCartTable.setShowPrice(PriceFormatUtils.componetPrice(shopCartTable.getMinTotalPrice(), shopCartTable.getMaxTotalPrice()));
                    shopCartTable.setShowSvipPrice(PriceFormatUtils.componetPrice(shopCartTable.getSvipMinTotalPrice(), shopCartTable.getSvipMaxTotalPrice()));
                    mShopCartTables.add(shopCartTable);

                    // 不是最后一个元素
                    if (i + 1 < shopCartSize) {
                        ShopCartTable nShopCartTable = shopCartTables.get(i + 1);
                        String nextSupplierId = nShopCartTable.getSupplier_id();
                        // 计算当前的供应商id和下一个供应商id是否相等
                        if (!nextSupplierId.equals(shopCartTable.getSupplier_id())) {
                            // 不相等插入
                            ShopCartTable nTbShopCartTable = new ShopCartTable();
                            nTbShopCartTable.setBottom(true);
                            nTbShopCartTable.setSupplier_memo(shopCartTable.getSupplier_memo());
                            nTbShopCartTable.setSupplier_name(shopCartTable.getSupplier_name());
                            nTbShopCartTable.setSupplier_id(currentSupplier_id);
                            nTbShopCartTable.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                            nTbShopCartTable.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                            nTbShopCartTable.setSupplier_money(shopCartTable.getSupplier_money());
                            mShopCartTables.add(nTbShopCartTable);
                            // 清零
                            minTotalPrice = maxTotalPrice = minTotalSvipPrice = maxTotalSvipPrice = 0;
                        }
                    } else if (i + 1 == shopCartSize) {
                        // 最后一条数据的处理逻辑
                        ShopCartTable nTbShopCartTable = new ShopCartTable();
                        // The last goods row always closes its group, so every header has a
                        // matching bottom row. An empty cart adds no rows and emits an empty list.
                        nTbShopCartTable.setBottom(true);
                        nTbShopCartTable.setSupplier_id(currentSupplier_id);
                        nTbShopCartTable.setSupplier_name(shopCartTable.getSupplier_name());
                        nTbShopCartTable.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                        nTbShopCartTable.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                        nTbShopCartTable.setSupplier_money(shopCartTable.getSupplier_money());
                        nTbShopCartTable.setSupplier_memo(shopCartTable.getSupplier_memo());
                        mShopCartTables.add(nTbShopCartTable);
                        // 清零
                        minTotalPrice = maxTotalPrice = minTotalSvipPrice = maxTotalSvipPrice = 0;
                    }
                }

                // 供应商下有未选中的子条目时，取消该供应商头部的选中
                int index = 0;
                // index holds the position of the most recent header, so one unchecked goods row
                // in a group unchecks that group's header.
                for (int i = 0; i < mShopCartTables.size(); i++) {
                    ShopCartTable tShopCartTable = mShopCartTables.get(i);
                    if (tShopCartTable.isHeader()) {
                        index = i;
                    } else if (!tShopCartTable.isBottom()) {
                        if (!tShopCartTable.isCheck()) {
                            mShopCartTables.get(index).setCheck(false);
                            mShopCartTables.get(index).setIsCheck(false);
                        }
                    }
                }
                subscriber.onNext(mShopCartTables);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The query and regrouping run on Schedulers.io(); the results are delivered on the
        // Android main thread, where the views may be touched.
        dbObservable.subscribe(new Subscriber<List<ShopCartTable>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<ShopCartTable> list) {
                // Clear plus addAll keeps the same list object that was given to the adapter in
                // initView.
                mShopCartTables.clear();
                mShopCartTables.addAll(list);
                changeAllCheckBox();
                adapter.notifyDataSetChanged();
                // getSvipPrice must run before getAllprice: it resets the label, and getAllprice
                // then appends to it.
                getSvipPrice();
                getAllprice();
            }
        });
    }

    /**
     * Counts the checked goods rows for the confirm button and appends "-" plus the summed
     * getMaxTotalPrice to the label set by getSvipPrice. Calling it twice without getSvipPrice in
     * between appends twice.
     */
    private void getAllprice() {
        int itemCount = mShopCartTables.size();
        double minWeightPrice = 0;
        double maxWeightPrice = 0;
        int goodsNum = 0;
        for (int i = 0; i < itemCount; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            if (shopCartTable.isCheck() && !shopCartTable.isHeader() && !shopCartTable.isBottom()) {
                goodsNum++;
                minWeightPrice = ArithUtils.add(minWeightPrice, shopCartTable.getMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, shopCartTable.getMaxTotalPrice());
            }
        }
        // Example: label "¥12.5" and a max of 20.0 gives "¥12.5-20.0"; if the label already reads
        // "¥20.0", nothing is appended and a single price shows.
        if (!tv_allsvip_price.getText().toString().equals("¥" + maxWeightPrice)) {
            tv_allsvip_price.append("-" + maxWeightPrice);
        }
        // Only goods rows are counted, so headers and bottom rows never inflate the number.
        tv_confirm.setText("去下单(" + goodsNum + ")");
    }

    /**
     * Sums the svip prices of the checked goods rows and resets the total label to "¥" plus the
     * min sum; getAllprice finishes the label.
     */
    private void getSvipPrice() {
        int itemCount = mShopCartTables.size();
        double minWeightPrice = 0;
        double maxWeightPrice = 0;
        for (int i = 0; i < itemCount; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            if (shopCartTable.isCheck() && !shopCartTable.isHeader() && !shopCartTable.isBottom()) {
                minWeightPrice = ArithUtils.add(minWeightPrice, shopCartTable.getSvipMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, shopCartTable.getSvipMaxTotalPrice());
            }
        }
        // setText replaces the whole label, which is what lets getAllprice append without piling
        // up old ranges.
        tv_allsvip_price.setText("¥" + minWeightPrice);
    }

    private void initView() {
        tv_bar_left_second = (TextView) findViewById(R.id.tv_bar_left_second);
        tv_bar_left_second.setVisibility(View.VISIBLE);

        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_allsvip_price = (TextView) findViewById(R.id.tv_allsvip_price);
        checkBox = (CheckBox) findViewById(R.id.cb_all_select);
        tv_bar_right.setText("编辑");
        tv_bar_title.setText("购物车");
        mListView = (ListView) findViewById(R.id.lv_shopcar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        close = (TextView) findViewById(R.id.close);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        rl_no_product = (RelativeLayout) findViewById(R.id.rl_no_product);
        ll_bottom_confirm = (LinearLayout) findViewById(R.id.ll_bottom_confirm);
        btn_shopping = (TextView) findViewById(R.id.btn_shopping);
        btn_look = (TextView) findViewById(R.id.btn_look);
        // The adapter gets the field list while it is still empty; init fills it later on each
        // start.
        adapter = new ShopCarAdapter(getActivity(), mShopCartTables);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);

        // With the list still empty, the label becomes "¥0.0", getAllprice appends nothing because
        // the max is 0.0, and the button reads "去下单(0)".
        getSvipPrice();
        getAllprice();
        ImageLoaderManager.getInstance().setPauseOnScroll(mListView);
    }

    private void checkHasData() {
        // Visibility follows the cache at once, while init fills the list asynchronously
        // afterwards.
        changeViewByShopCart();
        init();
    }

    private void changeViewByShopCart() {
        // With no cached rows, the list, bottom bar and edit button are hidden and the empty
        // layout is shown.
        boolean hasData = LocalCacheUtils.getInstance().queryHasData();
        if (hasData) {
            rl_no_product.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            ll_bottom_confirm.setVisibility(View.VISIBLE);
            tv_bar_right.setVisibility(View.VISIBLE);
        } else {
            rl_no_product.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            ll_bottom_confirm.setVisibility(View.GONE);
            tv_bar_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Reloads on every start, so cart changes made on other tabs show up when this tab
        // returns.
        checkHasData();
    }

    private void setListener() {
        tv_bar_left_second.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores last purchase counts.
                updateLastGoodsNumber();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both empty-cart buttons cast the host to MainActivity and switch its tab, so this
        // fragment needs that activity as host.
        btn_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showTab(MainActivity.SHOPPINGHALL);
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showTab(MainActivity.COLLECTED);
            }
        });
        tv_bar_right.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when changeAllCheckBox sets the box in code, so isNewChecked always
                // holds the box's current state.
                isNewChecked = isChecked;
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isNewChecked
                // already holds the new state; this call only sets it again.
                checkBox.setChecked(isNewChecked);
                int size = mShopCartTables.size();
                for (int i = 0; i < size; i++) {
                    ShopCartTable childData = mShopCartTables.get(i);
                    // Headers and bottom rows follow the box in memory, but only goods rows are
                    // written to the cache.
                    childData.setCheck(isNewChecked);
                    if (!childData.isHeader() && !childData.isBottom()) {
                        LocalCacheUtils.getInstance().updateAllShopCart(childData);
                    }
                }
                getSvipPrice();
                getAllprice();
                // getTotalPrice rewrites the bottom subtotals before notifyDataSetChanged redraws
                // them.
                getTotalPrice();
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the mixed list, so a header or bottom row is passed here too;
                // those rows get no goods id in init and open nothing.
                ShopCartTable childData = mShopCartTables.get(position);
                if (childData.isHeader() || childData.isBottom()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", childData.getGoods_id());
                bundle.putString("TFlashSaleCategoryID", childData.getTFlashSaleID());
                startActivity(GoodsDetailActivity.class, bundle);
            }
        });

    }

    /**
     * Sweeps the list once, adding up checked goods rows; on each bottom row it writes the running
     * sums as that group's subtotal and resets them. Example: header, A1 checked (5–6), A2
     * unchecked, bottom gives the bottom row componetPrice(5, 6). It relies on each bottom row
     * coming after its own goods rows.
     */
    private void getTotalPrice() {

        double minTotalPrice = 0, maxTotalPrice = 0, minTotalSvipPrice = 0, maxTotalSvipPrice = 0;
        for (int i = 0; i < mShopCartTables.size(); i++) {
            if (!mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck()) {
                minTotalPrice = ArithUtils.add(minTotalPrice, mShopCartTables.get(i).getMinTotalPrice());
                maxTotalPrice = ArithUtils.add(maxTotalPrice, mShopCartTables.get(i).getMaxTotalPrice());
                minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, mShopCartTables.get(i).getSvipMinTotalPrice());
                maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, mShopCartTables.get(i).getSvipMaxTotalPrice());
            } else if (mShopCartTables.get(i).isBottom()) {
                mShopCartTables.get(i).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                mShopCartTables.get(i).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                minTotalPrice = maxTotalPrice = minTotalSvipPrice = maxTotalSvipPrice = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_bar_right, tv_confirm and tv_delete are given this listener in setListener.
        switch (v.getId()) {
            case R.id.iv_back:
                ((MainActivity) getActivity()).showTab(MainActivity.SHOPPINGCART);
                break;
            case R.id.tv_bar_right:
                // Edit mode swaps the confirm button for the delete button, and the title bar text
                // switches between 编辑 and 完成.
                adapter.toggleEdit();
                if (adapter.isEdit()) {
                    tv_bar_right.setText("完成");
                    tv_confirm.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_bar_right.setText("编辑");
                    tv_delete.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_confirm:
                // Collects the checked goods rows, skipping headers and bottom rows.
                List<ShopCartTable> lstShopCarts = new ArrayList<>();
                int illegal = 0;
                for (int i = 0; i < mShopCartTables.size(); i++) {
                    ShopCartTable shopCartTable = mShopCartTables.get(i);
                    if (!shopCartTable.isCheck() || shopCartTable.isHeader() || shopCartTable.isBottom()) {
                        continue;
                    }
                    // Rows with is_defect 1 are left out of the order.
                    if (shopCartTable.getIs_defect() != 1) {
                        lstShopCarts.add(shopCartTable);
                    } else {
                        illegal++;
                    }
                }
                // The toast also shows when every checked row is defective, because only rows that
                // pass the defect check count.
                if (lstShopCarts.isEmpty()) {
                    ToastUtils.show(getActivity(), "请选择要确认的商品");
                } else {
                    adapter.getIllegalSupply();
                    // Kept so onSubmitOrderSuccess can save these rows' counts as last purchase
                    // numbers.
                    shopCarProducts = lstShopCarts;
                    // Builds comfirmOrderArray, which SubmitOrder then serializes.
                    getJsonStr();
                    SubmitOrder();
                }
                break;
            case R.id.tv_delete:
                delete();
                ToastUtils.show(getActivity(), "删除成功");
                break;
        }
    }

    /**
     * Turns each checked goods row of shopCarProducts into a ConfirmOrder with goods id, attribute
     * id, count, flash-sale id and memo. The filter repeats the one in the confirm handler, so it
     * also works if the list holds headers, bottom rows or unchecked rows.
     */
    public void getJsonStr() {
        ArrayList<ConfirmOrder> productArray = new ArrayList<>();
        int size = shopCarProducts.size();
        for (int i = 0; i < size; i++) {
            ShopCartTable shopCartTable = shopCarProducts.get(i);
            if (shopCartTable.isHeader() || shopCartTable.isBottom() || !shopCartTable.isCheck()) continue;
            ConfirmOrder goodsArray = new ConfirmOrder();
            goodsArray.goods_id = shopCartTable.getGoods_id();
            goodsArray.goods_attr_id = shopCartTable.getGoods_attr_id();
            goodsArray.goods_count = shopCartTable.getGoods_num();
            goodsArray.TFlashSaleID = shopCartTable.getTFlashSaleID();
            // A null memo is sent as "" instead of being omitted from the JSON.
            goodsArray.supplier_memo = shopCartTable.getSupplier_memo() == null ? "" : shopCartTable.getSupplier_memo();
            productArray.add(goodsArray);
        }
        // An empty input gives a zero-length array.
        comfirmOrderArray = new ConfirmOrder[productArray.size()];
        for (int i = 0; i < productArray.size(); i++) {
            comfirmOrderArray[i] = productArray.get(i);
        }

    }

    /**
     * Sends user_id and goods_array to the presenter, then disables the confirm button until
     * onSubmitOrderSuccess or onSubmitOrderFailed enables it again.
     */
    private void SubmitOrder() {
        String userId = LocalCacheUtils.getInstance().getUserId();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("user_id", userId);
        // goods_array is sent as one JSON string made by Gson from the array, i.e. a JSON array of
        // ConfirmOrder objects.
        parameters.put("goods_array", new Gson().toJson(comfirmOrderArray));
        presenter.doSubmitOrder(parameters);
        tv_confirm.setClickable(false);
        ((BasePresenter) presenter).openLoadingDialog(this);
    }

    /**
     * 展示不合法供应商
     *
     * @param listIllegalSupply
     */
    private void showIllegalSupplyDialog(List<ShopCartSupply> listIllegalSupply) {

        // Full-width dialog anchored to the bottom, listing the suppliers passed in; the adapter
        // gets the dialog, so its rows can dismiss it.
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_select_illegal_supply, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        TextView tv_illegal_tips = (TextView) view.findViewById(R.id.tv_illegal_tips);
        TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        // The count label shows how many suppliers are in the list.
        tv_total_count.setText("" + listIllegalSupply.size());
        setDrawableLeft(tv_illegal_tips, R.mipmap.prompt, 10, 50);

        RecyclerView rc_illegal = (RecyclerView) view.findViewById(R.id.rc_illegal);
        rc_illegal.setAdapter(new ShopCartSupplyAdapter(getActivity(), listIllegalSupply, mListView, builder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_illegal.setLayoutManager(layoutManager);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(view);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(getActivity());
        // The height is 90% of the screen, e.g. 1920 px gives 1728 after the int cast.
        lp.height = (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.9);
        builder.getWindow().setAttributes(lp);
        Window window = builder.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        builder.show();

    }

    /**
     * Deletes the checked goods rows through updateDeleteTotalPriceBySupplyId, which removes one
     * row and calls delete again while checked goods remain. The size is read on each pass, so the
     * shrinking list is safe to walk. Recursion depth grows with the number of checked rows.
     */
    private void delete() {
        for (int i = 0; i < mShopCartTables.size(); i++) {
            if (!mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck()) {
                // One row per call; the nested delete calls do the rest.
                updateDeleteTotalPriceBySupplyId(mShopCartTables.get(i));
                // Both events are posted once for each deleted row, as the recursion unwinds.
                EventBus.getDefault().post(new GoodsChangeEvent());
                EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
            }
        }
    }

    /**
     * Any String event refreshes the select-all box and the empty-cart view; the price labels only
     * for "CHANGE_SHOPCAR_PRODUCT", which delete posts to this fragment as well. Before the lazy
     * view exists there is nothing to refresh; onFragmentStartLazy fills it when it is built.
     */
    @Subscribe
    public void onEventMainThread(String action) {
        if (checkBox == null) {
            return;
        }
        if (action.equals("CHANGE_SHOPCAR_PRODUCT")) {
            getSvipPrice();
            getAllprice();
        }
        changeAllCheckBox();
        changeViewByShopCart();
    }

    @Subscribe
    public void onEventMainThread(CollectedEvent event) {
    }

    /**
     * Checks the select-all box unless some header is unchecked; a list with no headers, such as
     * an empty cart, leaves the box as it was.
     */
    public void changeAllCheckBox() {
        for (int i = 0; i < mShopCartTables.size(); i++) {
            ShopCartTable tShopCartTable = mShopCartTables.get(i);
            if (tShopCartTable.isHeader()) {
                if (!tShopCartTable.isCheck()) {
                    // Stops at the first unchecked header, so later checked headers cannot set the
                    // box back to checked.
                    checkBox.setChecked(false);
                    break;
                } else {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    // 根据供应商id来删除数据
    public void updateDeleteTotalPriceBySupplyId(ShopCartTable bean) {
        // Gathers the header, goods and bottom rows that share the deleted row's supplier id.
        Set<ShopCartTable> groupSupply = new HashSet<>();
        String supplyId = bean.getSupplier_id();
        int size = mShopCartTables.size();
        for (int i = 0; i < size; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String supplier_id = shopCartTable.getSupplier_id();
            // 同一供应商id的添加到set集合中
            if (supplyId.equals(supplier_id)) {
                groupSupply.add(shopCartTable);
            }
        }
        // 供应商下只包含头，尾和自身时，全部删除
        if (groupSupply.size() <= 3) {
            // Three members means header, the deleted row and bottom, so the whole group goes.
            // Example: header A, A1, bottom A are removed together, while header A, A1, A2, bottom
            // A keeps its header and bottom.
            mShopCartTables.removeAll(groupSupply);
        } else {
            // The remaining checked goods rows of the supplier are summed again for the bottom
            // row's subtotal.
            mShopCartTables.remove(bean);
            // The sums cover only the checked goods rows left in the group; rows without a goods
            // id are skipped.
            double minTotalPrice = 0;
            double maxTotalPrice = 0;
            double minTotalSvipPrice = 0;
            double maxTotalSvipPrice = 0;
            ShopCartTable tShopCartTable = null;
            Iterator<ShopCartTable> iterator = groupSupply.iterator();
            while (iterator.hasNext()) {
                ShopCartTable shopCartTable = iterator.next();
                // 遍历计算出符合要求的minTotalPrice,maxTotalPrice
                if (shopCartTable.isBottom()) {
                    // Kept so its subtotal can be rewritten after the sweep.
                    tShopCartTable = shopCartTable;
                    continue;
                } else if (shopCartTable.isHeader()) {
                    continue;
                } else if (!TextUtils.isEmpty(shopCartTable.getGoods_id())) {
                    // bean is still in groupSupply, so it is left out here.
                    if (shopCartTable != bean && shopCartTable.isCheck()) {
                        minTotalPrice = ArithUtils.add(minTotalPrice, shopCartTable.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, shopCartTable.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, shopCartTable.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, shopCartTable.getSvipMaxTotalPrice());
                    }
                }
            }
            // Without a bottom row in the group, no subtotal is updated.
            if (tShopCartTable != null) {
                tShopCartTable.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                tShopCartTable.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
            }
        }
        // The row's own delete() is called only after it is out of the display list.
        bean.delete();
        // Any checked goods row left means another delete pass; when none is left, the list is
        // redrawn once.
        boolean isDeleteAll = true;
        for (int i = 0; i < mShopCartTables.size(); i++) {
            if (!mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck()) {
                isDeleteAll = false;
            }
        }
        if (isDeleteAll) {
            adapter.notifyDataSetChanged();
        } else {
            delete();
        }
    }

    /**
     * The confirm-order-info callbacks of IConfirmOrderView do nothing in this fragment.
     */
    @Override
    public void onConfirmOrderInfoSuccess(ConfirmOrderInfo entity) {
    }

    @Override
    public void onConfirmOrderInfoFailed(String errorMessage, int status) {
    }

    // 提交订单
    @Override
    public void onSubmitOrderSuccess(SubmitOder entity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // 保存本次提交的数量，作为上一次购买数量
        int size = shopCarProducts.size();
        // Each submitted row's count is saved, and updateLastGoodsNumber later copies it back into
        // goods counts.
        for (int i = 0; i < size; i++) {
            ShopCartTable tbShopCartTable = shopCarProducts.get(i);
            LocalCacheUtils.getInstance().saveShopCartLastNumber(tbShopCartTable);
        }
        // Enables confirm again, which SubmitOrder had disabled.
        tv_confirm.setClickable(true);
        showDialogsubmit();
    }

    @Override
    public void onSubmitOrderFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // On failure the loading dialog closes, confirm can be tapped again and the server's
        // message is shown.
        tv_confirm.setClickable(true);
        ToastUtils.show(getActivity(), errorMessage);
    }

    private void showDialogsubmit() {
        // Confirmation dialog whose button closes it and switches MainActivity to the order tab.
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_submit_order, null);
        TextView bt_sure = ((TextView) payWayDialogView.findViewById(R.id.tv_sure));
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Enables the button again, which is harmless because onSubmitOrderSuccess already
                // did it.
                tv_confirm.setClickable(true);
                ((MainActivity) getActivity()).showTab(MainActivity.ORDER);
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // 80% of the width saved in onCreateViewLazy, e.g. 1080 px gives 864.
        lp.width = (int) (screenWidth * 0.80);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }
}
