/*
 * Shows purchase orders in a RecyclerView and is the view callback for two presenters,
 * OrdersPresenterImpl for cancel, delete, detail and buy-again requests and PayPresenterImpl for
 * payment results. Each row gets a date header when its date differs from the row above, and
 * either the pending-review actions or the reviewed actions depending on dealState. Cancel and
 * delete first ask for confirmation in a dialog; their success callbacks post FRESH on the
 * EventBus and rebind the rows. showDialogSlecePayment asks for the order detail, whose success
 * opens the payment chooser with a price chosen by user grade, and payment results open a tip
 * screen or the low-balance listener.
 */
package com.calmeria.employee.ingredientspurchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseTipActivity;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.ingredientspurchase.customview.OnTipsListener;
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

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单列表OrderItemAdapter 类
 */

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> implements ICancleOrderView,
        IPurchaseOrderDetailView,
        IPayWeiXinView, IAddBuyView ,IPayAliView, IPayYuEView,IPayCashView,IDeleteOrderView {

    private Context context;
    /**
     * When this is null at bind time, rows get no click or long-click listener at all.
     */
    private OnItemClickLitener mOnItemClickLitener;   // 设置监听
    private List<OrderList.BackinfoEntity> backinfoEntities;
    private RelativeLayout mTvCheckPay;
    private CheckBox all_cb_order;
    private IOrdersPresenter presenter;
    private int search_tag;     //搜索标志
    /**
     * onYuEFailed calls this without a null check, so it must be set through setTipsListener
     * before a balance payment can fail with the low-balance message.
     */
    private OnTipsListener listener;//余额不足 弹窗提示
    /**
     * Grade-based total from the last order detail received, passed to the payment chooser
     * together with the list total.
     */
    double svpMoney;//按用户等级计算的价格
    private IPayPresenter payPresenter;//支付presenter

    private Fragment mFragment;

    public void setTipsListener(OnTipsListener listener) {
        this.listener = listener;
    }

    public OrderItemAdapter(Context context, List<OrderList.BackinfoEntity> list, RelativeLayout mTvCheckPay, int search_tag,
                            CheckBox all_cb_order, Fragment fragment) {
        this.context = context;
        this.search_tag = search_tag;
        this.mTvCheckPay = mTvCheckPay;
        this.all_cb_order = all_cb_order;
        backinfoEntities = list;
        mFragment = fragment;
        // Both presenters get this adapter as their view, so every request result comes back to
        // the callbacks in this class.
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this);
    }

    @Override
    public void onCancleOrderSucess(Object msg) {
        // The list is not changed here; notifyDataSetChanged only rebinds the current entries, and
        // new data has to come from whoever handles FRESH.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        ToastUtils.show(context, "订单已取消");
    }

    @Override
    public void onCancleOrderFail(String msg) {
        ToastUtils.show(context, msg);
    }

    @Override
    public void onDeleteSucess(Object msg) {
        ToastUtils.show(context, "删除成功");
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteFails(String err) {
        ToastUtils.show(context, err);
    }


    // 定义接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.order_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // Listeners are set again on every bind; the position is read with getLayoutPosition
            // at click time, so it reflects moves made after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        //给每个日期的第一项显示日期
        OrderList.BackinfoEntity backinfoEntity = backinfoEntities.get(position);
        // The first ten characters of operate_time are the date key, so operate_time must be at
        // least ten characters or substring throws. Row 0 always shows its date.
        if (position == 0) {
            String operateTime = backinfoEntity.getOperate_time();
            String date = operateTime.substring(0, 10);
            holder.tv_date.setText(date);
            holder.tv_date.setVisibility(View.VISIBLE);
        } else {
            // Hidden first because a recycled holder may still show a header. With three orders of
            // one day followed by one of the next day, headers show on rows 0 and 3 only.
            holder.tv_date.setVisibility(View.GONE);
            OrderList.BackinfoEntity previousEntity = backinfoEntities.get(position - 1);
            String previousOperateTime = previousEntity.getOperate_time();
            String previousDate = previousOperateTime.substring(0, 10);
            String operateTime = backinfoEntity.getOperate_time();
            String date = operateTime.substring(0, 10);
            if (!date.equals(previousDate)) {
                holder.tv_date.setText(date);
                holder.tv_date.setVisibility(View.VISIBLE);
            }
        }
        // dealState 1 means awaiting review and shows the submit time from operate_time; any other
        // state shows boss_confirm_time.
        if (backinfoEntities.get(position).getDealState() == 1) {
            holder.tv_states.setText("等待老板审核");
            holder.tv_shop_good_time1.setText("提交时间:");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getOperate_time());
        } else {
            holder.tv_states.setText("老板已审核");
            holder.tv_shop_good_time1.setText("审核时间:");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getBoss_confirm_time());
        }
        holder.tv_shop_name_order.setText(backinfoEntities.get(position).getSupplier_name()); // 供应商名称
        holder.tv_shop_good_number.setText("商品数量:    " + backinfoEntities.get(position).getDealDetail_count());
        holder.tv_shop_good_number.setTextColor(Color.parseColor("#1ec551"));
        // Exactly one of the two action bars is visible: cancel for orders awaiting review, delete
        // and buy again for all others.
        holder.ll_wating.setVisibility(backinfoEntity.getDealState() == 1 ? View.VISIBLE : View.GONE);
        holder.ll_finish.setVisibility(backinfoEntity.getDealState() == 1 ? View.GONE : View.VISIBLE);
        // These lambdas capture this row's entity and are replaced on each bind, so a recycled row
        // acts on the order it shows now.
        holder.tv_cancle_order.setOnClickListener(v -> showCancleOrderDialog(backinfoEntity.getDeal_id()));
        holder.tv_cancle_finish.setOnClickListener(v -> showDeleteOrder(backinfoEntity));
        // The result comes back to onAddBuySuccess or onAddBuyFailed.
        holder.tv_buy_again.setOnClickListener(v -> presenter.doAddBuy(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id()));


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return backinfoEntities == null ? 0 : backinfoEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shop_name_order; //供应商名称
        public TextView tv_shop_order_number; //订单号
        public TextView tv_shop_good_number;    //商品数量
        public TextView tv_shop_good_pay_money; // 金额
        public TextView tv_shop_good_time; //时间
        public CheckBox cb_Order;      //多选按钮
        public TextView tv_sure_number; //确认订单数量
        public TextView tv_date;                //显示时间分隔符
        public TextView tv_order_cancel;
        public TextView tv_get_goods;
        public TextView tv_states;
        public TextView tv_shop_good_time1;
        // 完成的订单
        public TextView tv_buy_again;
        public LinearLayout ll_finish;
        public TextView tv_cancle_finish;
        // 待定的订单
        public LinearLayout ll_wating;
        public TextView tv_cancle_order;
        public TextView tv_ok;
        public TextView tv_cancle;

        public ViewHolder(View view) {
            super(view);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_shop_name_order = (TextView) view.findViewById(R.id.tv_shop_name_order);
            tv_shop_order_number = (TextView) view.findViewById(R.id.tv_shop_order_number);
            tv_shop_good_number = (TextView) view.findViewById(R.id.tv_shop_good_number);
            tv_shop_good_time = (TextView) view.findViewById(R.id.tv_shop_good_time);
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_sure_number = (TextView) view.findViewById(R.id.tv_sure_number);
            tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            cb_Order = (CheckBox) view.findViewById(R.id.cb_order);
            tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
            tv_get_goods = (TextView) view.findViewById(R.id.tv_get_goods);
            ll_finish = (LinearLayout) view.findViewById(R.id.ll_finish);
            tv_states = (TextView) view.findViewById(R.id.tv_states);
            tv_cancle_finish = (TextView) view.findViewById(R.id.tv_cancle_finish);
            tv_buy_again = (TextView) view.findViewById(R.id.tv_buy_again);
            tv_shop_good_time1 = (TextView) view.findViewById(R.id.tv_shop_good_time1);
            //待定的订单
            ll_wating = (LinearLayout) view.findViewById(R.id.ll_wating);
            tv_cancle_order=(TextView)view.findViewById(R.id.tv_cancle_order);
            tv_shop_good_pay_money = (TextView) view.findViewById(R.id.tv_shop_good_pay_money);

        }
    }


    public List<OrderList.BackinfoEntity> getBackinfoEntities() {
        return backinfoEntities;
    }


    /**
     * Uses the shared dialog_close_payword layout with its title and text replaced. Cancel only
     * dismisses; confirm dismisses and then asks the presenter to cancel for the current user,
     * with the result going to onCancleOrderSucess or onCancleOrderFail.
     */
    private void showCancleOrderDialog(final String deal_id) {

        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title= (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content= (TextView) payWayDialogView.findViewById(R.id.dialog_content);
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

                builder.dismiss();
                presenter.docancleOrder(LocalCacheUtils.getInstance().getUserId(), deal_id);
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // 80% of the screen width, so a 1080 px wide screen gives an 864 px dialog.
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();

    }

    /**
     * 对删除订单进行dialog提示
     */
    private void showDeleteOrder(final OrderList.BackinfoEntity backinfoEntity) {

        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title= (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content= (TextView) payWayDialogView.findViewById(R.id.dialog_content);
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
                // 执行删除功能
                String[] dealIds = {backinfoEntity.getDeal_id()};
                // The single id is wrapped in a one-element array and serialized by Gson, so an id
                // d1 becomes ["d1"].
                String jsonArray = new Gson().toJson(dealIds);
                presenter.dodeleteOrder(LocalCacheUtils.getInstance().getUserId(), jsonArray, 1);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();

    }


    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity) {
        // 显示选择支付方式的Dialog
        svpMoney = getSvipTotalFee(backinfoEntity);
        SelectPayDialogUtils.showSelectDialog(backinfoEntity.getDealGoods_total_money(),svpMoney, backinfoEntity.getDeal_id(), payPresenter, context,1,mFragment);
    }

    @Override
    public void getOrderDetailFailed(String error) {

    }

    /**
     * 对支付框显示
     */
    public void showDialogSlecePayment(View v, OrderList.BackinfoEntity backinfoEntity) {
            //请求订单详情
            presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());

    }

    /**
     * 按用户等级得到总价
     */
    public double getSvipTotalFee(OrderDetail.BackinfoEntity backinfoEntity){
        double total = backinfoEntity.getDealGoods_total_money();
        int grade = LocalCacheUtils.getInstance().getUserGrade();
        if (grade == 0) {
            total = backinfoEntity.getDealGoods_com_totalmoney();
        } else if (grade == 1) {
            total = backinfoEntity.getDealGoods_vip_totalmoney();

        } else if (grade == 2) {
            total = backinfoEntity.getDealGoods_gold_totalmoney();

        } else if (grade == 3) {
            total = backinfoEntity.getDealGoods_svip_totalmoney();

        }
        return total;
    }


    @Override
    public void onAddBuySuccess(List<AddGoods.BackinfoEntity> mgoodList) {

        for (int i = 0; i < mgoodList.size(); i++) {
            ShopCartTable shopCartTable = new ShopCartTable();
            shopCartTable.translate(mgoodList.get(i));
            LocalCacheUtils.getInstance().insertOrReplaceAddShopCart(shopCartTable, shopCartTable.getGoods_num());
        }

        // 跳转到购物车
        Bundle bundle = new Bundle();
        // MainActivity reads mainactivity_key to choose what it shows.
        bundle.putInt("mainactivity_key", 1);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onAddBuyFailed(String error) {
        ToastUtils.show(context,error);
    }

    /*
     *  跳转提示界面
    */
    private void startTip(String title, String mainTips, String tips, String right, String left) {
        Bundle bundles = new Bundle();
        bundles.putString("title", title);
        bundles.putString("mainTips", mainTips);
        bundles.putString("tips", tips);
        bundles.putString("right", right);
        bundles.putString("left", left);
        Intent intent = new Intent(context, BaseTipActivity.class);
        intent.putExtras(bundles);
        context.startActivity(intent);
    }

    /**
     *  微信支付结果回调
     */
    @Override
    public void onPayWeiXinSuccess(String msg) {


    }

    @Override
    public void onPayWeiXinFail(String err) {


    }

    @Override
    public void onPayAliSuccess(String msg) {
        // Like the other finished payments, this posts FRESH and rebinds the rows before opening
        // the tip screen.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");

    }

    @Override
    public void onPayAliFail(String err) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        // The payment error message is trimmed and shown as the tip text.
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");

    }

    @Override
    public void onPayCashSuccess(Object result) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        // Cash payment only records the choice, so the tip says it is waiting for the supplier to
        // confirm.
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");

    }

    @Override
    public void onPayCashFailed(String errorMessage) {

    }

    @Override
    public void onYuESuccess(String result) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        // Balance payment success uses the same tip texts as the Alipay success.
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");

    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // Any error message containing the low-balance phrase goes to the tips listener instead of
        // the tip screen; every other error opens the failure tip with the trimmed message.
        if (errorMessage.contains("余额不足")) {      //余额不足
            listener.onTipShow();//显示余额不足提示
        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }

    }
}
