/*
 * Builds a supplier-grouped shopping list screen from cart items passed in the launching Intent.
 * init() copies the items into shopCarProduct and inserts a header row before each run of items
 * with the same supplier id and a bottom subtotal row after it. initView() hands that same list to
 * ShopListAdapter and fills the price label. The order in onCreate matters: init must fill the
 * list before initView builds the adapter and sums prices. setListener() opens goods details when
 * an item row is tapped.
 */
package com.calmeria.employee.foodpurchasing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.foodpurchasing.adapter.ShopListAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.uitls.PriceFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  购物清单
 */

public class ShopListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private ShopListAdapter adapter;
    private ImageView iv_back;
    private TextView tv_bar_right;
    private LinearLayout ll_recharge;
    private TextView tv_bar_title;
    private TextView tv_price;
    /**
     * Raw cart items as received from the Intent extra "shopCarProducts"; their flags and display
     * prices are overwritten in init.
     */
    private List<ShopCartTable> localShopCart;
    /**
     * Value of the "svipTotal" extra, stored when both extras are present.
     */
    private String sVipTotal;
    /**
     * Display rows shared with the adapter: header, item and bottom rows in list order, so it must
     * be filled before initView creates the adapter.
     */
    List<ShopCartTable> shopCarProduct = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        setIsCanFinish(this, true);
        // init fills shopCarProduct first because initView passes that list to the adapter and
        // computes the price text from it.
        init();
        initView();
        setListener();
    }


    /**
     * Rebuilds shopCarProduct from the Intent. For items A1, A2 (supplier A) and B1 (supplier B)
     * the result is header A, A1, A2, bottom A, header B, B1, bottom B.
     */
    private void init() {
        // Both extras are required; if either is missing the list stays empty and the price label
        // later shows "¥0.0".
        if (null != getIntent() && null != getIntent().getSerializableExtra("shopCarProducts")
                && null != getIntent().getStringExtra("svipTotal")) {
            localShopCart = (List<ShopCartTable>) getIntent().getSerializableExtra("shopCarProducts");
            sVipTotal = getIntent().getStringExtra("svipTotal");
            if (null != localShopCart && !localShopCart.isEmpty()) {
                // Cleared so the rebuilt rows are not appended to earlier ones.
                shopCarProduct.clear();
                String lastSupplyId = "";
                double minTotalPrice = 0;
                double maxTotalPrice = 0;
                for (int i = 0, shopCartCount = localShopCart.size(); i < shopCartCount; i++) {
                    ShopCartTable current = localShopCart.get(i);
                    String currentSupplyId = current.getSupplier_id();
                    // Only consecutive items are grouped: if a supplier's items are not adjacent,
                    // that supplier gets a separate header and subtotal for each run.
                    if (!lastSupplyId.equals(currentSupplyId)) {
                        lastSupplyId = currentSupplyId;
                        ShopCartTable header = new ShopCartTable();
                        header.setCheck(true);
                        header.setHeader(true);
                        header.setSupplier_id(currentSupplyId);
                        header.setSupplier_name(current.getSupplier_name());
                        shopCarProduct.add(header);
                    }
                    // The running subtotal pairs the SVIP minimum total with the regular maximum
                    // total, and it is reset after each bottom row.
                    minTotalPrice = ArithUtils.add(minTotalPrice, current.getSvipMinTotalPrice());
                    maxTotalPrice = ArithUtils.add(maxTotalPrice, current.getMaxTotalPrice());
                    // Every item is marked checked, so the later price sums include all item rows.
                    current.setCheck(true);
                    current.setHeader(false);
                    current.setBottom(false);
                    // Each item row gets a regular price text and an SVIP price text, both built
                    // by PriceFormatUtils.componetPrice from a min and max total.
                    current.setShowPrice(PriceFormatUtils.componetPrice(current.getMinTotalPrice(), current.getMaxTotalPrice()));
                    current.setShowSvipPrice(PriceFormatUtils.componetPrice(current.getSvipMinTotalPrice(), current.getSvipMaxTotalPrice()));//Svip会员
                    shopCarProduct.add(current);
                    // Looks ahead one item to decide whether the current one closes its supplier
                    // group.
                    if (i + 1 < shopCartCount) {
                        ShopCartTable next = localShopCart.get(i + 1);
                        String nextSupplyId = next.getSupplier_id();
                        //合计
                        if (!nextSupplyId.equals(currentSupplyId)) {
                            ShopCartTable bottom = new ShopCartTable();
                            bottom.setCheck(true);
                            bottom.setBottom(true);
                            bottom.setSupplier_name(current.getSupplier_name());
                            bottom.setSupplier_id(currentSupplyId);
                            bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                            shopCarProduct.add(bottom);
                            // Reset so the next supplier's subtotal starts from zero.
                            minTotalPrice = 0;
                            maxTotalPrice = 0;
                        }
                    } else if (i + 1 == shopCartCount) {//处理最后单个合计
                        ShopCartTable bottom = new ShopCartTable();
                        bottom.setCheck(true);
                        bottom.setBottom(true);
                        bottom.setSupplier_name(current.getSupplier_name());
                        bottom.setSupplier_id(currentSupplyId);
                        bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                        shopCarProduct.add(bottom);
                        minTotalPrice = 0;
                        maxTotalPrice = 0;
                    }
                }
            }
        }
    }

    /**
     * 追加最高总价，组成价格区间
     */
    private void getAllprice() {
        double minWeightPrice = 0;
        double maxWeightPrice = 0;
        for (int i = 0, count = shopCarProduct.size(); i < count; i++) {
            ShopCartTable current = shopCarProduct.get(i);
            // Header and bottom rows are skipped so subtotals are not counted twice; only checked
            // item rows are summed.
            if (current.isCheck() && !current.isHeader() && !current.isBottom()) {
                minWeightPrice = ArithUtils.add(minWeightPrice, current.getMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, current.getMaxTotalPrice());
            }
        }
        // Runs after getSvipPrice has set the label to "¥" plus the SVIP minimum. If SVIP minimum
        // 12.5 and maximum 20.0 differ the label becomes "¥12.5-20.0"; if both are 20.0 it stays
        // "¥20.0".
        if (!tv_price.getText().toString().equals("¥" + maxWeightPrice)) {
            tv_price.append("-" + maxWeightPrice);
        }
    }

    /**
     * Sums the SVIP min and max totals of checked item rows but only writes the minimum, replacing
     * any earlier text so getAllprice can append to it.
     */
    private void getSvipPrice() {
        double minWeightPrice = 0;
        double maxWeightPrice = 0;
        for (int i = 0, count = shopCarProduct.size(); i < count; i++) {
            ShopCartTable current = shopCarProduct.get(i);
            if (current.isCheck() && !current.isHeader() && !current.isBottom()) {
                minWeightPrice = ArithUtils.add(minWeightPrice, current.getSvipMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, current.getSvipMaxTotalPrice());
            }
        }
        //Svip最低总价
        tv_price.setText("¥" + minWeightPrice);
    }


    private void initView() {
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_bar_right.setText("");
        tv_bar_title.setText("购物清单");
        mListView = (ListView) findViewById(R.id.lv_shopcar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The adapter is given shopCarProduct itself, so list positions and list indices match.
        adapter = new ShopListAdapter(ShopListActivity.this, shopCarProduct);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        // The order is required: getSvipPrice sets the base text and getAllprice then compares
        // against it and may append.
        getSvipPrice();
        getAllprice();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shopCarProduct directly because no list header views are
                // added to the ListView.
                ShopCartTable cartTable = shopCarProduct.get(position);
                if (!cartTable.isBottom() && !cartTable.isHeader()) {
                    // Only item rows with a non-empty goods id open the detail screen; header and
                    // bottom rows ignore taps.
                    if (!TextUtils.isEmpty(cartTable.getGoods_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", cartTable.getGoods_id());
                        // The flash sale id is passed under the key "TFlashSaleCategoryID".
                        bundle.putString("TFlashSaleCategoryID", cartTable.getTFlashSaleID());
                        startActivity(GoodsDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
