/*
 * Shows one product's detail page and keeps its cart quantity and favourite flag in step with the
 * local cache. onCreate binds the views and listeners, then asks the shopping presenter for a
 * flash-sale detail when a TFlashSaleCategoryID extra is present, or a normal detail by goodsId
 * otherwise. The presenter callbacks close the loading dialog opened by that request.
 * onGetDetailSuccess stores the reply in localEntity, which the later handlers read. Quantity
 * changes rewrite the local cart row and refresh the badge, while favourite changes write the
 * collected table and broadcast a CollectedEvent over EventBus.
 */
package com.calmeria.employee.foodpurchasing;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsEntity;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.ICollectedView;
import com.calmeria.employee.foodpurchasing.view.IGoodsDetailView;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.calmeria.employee.view.AddAndSubView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.wigetlibrary.wiget.AutoWebView;

import de.greenrobot.event.EventBus;

public class GoodsDetailActivity extends BaseActivity implements IGoodsDetailView,ICollectedView {
    private RelativeLayout ll_goods_details;
    private LinearLayout goods_detail_web_linear;
    private TextView goods_name;//商品名称
    private ToggleButton goods_collect;//收藏
    private TextView goods_attr;//规格属性
    private TextView goods_price;//商品价格
    private TextView goods_vip_price;//普通会员价格
    private TextView goods_gold_price;//黄金会员价格
    private TextView goods_platinum_price;//铂金会员价格
    private TextView goods_info_syn_content;//商品简介
    private TextView goods_info_title;//商品简介
    private TextView goods_info_syn;//商品简介
    private TextView tv_recharge;//充值
    private Button see_more_btn;//继续选购
    //记录充值的界面
    private LinearLayout no_product_ll;
    private LinearLayout ll_recharge;
    //单位
    private TextView goods_unit;
    private FrameLayout animContainer;
    private ImageView car;
    private TextView tv_title_all_num;
    private ImageLoaderView goods_image;//商品图
    private AddAndSubView number_icon;//商品加减
    private ImageView sale_out_image;
    private TextView tv_confirm_gotoCar;//操作布局的按钮
    private IShoppingPresenter presenter;
    private TextView money_bg;//充值背景控制
    /**
     * Detail reply saved by onGetDetailSuccess and read by the quantity, toggle and
     * favourite-button handlers; it is null until that callback runs.
     */
    private GoodsEntity localEntity;
    private String imgUrl;
    private PointF startP, endP, baseP;
    private AutoWebView webView;
    /**
     * Stays false until onGetDetailSuccess has applied the server's collect state with setChecked,
     * so that first programmatic change skips the toggle listener's favourite branch.
     */
    private boolean isFirstSet = false;  //是否是第一次设置ToggleButton的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Without extras there is no id to load, so the activity closes before any view is bound.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else {
            // Order matters: init creates the presenter that doGetDetailInfo uses, and initView
            // binds the fields that listenerView attaches listeners to.
            initTitle();
            init();
            initView();
            listenerView();
            doGetDetailInfo();
        }
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_bar_title)).setText("商品详情");
        findViewById(R.id.tv_bar_right).setVisibility(View.GONE);
        findViewById(R.id.tv_bar_right_second).setVisibility(View.GONE);//标题右侧按钮

    }

    /**
     * Cart quantity found in the local cache when the detail arrives; it seeds the add/subtract
     * control.
     */
    private int oldNumber = 0;

    private void doGetDetailInfo() {
        String userId = LocalCacheUtils.getInstance().getUserId();
        String goodsId = getIntent().getExtras().getString("goodsId");
        String TFlashSaleCategoryID = getIntent().getExtras().getString("TFlashSaleCategoryID");

        // A non-empty flash-sale category id takes priority, and goodsId is then read but not
        // sent. Either path opens the loading dialog that onGetDetailSuccess or onGetDetailFailed
        // closes.
        if (!TextUtils.isEmpty(TFlashSaleCategoryID)) {
            presenter.doGetFlashSaleGoodsDetail(TFlashSaleCategoryID, userId);
            ((BasePresenter) presenter).openLoadingDialog(this);
        } else {
            presenter.doGetGoodsDetail(goodsId, userId);
            ((BasePresenter) presenter).openLoadingDialog(this);
        }
    }

    private void init() {
        setIsCanFinish(this, true);
        presenter = new ShoppingPresenterImpl(this);
    }

    private void initView() {
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_collect = (ToggleButton) findViewById(R.id.goods_collect);
        goods_attr = (TextView) findViewById(R.id.goods_attr);
        goods_price = (TextView) findViewById(R.id.goods_price);
        number_icon = (AddAndSubView) findViewById(R.id.number_icon);
        goods_vip_price = (TextView) findViewById(R.id.goods_vip_price);
        goods_gold_price = (TextView) findViewById(R.id.goods_gold_price);
        goods_platinum_price = (TextView) findViewById(R.id.goods_platinum_price);
        goods_info_title = (TextView) findViewById(R.id.goods_info_title);
        goods_info_syn = (TextView) findViewById(R.id.goods_info_syn);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        goods_info_syn_content = (TextView) findViewById(R.id.goods_info_syn_content);
        goods_unit = (TextView) findViewById(R.id.goods_unit);
        animContainer = (FrameLayout) findViewById(R.id.anim_container);
        ll_goods_details = (RelativeLayout) findViewById(R.id.ll_goods_details);
        no_product_ll = (LinearLayout) findViewById(R.id.no_product_ll);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        see_more_btn = (Button) findViewById(R.id.see_more_btn);
        goods_image = (ImageLoaderView) findViewById(R.id.goods_image);
        tv_title_all_num = (TextView) findViewById(R.id.tv_title_all_num);
        car = (ImageView) findViewById(R.id.car);
        sale_out_image = (ImageView) findViewById(R.id.sale_out_image);
        tv_confirm_gotoCar = (TextView) findViewById(R.id.tv_confirm_gotoCar);
        money_bg = (TextView) findViewById(R.id.money_bg);
        setDrawableLeft(money_bg, R.mipmap.vipred, 10, 60);
        goods_detail_web_linear = (LinearLayout) findViewById(R.id.goods_detail_web_linear);
        // The web view is built in code with the application context and added to the container;
        // onDestroy detaches and destroys it.
        webView = new AutoWebView(getApplicationContext());
        goods_detail_web_linear.addView(webView);
    }


    private void listenerView() {
        // Tapping the badge opens MainActivity with mainactivity_key set to 1, the same extra the
        // cart icon sends.
        tv_title_all_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 1);
                startActivity(MainActivity.class, bundle);
            }
        });

        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 1);
                startActivity(MainActivity.class, bundle);
            }
        });
        // The continue-shopping button only closes this page.
        see_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goods_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only on toggles made after the first load. Each branch updates the button
                // label, the entity flag and the local collected table, then broadcasts through
                // doCollected; no presenter request is made here.
                if (localEntity != null && isFirstSet) {
                    if (isChecked) {
                        ToastUtils.show(GoodsDetailActivity.this, "收藏成功");
                        ((BasePresenter) presenter).closeLoadingDialog();
                        tv_confirm_gotoCar.setText("取消收藏");

                        localEntity.getBackinfo().setIs_collect(1);
                        //本地缓存   收藏信息
                        ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
                        shopCollectedTable = shopCollectedTable.translate(localEntity.getBackinfo());
                        LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, 1);
                        doCollected(localEntity);
                    } else {
                        ToastUtils.show(GoodsDetailActivity.this, "取消收藏成功");
                        ((BasePresenter) presenter).closeLoadingDialog();
                        tv_confirm_gotoCar.setText("收藏");
                        localEntity.getBackinfo().setIs_collect(0);
                        //本地缓存   收藏信息
                        ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
                        shopCollectedTable = shopCollectedTable.translate(localEntity.getBackinfo());
                        LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, 0);
                        doCollected(localEntity);
                    }
                }
            }
        });



        number_icon.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, double num, double oldNum, boolean isAdd) {
                number_icon.VisableValue();
                // A limit other than 1000000000 that is above zero disables typing into the number
                // field. Reaching the limit exactly sets limits_count on the control; for example,
                // with a limit of 3, stepping to 3 sets the flag.
                if (localEntity.getBackinfo().getLimits_count() != 1000000000) {
                    if (localEntity.getBackinfo().getLimits_count() > 0) {
                        number_icon.setTextViewOnClick(false);
                        if (num == (localEntity.getBackinfo().getLimits_count())) {
                            number_icon.limits_count = true;
                        }
                    }
                }
                // Each change writes the new quantity into the local cart row built from the
                // current detail, refreshes the badge and posts a GoodsChangeEvent for
                // subscribers.
                ShopCartTable shopCartTable = new ShopCartTable();
                shopCartTable = shopCartTable.translate(localEntity.getBackinfo());
                LocalCacheUtils.getInstance().insertOrReplaceShopCart(shopCartTable, num);
                // The cart badge shows queryTotalCount, the number of cart rows.
                int totalCount = LocalCacheUtils.getInstance().queryTotalCount();
                tv_title_all_num.setText(totalCount + "");
                EventBus.getDefault().post(new GoodsChangeEvent());
            }
        });

        tv_confirm_gotoCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the detail has loaded.
                if (localEntity != null) {
                    ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
                    shopCollectedTable = shopCollectedTable.translate(localEntity.getBackinfo());
                    // Flips what the local table holds for this goods id: a query result of 0
                    // gives 1 (add favourite), and any other result gives 0.
                    int newStatus = LocalCacheUtils.getInstance().queryAllCollectedCart(localEntity.getBackinfo().getGoods_id()) == 0 ? 1 : 0;
                    LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, newStatus);
                    // The entity flag must be set before doCollected, which copies is_collect from
                    // the entity into the broadcast event.
                    localEntity.getBackinfo().setIs_collect(newStatus);
                    changeStatus(newStatus);
                    doCollected(localEntity);
                    if (newStatus == 1) {
                        ToastUtils.show(GoodsDetailActivity.this, "收藏成功");
                    } else {
                        ToastUtils.show(GoodsDetailActivity.this, "取消收藏成功");
                    }
                }
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 1);
                startActivity(MainActivity.class, bundle);
            }
        });
    }

    /**
     * Maps 1 to the remove-favourite label and every other value to the add-favourite label.
     */
    private void changeStatus(int newStatus) {
        if (newStatus == 1) {
            tv_confirm_gotoCar.setText("取消收藏");
        } else {
            tv_confirm_gotoCar.setText("收藏");
        }
    }

    /**
     * Copies the goods identifiers and the current is_collect of the given entity into a
     * CollectedEvent and posts it on the default EventBus, so callers set the flag first. position
     * is always 100000000 here.
     */
    public void doCollected(GoodsEntity enetity) {
        CollectedEvent collectedEvent = new CollectedEvent();
        collectedEvent.position = 100000000;
        collectedEvent.isCollected = enetity.getBackinfo().getIs_collect();
        collectedEvent.goods_id = enetity.getBackinfo().getGoods_id();
        collectedEvent.goods_sort_id = enetity.getBackinfo().getGoods_sort_id();
        collectedEvent.goods_parent_sort_id = enetity.getBackinfo().getGoods_sort_id_parent();
        collectedEvent.goods_property_id = enetity.getBackinfo().getGoods_attr_id();
        EventBus.getDefault().post(collectedEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge on each return, so cart changes made while this page was hidden
        // show up.
        int totalCount = LocalCacheUtils.getInstance().queryTotalCount();
        tv_title_all_num.setText(totalCount + "");
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its container and destroyed before super.onDestroy, and
        // the field is cleared.
        if (goods_detail_web_linear != null) {
            goods_detail_web_linear.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public void onGetDetailSuccess(GoodsEntity entity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // A null entity only shows a toast here; the first dereference inside the try then lands
        // in the catch, which shows the no-product layout.
        if (entity == null) {
            ToastUtils.show(GoodsDetailActivity.this, "订单为空");
        }
        try {
            localEntity = entity;
            ShopCartTable shopCartTable = new ShopCartTable();
            shopCartTable = shopCartTable.translate(localEntity.getBackinfo());
            // Reads the quantity already stored in the local cart for this goods.
            oldNumber = LocalCacheUtils.getInstance().queryGoodsCount(shopCartTable);
            shopCartTable.setGoods_num(oldNumber);
            // Applies the same limit rules as the quantity listener, this time to the stored
            // count.
            if (localEntity.getBackinfo().getLimits_count() != 1000000000) {
                if (localEntity.getBackinfo().getLimits_count() > 0) {
                    number_icon.setTextViewOnClick(false);
                    if (oldNumber == localEntity.getBackinfo().getLimits_count()) {
                        number_icon.limits_count = true;
                    }
                }
            }
            number_icon.setNum(oldNumber);
            number_icon.setAddButtonVisible();
            number_icon.setSubButtonVisible();
            number_icon.setTextviewVisible();
            // is_defect 1 disables the control, shows the sold-out image and passes true to the
            // image loader; any other value re-enables the control and hides the image.
            if (localEntity.getBackinfo().getIs_defect() == 1) {
                number_icon.setEnableClick(false);
                sale_out_image.setVisibility(View.VISIBLE);
            } else {
                number_icon.setEnableClick(true);
                sale_out_image.setVisibility(View.GONE);
            }
            //图片
            imgUrl = entity.getBackinfo().getGoods_image();
            goods_image.setUrl(imgUrl, 1d, localEntity.getBackinfo().getIs_defect() == 1 ? true : false);
            //商品名称
            goods_name.setText(entity.getBackinfo().getGoods_name());
            //属性
            if (TextUtils.isEmpty(entity.getBackinfo().getGoods_attr())) {
                goods_attr.setText("规格:暂无规格");
            } else {
                goods_attr.setText("规格:" + entity.getBackinfo().getGoods_attr());
            }
            //商品简介可能是空的，需要检测一下
            if (TextUtils.isEmpty(entity.getBackinfo().getGoods_synopsis())) {
                goods_info_syn_content.setText("无");
            } else {
                goods_info_syn_content.setText(entity.getBackinfo().getGoods_synopsis());
            }
            //单位
            goods_unit.setText("单位：" + entity.getBackinfo().getGoods_unit_buy());
            //价格
            goods_price.setText(PriceFormatUtils.formatPrice("原价：", "元/" + entity.getBackinfo().getGoods_unit_sale(), GoodsDetailActivity.this, entity.getBackinfo().getGoods_price() + "", 70));
            //vip价格
            goods_vip_price.setText(PriceFormatUtils.formatPrice(GoodsDetailActivity.this, entity.getBackinfo().getGoods_price_vip() + ""));
            //黄金价格
            goods_gold_price.setText(PriceFormatUtils.formatPrice(GoodsDetailActivity.this, entity.getBackinfo().getGoods_price_gold() + ""));
            //铂金价格
            goods_platinum_price.setText(PriceFormatUtils.formatPrice(GoodsDetailActivity.this, entity.getBackinfo().getGoods_price_platinum() + ""));
            //加载商品详情
            webView.loadHtml(entity.getBackinfo().getGoods_content());
            //商品的收藏状态
            goods_collect.setChecked(entity.getBackinfo().getIs_collect() == 1);
            // Enables the toggle listener now that the initial state is shown.
            isFirstSet = true;
            //属性改变
            setDrawableLeft(goods_vip_price, R.mipmap.vip, 10, 50);
            setDrawableLeft(goods_gold_price, R.mipmap.gold, 10, 50);
            setDrawableLeft(goods_platinum_price, R.mipmap.platinum, 10, 50);
            goods_collect.setVisibility(View.VISIBLE);
            goods_info_title.setVisibility(View.VISIBLE);
            goods_unit.setVisibility(View.VISIBLE);
            // The recharge layout is hidden only when every field above was filled without an
            // exception.
            ll_recharge.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while filling the page, including a null reply or null backinfo,
            // leaves the views as they were and shows the no-product layout.
            no_product_ll.setVisibility(View.VISIBLE);
        }
        // Both synopsis views are hidden whether or not the try succeeded, so the synopsis text
        // set above is not shown.
        goods_info_syn.setVisibility(View.GONE);
        goods_info_syn_content.setVisibility(View.GONE);
        // The button label comes from the local collected table rather than the server's
        // is_collect. It is applied even after the catch, as long as backinfo exists.
        if (localEntity != null && localEntity.getBackinfo() != null) {
            int isCollect = LocalCacheUtils.getInstance().queryAllCollectedCart(localEntity.getBackinfo().getGoods_id());
            if (isCollect == 0) {
                tv_confirm_gotoCar.setText("收藏");
            } else {
                tv_confirm_gotoCar.setText("取消收藏");
            }
        }
    }

    /**
     * Only closes the dialog and shows the message; nothing else on the page changes.
     */
    @Override
    public void onGetDetailFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(GoodsDetailActivity.this, errorMessage);
    }

    /**
     * Presenter reply to a favourite request. It mirrors the toggle listener's checked branch,
     * setting the flag to 1 before doCollected reads it.
     */
    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {
        ToastUtils.show(GoodsDetailActivity.this, "收藏成功");
        ((BasePresenter) presenter).closeLoadingDialog();
        tv_confirm_gotoCar.setText("取消收藏");
        localEntity.getBackinfo().setIs_collect(1);
        //本地缓存   收藏信息
        ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
        shopCollectedTable = shopCollectedTable.translate(localEntity.getBackinfo());
        LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, 1);
        doCollected(localEntity);
    }

    /**
     * Closes the dialog and shows the message; the label, entity flag and local cache are left as
     * they were.
     */
    @Override
    public void onCollectedFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(GoodsDetailActivity.this, errorMessage);
    }

    /**
     * Presenter reply to a cancel request. It mirrors the unchecked branch, setting the flag to 0
     * before doCollected reads it.
     */
    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {
        ToastUtils.show(GoodsDetailActivity.this, "取消收藏成功");
        ((BasePresenter) presenter).closeLoadingDialog();
        tv_confirm_gotoCar.setText("收藏");
        localEntity.getBackinfo().setIs_collect(0);
        //本地缓存   收藏信息
        ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
        shopCollectedTable = shopCollectedTable.translate(localEntity.getBackinfo());
        LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, 0);
        doCollected(localEntity);
    }

    /**
     * Closes the dialog and shows the message; the label, entity flag and local cache are left as
     * they were.
     */
    @Override
    public void onCancelCollectedFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(GoodsDetailActivity.this, errorMessage);
    }
}
