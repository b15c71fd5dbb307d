/*
 * Shows the goods of one order passed in by the inspection list and lets the user confirm receipt.
 * onCreate reads the order from the intent, registers for order events and asks the presenter for
 * the detail. The detail callback rebuilds the goods list and a second adapter that turns the rows
 * into the receipt payload. Confirming receipt in a dialog sends that payload, and success asks
 * for the detail again, as does any order event from the event bus. Back, by key or by the bar
 * icon, goes through an exit dialog.
 */
package com.calmeria.employee.Inspection;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.Inspection.adapter.InspectionDeatilAdapter;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.ingredientspurchase.adapter.ConfirmOrderCountAdapter;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.employee.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.employee.ingredientspurchase.view.IConfirmOrderCountView;
import com.calmeria.employee.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.PayDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 采购订单的详情
 */
public class InspectionOrderDetailAcitvity extends BaseActivity implements IPurchaseOrderDetailView, IConfirmOrderCountView {
    /**
     * The order being shown. Order events replace it, and every detail request uses it, including
     * the one made after receipt.
     */
    private OrderList.BackinfoEntity backinfoEntity;
    private TextView tv_bar_title;
    private TextView tv_bar_right;
    private String deal_id;
    private ImageView iv_back;
    private XRecyclerView product_details_xrv;
    private InspectionDeatilAdapter orderProductAdapter;
    /**
     * Builds the received counts from the goods rows of the last detail; null until one has loaded.
     */
    private ConfirmOrderCountAdapter confirmOrderCountAdapter;
    private IOrdersPresenter presenter;
    /**
     * Deal state from the first successful detail; -1 means none has arrived yet.
     */
    private int oldStatus = -1;
    public TextView tv_sure;
    private LinearLayout ll_buttom;
    private TextView tv_order_again;
    private int screenWidth;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.instance.type = 0;
        setContentView(R.layout.activity_orderdetail);
        // The key matches the extra that the inspection list puts on its click intent.
        backinfoEntity = (OrderList.BackinfoEntity) getIntent().getSerializableExtra("backinfoEntity");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // With no order there is nothing to load, so the screen closes before it registers, builds
        // views or sends a request.
        if (backinfoEntity == null) {
            finish();
        } else {
            // Registers for the order events handled by onEventMainThread.
            EventBus.getDefault().register(this);
            initView();
            setListener();
            requestData(backinfoEntity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed and shows the exit dialog instead of closing at once. Every other key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    /**
     * Builds an exit prompt 80% as wide as the screen width from DeviceUtils. Cancel only
     * dismisses it; confirm dismisses it and finishes this activity.
     */
    public void showExitDialog() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View selectNumDialogView = View.inflate(this, R.layout.dialog_exit_check_order, null);
        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.bt_sure);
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
                // The qualified this is needed because a plain this here would mean the click
                // listener.
                InspectionOrderDetailAcitvity.this.finish();

            }
        });
        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); //设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_title.setText("订单详情");
        tv_bar_right.setVisibility(View.GONE);

        product_details_xrv = (XRecyclerView) findViewById(R.id.product_details_xrv);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        // The presenter gets this activity, which implements both the order-detail and the
        // receipt-count view interfaces.
        presenter = new OrdersPresenterImpl(this);

    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() { //收货
            @Override
            public void onClick(View v) {
                showSure();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(OrderList.BackinfoEntity backinfoEntity) { //接收状态改变的事件
        if (backinfoEntity != null) {
            this.backinfoEntity = backinfoEntity;
            //刷新状态
            requestData(backinfoEntity);
        }
    }

    public void showPaySelectDialog() {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View selectNumDialogView = View.inflate(this, R.layout.dialog_select_payment, null);
        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.tv_sure);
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
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); //设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }


    /**
     * Each request sends the cached user id with the order's deal id and deal state tag, so an
     * event carrying a new state tag asks for the matching detail.
     */
    private void requestData(OrderList.BackinfoEntity backinfoEntity) {

        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());
    }


    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity) {
        // Only the first success records the state, so later refreshes, such as the one after
        // receipt, keep the original state in oldStatus.
        if (oldStatus == -1) {
            oldStatus = backinfoEntity.getDealState_int();
        }
        deal_id = backinfoEntity.getDeal_id();

        // Each success builds a fresh layout manager and both adapters from the new goods list, so
        // a refresh replaces what was shown instead of merging with it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        product_details_xrv.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are switched off. The detail arrives as one list and is
        // refreshed only through requestData.
        product_details_xrv.setPullRefreshEnabled(false);
        product_details_xrv.setLoadingMoreEnabled(false);
        orderProductAdapter = new InspectionDeatilAdapter(this, mgoodList, backinfoEntity);
        // Built from the same goods list as the display adapter, so the receipt payload matches
        // the rows on screen.
        confirmOrderCountAdapter = new ConfirmOrderCountAdapter(this, mgoodList);
        product_details_xrv.setAdapter(orderProductAdapter);
        orderProductAdapter.notifyDataSetChanged();
        setIsCanFinish(this,true);

    }

    @Override
    public void getOrderDetailFailed(String error) {
        // A failure only shows the message; any goods list already shown stays on screen.
        ToastUtils.show(this, error);

    }




    /**
     * Asks for confirmation before the receipt is sent. The payload comes from the goods rows of
     * the latest detail.
     */
    private void showSure() {

        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_cancel_order, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_title.setText("确认提示");
        dialog_content.setText("确定收获？");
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
                // Before any detail has loaded the adapter is null, so confirming sends nothing.
                if (confirmOrderCountAdapter != null) {
                    presenter.doConfirmOrderCount(LocalCacheUtils.getInstance().getUserId(), confirmOrderCountAdapter.getArrayJson());
                }
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); //设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * The order is received: the detail is asked again and shows it inspected.
     */
    @Override
    public void onConfirmOrderCountSucess(Object object) {
        ToastUtils.show(this, "收货成功");
        requestData(backinfoEntity);
    }

    @Override
    public void onConfirmOrderCountFail(String failMsg) {
        // The failure message is shown as given and the detail is not requested again, so the
        // screen keeps its current state.
        ToastUtils.show(this, failMsg);
    }

}
