/*
 * Shows one purchase order's goods and lets the user cancel, delete or pay for it. onCreate reads
 * the order passed in the intent, registers on the EventBus and asks the orders presenter for its
 * detail. getOrderDetailSuccess then builds the list adapter, and the pay dialog later reads its
 * totals. Cancel, delete and payment results come back through the implemented view callbacks,
 * which often update the stored order's state tag, request the detail again, and then show a toast
 * or open a tip screen. deal_id and orderProductAdapter are set only when a detail arrives, so the
 * bottom-bar actions rely on that first response.
 */
package com.calmeria.employee.ingredientspurchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.base.BaseTipActivity;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.ingredientspurchase.adapter.OrderProductAdapter;
import com.calmeria.employee.ingredientspurchase.domain.AddGoods;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.ingredientspurchase.model.SelectPayDialogUtils;
import com.calmeria.employee.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.employee.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.employee.ingredientspurchase.view.IAddBuyView;
import com.calmeria.employee.ingredientspurchase.view.ICancleOrderView;
import com.calmeria.employee.ingredientspurchase.view.IDeleteOrderView;
import com.calmeria.employee.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.presenter.IPayPresenter;
import com.calmeria.employee.user.presenter.PayPresenterImpl;
import com.calmeria.employee.user.view.IPayAliView;
import com.calmeria.employee.user.view.IPayCashView;
import com.calmeria.employee.user.view.IPayWeiXinView;
import com.calmeria.employee.user.view.IPayYuEView;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class OrderDetailAcitvity extends BaseActivity implements IPurchaseOrderDetailView, ICancleOrderView, View.OnClickListener, IPayWeiXinView, IAddBuyView, IPayAliView, IPayYuEView, IPayCashView, IDeleteOrderView {
    /**
     * Order summary from the intent or from a later EventBus event; its deal id and state tag feed
     * every detail request, and the payment and cancel callbacks overwrite its state tag before
     * requesting again.
     */
    private OrderList.BackinfoEntity backinfoEntity;

    private XRecyclerView product_details_xrv;

    /**
     * Deal id from the most recently loaded detail, used by cancel and delete; it stays null until
     * getOrderDetailSuccess runs.
     */
    private String deal_id;

    private IOrdersPresenter presenter;

    private OrderProductAdapter orderProductAdapter;

    private LinearLayout ll_buttom;

    private IPayPresenter payPresenter;

    /**
     * Deal state of the first detail loaded; -1 means none has arrived yet, and later reloads
     * leave it unchanged.
     */
    private int oldStatus = -1;

    private ImageView iv_back;
    private TextView tv_bar_title;
    private TextView tv_bar_right;
    /**
     * Screen width in pixels, captured in onCreate; showMessageDialog sizes itself from this value
     * while the other dialogs ask DeviceUtils.
     */
    private int screenWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.instance.type = 0;
        setContentView(R.layout.activity_orderdetail);
        backinfoEntity = (OrderList.BackinfoEntity) getIntent().getSerializableExtra("backinfoEntity");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Without an order in the intent there is nothing to load, so the screen closes without
        // building views or registering on the bus.
        if (backinfoEntity == null) {
            finish();
        } else {
            // Registered before the first request, so an order posted while the detail loads still
            // reaches onEventMainThread.
            EventBus.getDefault().register(this);
            initView();
            setListener();
            requestData(backinfoEntity);
            // The bottom bar holding the order actions is shown only when the passed order's deal
            // state is 1.
            if (backinfoEntity.getDealState() == 1) {
                ll_buttom.setVisibility(View.VISIBLE);
            } else {
                ll_buttom.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the bus stops delivering orders to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_title.setText("订单详情");
        tv_bar_right.setVisibility(View.GONE);

        product_details_xrv = (XRecyclerView) findViewById(R.id.product_details_xrv);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        // The bottom bar's buttons of this screen; tv_sure belongs to the inspection detail.
        findViewById(R.id.tv_sure).setVisibility(View.GONE);
        // All three order buttons share this activity's onClick, which tells them apart by view
        // id.
        for (int id : new int[]{R.id.tv_cancle_order, R.id.tv_delete_order, R.id.tv_pay_order}) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(this);
        }
        // Both presenters are given this activity as their view, so their results come back
        // through the callback methods below.
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this);
    }

    private void setListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailAcitvity.this.finish();
            }
        });
    }


    /**
     * Replaces the stored order with the one posted on the bus and reloads its detail; null events
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(OrderList.BackinfoEntity backinfoEntity) {
        if (backinfoEntity != null) {
            this.backinfoEntity = backinfoEntity;
            requestData(backinfoEntity);
        }
    }

    /**
     * Payment dialog with a quantity field; both of its buttons only dismiss it.
     */
    public void showPaySelectDialog() {

        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View selectNumDialogView = View.inflate(this,
                R.layout.dialog_select_payment, null);
        TextView bt_cancel = (TextView) selectNumDialogView
                .findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) selectNumDialogView
                .findViewById(R.id.tv_sure);
        AppCompatEditText text = (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Dialog width is 80% of the screen width, e.g. a 1080 px screen gives 864 px.
        lp.width = (int) ((DeviceUtils.getScreenWidth(this)) * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Requests the detail with the cached user id plus the order's deal id and state tag; the
     * answer arrives in getOrderDetailSuccess or getOrderDetailFailed.
     */
    private void requestData(OrderList.BackinfoEntity backinfoEntity) {

        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());
    }

    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity) {
        // Only the first loaded detail sets oldStatus, so reloads after a payment or cancel keep
        // the original state.
        if (oldStatus == -1) {
            oldStatus = backinfoEntity.getDealState_int();
        }

        deal_id = backinfoEntity.getDeal_id();
        // The layout manager and adapter are rebuilt on every load, replacing the earlier list;
        // pull refresh and load more are turned off, so the list shows exactly the goods in this
        // response.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        product_details_xrv.setLayoutManager(layoutManager);
        product_details_xrv.setPullRefreshEnabled(false);
        product_details_xrv.setLoadingMoreEnabled(false);

        orderProductAdapter = new OrderProductAdapter(this, mgoodList, backinfoEntity);
        product_details_xrv.setAdapter(orderProductAdapter);
        orderProductAdapter.notifyDataSetChanged();
        setIsCanFinish(this, true);

    }

    @Override
    public void getOrderDetailFailed(String error) {
        ToastUtils.show(this, error);
    }

    /**
     * Copies each returned good into the local shopping cart with its quantity, then opens
     * MainActivity with mainactivity_key set to 1; an empty list still opens it.
     */
    @Override
    public void onAddBuySuccess(List<AddGoods.BackinfoEntity> mgoodList) {
        for (int i = 0; i < mgoodList.size(); i++) {
            ShopCartTable shopCartTable = new ShopCartTable();
            shopCartTable.translate(mgoodList.get(i));
            LocalCacheUtils.getInstance().insertOrReplaceAddShopCart(shopCartTable, shopCartTable.getGoods_num());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("mainactivity_key", 1);
        startActivity(MainActivity.class, bundle);
    }

    @Override
    public void onAddBuyFailed(String error) {
        ToastUtils.show(this, error);
    }

    @Override
    public void onClick(View view) {
        // Routes the three bottom-bar buttons; any other view id does nothing.
        if (view.getId() == R.id.tv_cancle_order) {
            showCancleOrderDialog();
        } else if (view.getId() == R.id.tv_delete_order) {
            showDeleteOrder();
        } else if (view.getId() == R.id.tv_pay_order) {
            showDialogSlecePayment(view);
        }
    }


    private void showDeleteOrder() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_title.setText("删除订单");
        dialog_content.setText("您确定要删除此订单吗？");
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

                // The delete request takes a JSON array of deal ids, so the single id is wrapped,
                // e.g. D1 becomes ["D1"].
                String[] dealIds = new String[]{deal_id};
                String jsonArray = new Gson().toJson(dealIds);
                // The result comes back in onDeleteSucess or onDeleteFails.
                presenter.dodeleteOrder(LocalCacheUtils.getInstance().getUserId(), jsonArray, 1);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) ((DeviceUtils.getScreenWidth(this)) * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    private void showCancleOrderDialog() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_cancel_order, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_title.setText("取消订单");
        dialog_content.setText("您确定要取消此订单吗？");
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
                // The dialog is dismissed first, then deal_id is sent for cancelling; the result
                // comes back in onCancleOrderSucess or onCancleOrderFail.
                builder.dismiss();
                presenter.docancleOrder(LocalCacheUtils.getInstance().getUserId(), deal_id);

            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) ((DeviceUtils.getScreenWidth(this)) * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }


    public void showDialogSlecePayment(View view) {
        // Until a detail has loaded there are no totals to pay.
        if (orderProductAdapter == null) {
            return;
        }
        //选择支付
        double totalFee = orderProductAdapter.getTotalFee();
        double total_SvipFee = orderProductAdapter.getSvipTotalFee();
        int pay_deal_type = 1;
        SelectPayDialogUtils.showSelectDialog(totalFee, total_SvipFee, backinfoEntity.getDeal_id(), payPresenter, this, pay_deal_type, null);
    }

    /**
     * Opens BaseTipActivity with the given texts as extras under the keys title, mainTips, tips,
     * right and left.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {
        Bundle bundles = new Bundle();
        bundles.putString("title", title);
        bundles.putString("mainTips", mainTips);
        bundles.putString("tips", tips);
        bundles.putString("right", right);
        bundles.putString("left", left);

        Intent intent = new Intent(this, BaseTipActivity.class);
        intent.putExtras(bundles);
        startActivity(intent);
    }

    @Override
    public void onPayAliSuccess(String msg) {
        //支付成功，刷新订单页面
        if (backinfoEntity != null) {
            // On success the order is marked with state tag 4 and reloaded, then the tip screen
            // opens and this screen closes.
            backinfoEntity.setDeal_stateTag(4);
            requestData(backinfoEntity);
        }

        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
        finish();
    }

    @Override
    public void onPayAliFail(String err) {
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");
    }

    @Override
    public void onPayCashSuccess(Object result) {
        if (backinfoEntity != null) {
            // A cash payment sets is_cash_pay to 1 and reloads, but unlike onPayAliSuccess it
            // keeps this screen open.
            backinfoEntity.setIs_cash_pay(1);
            requestData(backinfoEntity);
        }

        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {
        //保持不动
    }

    @Override
    public void onPayWeiXinSuccess(String msg) {
        // WeChat success only registers this activity with AppContext and closes it, with no
        // reload and no tip screen.
        AppContext.instance.addFinishActivity(this);
        finish();
    }

    @Override
    public void onPayWeiXinFail(String err) {
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");
    }

    @Override
    public void onYuESuccess(String result) {
        if (backinfoEntity != null) {
            // Same state tag 4 and reload as onPayAliSuccess, but this screen stays open behind
            // the tip screen.
            backinfoEntity.setDeal_stateTag(4);
            requestData(backinfoEntity);
        }

        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }


    @Override
    public void onYuEFailed(String errorMessage) {
        // A failure message containing the insufficient-balance text opens the recharge prompt;
        // any other message opens the failure tip screen.
        if (errorMessage.contains("余额不足")) {
            //充值提示！
            showMessageDialog();
            // 余额不足去充值
        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }
    }

    /**
     * Recharge prompt; both of its buttons only dismiss it, and its width is 80% of the
     * screenWidth captured in onCreate.
     */
    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_tip_rechange, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView view = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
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
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) ((screenWidth) * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onCancleOrderSucess(Object msg) {
        //取消成功
        if (backinfoEntity != null) {
            // Cancelling sets state tag 5 and reloads, so the list shows the order as cancelled.
            backinfoEntity.setDeal_stateTag(5);
            requestData(backinfoEntity);
        }
        ToastUtils.show(this, "订单已取消");
    }

    @Override
    public void onCancleOrderFail(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onDeleteSucess(Object msg) {
        ToastUtils.show(this, "删除成功");
        // Once the order is deleted there is nothing left to show, so the screen closes.
        finish();
    }

    @Override
    public void onDeleteFails(String err) {

    }


}
