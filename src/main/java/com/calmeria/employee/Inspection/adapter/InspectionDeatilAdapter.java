/*
 * Builds the scrolling detail page for one inspection order as a single list: a receipt header at
 * position 0, then one row per goods entry, then a total row and a footer with delivery, invoice
 * and state text. getItemViewType maps each position to one of four view types, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the goods list and order entity
 * given to the constructor. While the order's state name is "待验货", tapping a goods row opens a
 * dialog. A confirmed value from that dialog is written into the goods entity, and then every row
 * is rebound.
 */
package com.calmeria.employee.Inspection.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.employee.Inspection.InspectionOrderDetailAcitvity;
import com.calmeria.employee.R;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;
import com.calmeria.employee.view.PayDialog;

import java.util.List;

public class InspectionDeatilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList;
    OrderDetail.BackinfoEntity backinfoBean;
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder, so each must
     * keep a distinct value.
     */
    private final int TYPE_RECEIVE = 0;  //用来区分每项Item的类型
    private final int TYPE_NOMER = 1;
    private final int TYPE_CENTER = 2;
    private final int TYPE_FOOTER = 3;

    /**
     * Keeps the list and entity by reference, so a count set in showInputDialog changes the
     * caller's goods entity itself.
     */
    public InspectionDeatilAdapter(InspectionOrderDetailAcitvity orderDetailAcitvity, List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoBean) {
        this.activity = orderDetailAcitvity;
        this.mgoodList = mgoodList;
        this.backinfoBean = backinfoBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the three tested goes to the footer branch, including the -1
        // that getItemViewType returns for an out-of-range position.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_RECEIVE) {
            View receive_info = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_info, parent, false);
            holder = new ReceiveInfoViewHoder(receive_info);
        } else if (viewType == TYPE_CENTER) {
            View goods_total = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_total, parent, false);
            holder = new TotalViewHoder(goods_total);
        } else if (viewType == TYPE_NOMER) {
            View goods = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspecton, parent, false);
            holder = new ProductViewHoder(goods);
        } else {
            // 创建一个footView
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_orderdetail_footer, parent, false);
            holder = new FooterViewHoder(footView);
        }

        return holder;
    }

    /**
     * Returns the fallback "无" when the value is null or its String.valueOf form is empty, and
     * that string otherwise. Because callers compare the result with state names, a null state
     * name never matches a state and takes the else branches.
     */
    public String isEmpty(Object object) {
        if (object == null || TextUtils.isEmpty(String.valueOf(object))) {
            return "无";
        } else {
            return String.valueOf(object);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReceiveInfoViewHoder) {
            // The header text depends only on whether the state name is exactly "待验货". Every other
            // state shows the inspected message.
            if (isEmpty(backinfoBean.getDealState_name()).equals("待验货")) {
                ((ReceiveInfoViewHoder) holder).order_state.setText("供应商已发货，等待验货员验货");
            } else {
                ((ReceiveInfoViewHoder) holder).order_state.setText("验货员已验货，完成收货");
            }
        } else if (holder instanceof ProductViewHoder) {
            //得到当前数据对象
            final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean = mgoodList.get(position - 1);
            // Goods rows start at position 1 because position 0 is the header, so position 1 reads
            // goods index 0. A property that is blank after trimming, such as "  ", shows "暂无规格".
            if (goodsListBean.getGoods_property().trim().length() > 0) {
                ((ProductViewHoder) holder).tv_rule.setText(goodsListBean.getGoods_property());
            } else {
                ((ProductViewHoder) holder).tv_rule.setText("暂无规格");
            }
            //根据订单状态是否显示金额（该控件未绑定时跳过）
            if (((ProductViewHoder) holder).productMoney_detail_tv != null) {
                // The amount view is visible only for numeric states 1, 2 and 3.
                if (isOrderUnCompeted()) {
                    ((ProductViewHoder) holder).productMoney_detail_tv.setVisibility(View.VISIBLE);
                } else {
                    ((ProductViewHoder) holder).productMoney_detail_tv.setVisibility(View.GONE);
                }
            }

            // Until the order is received, tapping a goods row edits the count received.
            if (isEmpty(backinfoBean.getDealState_name()).equals("待验货")) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets this row's entity itself, so confirming a value changes
                        // the data this row was bound from.
                        showInputDialog(goodsListBean);
                    }
                });
            }
            ((ProductViewHoder) holder).tv_unit.setText(goodsListBean.getGoods_unitSale());
            //绑定数据到视图

            ((ProductViewHoder) holder).productName_detail_tv.setText(goodsListBean.getGoods_name());
            ((ProductViewHoder) holder).productNum_detail_tv.setText("  X  " + goodsListBean.getGoods_count() + goodsListBean.getGoods_unitSale());

        } else if (holder instanceof TotalViewHoder) {
            ((TotalViewHoder) holder).user_all.setText("合计" + (int) backinfoBean.getDealGoods_count() + "件");

        } else if (holder instanceof FooterViewHoder) {
            //根据订单状态的不同去显示不同的文字以及颜色
            ((FooterViewHoder) holder).order_supplierName_tv.setVisibility(View.GONE);
            ((FooterViewHoder) holder).order_delivery_man_tv.setText("送货人： " + isEmpty(backinfoBean.getSendUser_name()));
            ((FooterViewHoder) holder).order_PhoneNum_tv.setText("联系电话： " + isEmpty(backinfoBean.getSendUser_phone()));
            ((FooterViewHoder) holder).order_Invoice_Num_tv.setText("发票抬头： " + isEmpty(backinfoBean.getInvoice()));
            ((FooterViewHoder) holder).order_Invoice.setText("发票内容：" + isEmpty(backinfoBean.getinvoice_content()));
            ((FooterViewHoder) holder).invoice_memo.setText("发票备注：" + isEmpty(backinfoBean.getInvoice_memo()));
            ((FooterViewHoder) holder).order_remarks_tv.setText("订单备注： " + isEmpty(backinfoBean.getMemo()));
            ((FooterViewHoder) holder).order_orderNum_tv.setText("订单编号： " + isEmpty(backinfoBean.getDeal_sn()));
            // Only the exact state name "待收款" gets color C_29BD11. Any other state, including the
            // fallback "无", gets C_ff5b60.
            if (isEmpty(backinfoBean.getDealState_name()).equals("待收款")) {
                ((FooterViewHoder) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_29BD11));
            } else {
                ((FooterViewHoder) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_ff5b60));
            }
            ((FooterViewHoder) holder).order_orderState_tv.setText(isEmpty(backinfoBean.getDealState_name()));
            ((FooterViewHoder) holder).order_orderbuyTime_tv.setText("发货时间： " + isEmpty(backinfoBean.getSend_time()));
            // Replaces the state text set just above. "待验货" stays as is, and any other state shows
            // "已验货" along with a visible inspection-time line built from receive_time.
            if (isEmpty(backinfoBean.getDealState_name()).equals("待验货")) {
                ((FooterViewHoder) holder).order_orderState_tv.setText("待验货");
            } else {
                ((FooterViewHoder) holder).order_orderState_tv.setText("已验货");
                ((FooterViewHoder) holder).order_orderDistribution_Time_tv.setText("验货时间： " + isEmpty(backinfoBean.getReceive_time()));
                ((FooterViewHoder) holder).order_orderDistribution_Time_tv.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * True only when the numeric state is 1, 2 or 3. Any other value, such as 0 or 4, hides the
     * amount view in goods rows.
     */
    private boolean isOrderUnCompeted() {
        return backinfoBean.getDealState_int() == 1 || backinfoBean.getDealState_int() == 2 || backinfoBean.getDealState_int() == 3;
    }

    @Override
    public int getItemCount() {
        // Adds one header, one total row and one footer to the goods, so 5 goods give 8 positions.
        return mgoodList.size() + 3;
    }


    /**
     * Header holder. Of its four fields, onBindViewHolder writes only order_state.
     */
    public static class ReceiveInfoViewHoder extends RecyclerView.ViewHolder {

        public TextView order_state, receive_name, receive_phone, receive_address;

        public ReceiveInfoViewHoder(View receive_info) {
            super(receive_info);
            order_state = (TextView) receive_info.findViewById(R.id.order_state);
            receive_name = (TextView) receive_info.findViewById(R.id.receive_name);
            receive_phone = (TextView) receive_info.findViewById(R.id.receive_phone);
            receive_address = (TextView) receive_info.findViewById(R.id.receive_address);
        }
    }

    /**
     * Goods-row holder. Its views are looked up once per inflated layout and reused when the
     * holder is recycled for another position.
     */
    public static class ProductViewHoder extends RecyclerView.ViewHolder {

        public TextView productName_detail_tv, productNum_detail_tv, productNum_detail_tv_unit, tv_rule, productMoney_detail_tv, tv_unit;

        public ProductViewHoder(View goods) {
            super(goods);
            productName_detail_tv = (TextView) goods.findViewById(R.id.productName_detail_tv);
            productNum_detail_tv = (TextView) goods.findViewById(R.id.productNum_detail_tv);
            tv_rule = (TextView) goods.findViewById(R.id.tv_rule);
            tv_unit = (TextView) goods.findViewById(R.id.tv_unit);
            productNum_detail_tv_unit = (TextView) goods.findViewById(R.id.productNum_detail_tv_unit);
        }

    }

    /**
     * Footer holder that looks up all its TextViews once. onBindViewHolder writes only some of
     * them.
     */
    public static class FooterViewHoder extends RecyclerView.ViewHolder {
        public TextView order_supplierName_tv, order_delivery_man_tv, order_PhoneNum_tv, order_Invoice_Num_tv, order_Invoice_type, order_Invoice,
                invoice_memo, order_remarks_tv, order_orderNum_tv, order_orderbuyTime_tv, order_orderDistribution_Time_tv, order_orderState_tv, complete_time;
        public TextView send_time, receive_time, pay_time, cancel_time, tv_call;

        public FooterViewHoder(View footView) {
            super(footView);
            order_supplierName_tv = (TextView) footView.findViewById(R.id.order_supplierName_tv);
            order_delivery_man_tv = (TextView) footView.findViewById(R.id.order_delivery_man_tv);
            order_PhoneNum_tv = (TextView) footView.findViewById(R.id.order_PhoneNum_tv);
            order_Invoice_Num_tv = (TextView) footView.findViewById(R.id.order_Invoice_Num_tv);
            order_remarks_tv = (TextView) footView.findViewById(R.id.order_remarks_tv);
            tv_call = (TextView) footView.findViewById(R.id.tv_call);
            order_Invoice_type = (TextView) footView.findViewById(R.id.order_Invoice_type);
            order_orderNum_tv = (TextView) footView.findViewById(R.id.order_orderNum_tv);
            order_Invoice = (TextView) footView.findViewById(R.id.order_Invoice);
            order_orderState_tv = (TextView) footView.findViewById(R.id.order_orderState_tv);
            invoice_memo = (TextView) footView.findViewById(R.id.invoice_memo);
            order_orderbuyTime_tv = (TextView) footView.findViewById(R.id.order_orderbuyTime_tv);
            order_orderDistribution_Time_tv = (TextView) footView.findViewById(R.id.order_orderDistribution_Time_tv);
            send_time = (TextView) footView.findViewById(R.id.send_time);
            receive_time = (TextView) footView.findViewById(R.id.receive_time);
            pay_time = (TextView) footView.findViewById(R.id.pay_time);
            cancel_time = (TextView) footView.findViewById(R.id.cancel_time);
            complete_time = (TextView) footView.findViewById(R.id.complete_time);
        }
    }

    /**
     * Total-row holder. Only user_all is looked up and written.
     */
    public static class TotalViewHoder extends RecyclerView.ViewHolder {
        public TextView user_all, user_all_money, tv_total;

        public TotalViewHoder(View goods_total) {
            super(goods_total);
            user_all = (TextView) goods_total.findViewById(R.id.user_all);
        }
    }


    //弹出输入商品数量的对话框
    public void showInputDialog(final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean) {

        // The dialog uses the dialog style, and its content is the count-entry layout inflated
        // next.
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        View selectNumDialogView = View.inflate(activity, R.layout.dialog_selectnum, null);

        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.bt_sure);
        TextView tv_goods_name = (TextView) selectNumDialogView.findViewById(R.id.tv_goods_name);

        tv_goods_name.setText(goodsListBean.getGoods_name());

        final AppCompatEditText tv_buy_num = (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);

        //取消
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();
            }
        });


        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field leaves the dialog open and the entity unchanged. Other text goes
                // to Double.parseDouble, which throws NumberFormatException when the text is not a
                // number.
                if (!TextUtils.isEmpty(tv_buy_num.getText().toString())) {

                    // Parsed as a double like the count it sets, so a fraction or a count past the
                    // int range is taken as typed.
                    double num = Double.parseDouble(tv_buy_num.getText().toString());

                    // Sets the count on the bound entity and closes the dialog.
                    // notifyDataSetChanged then rebinds every row, so the goods row shows the new
                    // count as "  X  " followed by the count and the unit.
                    goodsListBean.setGoods_count(num);
                    builder.dismiss();
                    notifyDataSetChanged();
                }
            }
        });


        builder.setContentView(selectNumDialogView);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Sets the width before show so the window opens at that size. For example, a 1080 px wide
        // screen gives 864, with any fraction dropped by the cast.
        lp.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8); // 宽度为屏幕宽度的0.8

        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    //根据不同的位置返回不同的标识
    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header, 1 through size are goods, size + 1 is the total and size + 2
        // is the footer. With 2 goods, positions 0 to 4 map to types 0, 1, 1, 2, 3. Any other
        // position yields -1.
        return position == 0 ? TYPE_RECEIVE : (position > 0 && position < mgoodList.size() + 1) ? TYPE_NOMER : position == (mgoodList.size() + 1) ? TYPE_CENTER : position == (mgoodList.size() + 2) ? TYPE_FOOTER : -1;
    }
}
