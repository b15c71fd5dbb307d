/*
 * Renders one order's details as a single RecyclerView list with four kinds of row: a status
 * header, one row per goods entry, a totals row and a footer with supplier, invoice, payment and
 * review details. getItemViewType maps a position to a row kind, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder from the order object and
 * goods list given to the constructor. Tapping the weighing button on a goods row can open a
 * dialog that writes a new count into that goods entry and then rebinds every row. The list and
 * the order object are kept as the caller's references, so count edits change the caller's
 * objects.
 */
package com.calmeria.employee.ingredientspurchase.adapter;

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
import com.calmeria.employee.R;
import com.calmeria.employee.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.calmeria.employee.view.PayDialog;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Goods rows are read from this list at adapter position minus one, and its size sets the row
     * count and where each row kind begins.
     */
    List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList;
    /**
     * Every bind branch and the total getters read this object, so it must be non-null before the
     * list is first laid out.
     */
    OrderDetail.BackinfoEntity backinfoBean;
    /**
     * These type codes link getItemViewType to onCreateViewHolder, so a code changed in one place
     * must also be changed in the other.
     */
    private final int TYPE_RECEIVE = 0;
    private final int TYPE_NOMER = 1;
    private final int TYPE_CENTER = 2;
    private final int TYPE_FOOTER = 3;
    /**
     * Used as the Context for colour lookups, for inflating the dialog layout and for building the
     * dialog itself.
     */
    private Activity activity;

    /**
     * The list and order object are stored as given, with no copy made.
     */
    public OrderProductAdapter(OrderDetailAcitvity orderDetailAcitvity, List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfo) {
        this.activity = orderDetailAcitvity;
        this.mgoodList = mgoodList;
        this.backinfoBean = backinfo;
    }

    /**
     * Any viewType other than 0, 1 or 2 falls through to the footer layout, including the -1 that
     * getItemViewType returns for a position past the last row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_RECEIVE) {
            View receive = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_info, parent, false);
            holder = new ReceiveInfoViewHoder(receive);
        } else if (viewType == TYPE_CENTER) {
            View center = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_total, parent, false);
            holder = new TotalViewHoder(center);
        } else if (viewType == TYPE_NOMER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productdetail, parent, false);
            holder = new ProductViewHoder(view);
        } else {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_orderdetail_footer, parent, false);
            holder = new FooterViewHoder(footView);
        }
        return holder;
    }

    /**
     * Returns "无" when the value is null or its string form is empty, and otherwise returns
     * String.valueOf of the value. For example, null gives "无" and the number 0 gives "0". Null is
     * checked first because String.valueOf would turn a null object into the text "null".
     */
    public String isEmpty(Object str) {
        if (null == str || TextUtils.isEmpty(String.valueOf(str)))
            return "无";
        return String.valueOf(str);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiveInfoViewHoder) {
            // A dealState of 1 selects the first status message, and any other value selects the
            // second.
            if (backinfoBean.getDealState() == 1) {
                ((ReceiveInfoViewHoder) holder).order_state.setText("厨师已下单，等待老板审核");
            } else {
                ((ReceiveInfoViewHoder) holder).order_state.setText("厨师已下单，老板已审核");
            }

        } else if (holder instanceof ProductViewHoder) {
            // Position 0 is the header row, so position 1 maps to goods index 0.
            final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean = mgoodList.get(position - 1);
            // The property text is trimmed before the length check, so a value of only spaces
            // shows the placeholder. A non-null property is assumed here.
            if (goodsListBean.getGoods_property().trim().length() > 0) {
                ((ProductViewHoder) holder).tv_rule.setText(goodsListBean.getGoods_property());
            } else {
                ((ProductViewHoder) holder).tv_rule.setText("暂无规格");
            }
            // The money view is shown only while isOrderUnCompeted is true, which means
            // dealState_int is 1, 2 or 3.
            if (isOrderUnCompeted()) {
                ((ProductViewHoder) holder).productMoney_detail_tv.setVisibility(View.VISIBLE);
            } else {
                ((ProductViewHoder) holder).productMoney_detail_tv.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the button's space in the layout, so non-weighed
            // rows stay aligned with weighed ones.
            if (goodsListBean.getIs_weighing() == 1) {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setVisibility(View.VISIBLE);
            } else {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setVisibility(View.INVISIBLE);
            }
            // The click listener is attached only when dealState_int is 2 or 3. In every other
            // state a tap does nothing, unless the holder kept a listener from an earlier binding.
            if (backinfoBean.getDealState_int() == 2 || backinfoBean.getDealState_int() == 3) {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // showInputDialog returns as soon as the dialog is shown, so the refresh
                        // on the next line runs before the user types anything. The new count is
                        // refreshed again by the dialog's confirm handler.
                        showInputDialog(goodsListBean);
                        notifyDataSetChanged();

                    }
                });
            }
            ((ProductViewHoder) holder).productName_detail_tv.setText(goodsListBean.getGoods_name());
            ((ProductViewHoder) holder).productNum_detail_tv.setText("  X  " + goodsListBean.getGoods_count() + goodsListBean.getGoods_unitSale());

        } else if (holder instanceof TotalViewHoder) {
            ((TotalViewHoder) holder).user_all.setText("合计" + (int) backinfoBean.getDealGoods_count() + "件");
            if (isOrderUnCompeted()) {
            }

        } else if (holder instanceof FooterViewHoder) {
            // The invoice label keeps its default value unless invoice_type is 1. For any other
            // type, the invoice title, content and memo rows are hidden.
            String invoice = "不开发票";
            if (backinfoBean.getInvoice_type() == 1) {
                invoice = "纸质发票";
            } else {
                ((FooterViewHoder) holder).order_Invoice_Num_tv.setVisibility(View.GONE);
                ((FooterViewHoder) holder).order_Invoice.setVisibility(View.GONE);
                ((FooterViewHoder) holder).invoice_memo.setVisibility(View.GONE);
            }
            ((FooterViewHoder) holder).order_supplierName_tv.setText(" 供货商姓名： " + isEmpty(backinfoBean.getSupplier_name()));
            ((FooterViewHoder) holder).order_delivery_man_tv.setText("送货人： " + isEmpty(backinfoBean.getSendUser_name()));
            ((FooterViewHoder) holder).order_PhoneNum_tv.setText("联系电话： " + isEmpty(backinfoBean.getSendUser_phone()));
            ((FooterViewHoder) holder).order_Invoice_Num_tv.setText("发票抬头： " + isEmpty(backinfoBean.getInvoice()));
            ((FooterViewHoder) holder).order_Invoice_type.setText("发票类型：" + isEmpty(invoice));
            ((FooterViewHoder) holder).order_Invoice.setText("发票内容：" + isEmpty(backinfoBean.getinvoice_content()));
            ((FooterViewHoder) holder).invoice_memo.setText("发票备注：" + isEmpty(backinfoBean.getInvoice_memo()));
            ((FooterViewHoder) holder).order_remarks_tv.setText("订单备注： " + isEmpty(backinfoBean.getMemo()));
            ((FooterViewHoder) holder).order_orderNum_tv.setText("订单编号： " + isEmpty(backinfoBean.getDeal_sn()));
            // The state name goes through isEmpty first, so a null name is compared as "无" and
            // gets the second colour.
            if (isEmpty(backinfoBean.getDealState_name()).equals("待收款")) {
                ((FooterViewHoder) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_29BD11));
            } else {
                ((FooterViewHoder) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_ff5b60));
            }
            // When is_cash_pay is 0 the payment time is shown. Any other value shows the time the
            // money was confirmed as received.
            if (backinfoBean.getIs_cash_pay() == 0) {
                ((FooterViewHoder) holder).pay_time.setText("支付时间： " + isEmpty(backinfoBean.getPay_time()));
            } else {
                ((FooterViewHoder) holder).pay_time.setText("收款时间： " + isEmpty(backinfoBean.getConfirm_receive_money_time()));
            }
            ((FooterViewHoder) holder).pay_time.setVisibility(View.VISIBLE);
            ((FooterViewHoder) holder).order_orderState_tv.setText(isEmpty(backinfoBean.getDealState_name()));
            ((FooterViewHoder) holder).order_orderbuyTime_tv.setText("提交时间： " + isEmpty(backinfoBean.getOperate_time()));
            // This runs after order_orderState_tv has been set from getDealState_name, so it
            // always replaces that text with the review status. The review-time row is made
            // visible only when dealState is not 1.
            if (backinfoBean.getDealState() == 1) {
                ((FooterViewHoder) holder).order_orderState_tv.setText("未审核");
            } else {
                ((FooterViewHoder) holder).order_orderState_tv.setText("已审核");
                ((FooterViewHoder) holder).order_orderDistribution_Time_tv.setText("审核时间： " + isEmpty(backinfoBean.getBoss_confirm_time()));
                ((FooterViewHoder) holder).order_orderDistribution_Time_tv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns true only for dealState_int 1, 2 or 3. This gates whether the money view is visible
     * on each goods row.
     */
    private boolean isOrderUnCompeted() {
        return (backinfoBean.getDealState_int() == 1 || backinfoBean.getDealState_int() == 2 || backinfoBean.getDealState_int() == 3);
    }

    /**
     * Formats the unit price with the "原价：" prefix and a "元/" plus sale-unit suffix, passing the
     * price through String.valueOf.
     */
    private void setProductMoneyByGrade(TextView productTextView, OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean) {
        productTextView.setText(PriceFormatUtils.formatPrice("原价：", "元/" + goodsListBean.getGoods_unitSale(), activity, String.valueOf(goodsListBean.getGoods_price())));
    }

    /**
     * Returns the order's stored total money, with no grade-based choice.
     */
    public double getTotalFee() {
        return backinfoBean.getDealGoods_total_money();
    }

    /**
     * Starts from the general total and replaces it with the total for cached user grade 0, 1, 2
     * or 3. Any other grade keeps the general total. For example, grade 2 returns the gold total.
     */
    public double getSvipTotalFee() {
        double total = backinfoBean.getDealGoods_total_money();
        int grade = LocalCacheUtils.getInstance().getUserGrade();
        if (grade == 0) {
            total = backinfoBean.getDealGoods_com_totalmoney();
        } else if (grade == 1) {
            total = backinfoBean.getDealGoods_vip_totalmoney();
        } else if (grade == 2) {
            total = backinfoBean.getDealGoods_gold_totalmoney();
        } else if (grade == 3) {
            total = backinfoBean.getDealGoods_svip_totalmoney();
        }
        return total;
    }

    /**
     * Adds three fixed rows (header, totals, footer) to the goods rows. An empty goods list still
     * gives 3 rows, and 4 goods give 7.
     */
    @Override
    public int getItemCount() {
        return mgoodList.size() + 3;
    }

    /**
     * Builds a fresh PayDialog on each call and returns right after show(). The chosen count is
     * applied later, from the confirm button's listener.
     */
    public void showInputDialog(final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean) {
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        final View selectNumDialogView = View.inflate(activity, R.layout.dialog_selectnum, null);
        TextView bt_cancel = ((TextView) selectNumDialogView.findViewById(R.id.bt_cancel));
        TextView bt_sure = ((TextView) selectNumDialogView.findViewById(R.id.bt_sure));
        TextView tv_goods_name = (TextView) selectNumDialogView.findViewById(R.id.tv_goods_name);
        tv_goods_name.setText(goodsListBean.getGoods_name());
        final AppCompatEditText tv_buy_num = (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Empty input leaves the dialog open and changes nothing. Otherwise the text is parsed as
        // a double and written into the captured goods entry, then the dialog closes and every row
        // rebinds. Text that is not a number makes Double.parseDouble throw NumberFormatException.
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tv_buy_num.getText().toString())) {
                    double num = Double.parseDouble(tv_buy_num.getText().toString());
                    goodsListBean.setGoods_count(num);
                    builder.dismiss();
                    notifyDataSetChanged();
                }
            }
        });
        builder.setContentView(selectNumDialogView);
        // The window attributes are read after setContentView. The width is set to 80% of the
        // screen, so a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // 设置宽度
        lp.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * With n goods, position 0 is the header, positions 1 to n are goods, n+1 is the totals row
     * and n+2 is the footer. For example, n = 2 gives header 0, goods 1–2, totals 3 and footer 4,
     * and any other position returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_RECEIVE;
        } else if (position > 0 && position < mgoodList.size() + 1) {
            return TYPE_NOMER;
        } else if (position == mgoodList.size() + 1) {
            return TYPE_CENTER;
        } else if (position == mgoodList.size() + 2) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    /**
     * Only user_all is looked up in the constructor, so tv_total and user_all_money stay null.
     */
    public static class TotalViewHoder extends RecyclerView.ViewHolder {
        public TextView tv_total;
        public TextView user_all;
        public TextView user_all_money;


        public TotalViewHoder(View view) {
            super(view);
            user_all = (TextView) view.findViewById(R.id.user_all);
        }
    }

    public static class ProductViewHoder extends RecyclerView.ViewHolder {
        public TextView productName_detail_tv;
        public TextView productNum_detail_tv;
        public TextView productWeigh_detail_btn;
        public TextView productMoney_detail_tv;
        public TextView tv_rule;

        public ProductViewHoder(View view) {
            super(view);
            productName_detail_tv = (TextView) view.findViewById(R.id.productName_detail_tv);
            productNum_detail_tv = (TextView) view.findViewById(R.id.productNum_detail_tv);
            productWeigh_detail_btn = (TextView) view.findViewById(R.id.productWeigh_detail_btn);
            productMoney_detail_tv = (TextView) view.findViewById(R.id.productMoney_detail_tv);
            tv_rule = (TextView) view.findViewById(R.id.tv_rule);
        }
    }


    /**
     * onBindViewHolder writes only order_state. The name, phone and address views are looked up
     * but never filled here.
     */
    public static class ReceiveInfoViewHoder extends RecyclerView.ViewHolder {
        public TextView receive_name;
        public TextView receive_phone;
        public TextView receive_address;
        public TextView order_state;

        public ReceiveInfoViewHoder(View view) {
            super(view);
            order_state = (TextView) view.findViewById(R.id.order_state);
            receive_name = (TextView) view.findViewById(R.id.receive_name);
            receive_phone = (TextView) view.findViewById(R.id.receive_phone);
            receive_address = (TextView) view.findViewById(R.id.receive_address);
        }
    }

    /**
     * Of the views looked up here, onBindViewHolder writes only the supplier, delivery, phone,
     * invoice, remarks, order number, state, submit, review and pay-time rows. tv_call, send_time,
     * receive_time, cancel_time and complete_time are not touched by this adapter.
     */
    public static class FooterViewHoder extends RecyclerView.ViewHolder {
        public TextView order_supplierName_tv;
        public TextView order_delivery_man_tv;
        public TextView tv_call;
        public TextView order_PhoneNum_tv;
        public TextView order_Invoice_Num_tv;
        public TextView order_Invoice_type;
        public TextView order_Invoice;
        public TextView invoice_memo;
        public TextView order_remarks_tv;
        public TextView order_orderNum_tv;
        public TextView order_orderState_tv;
        public TextView order_orderbuyTime_tv;
        public TextView order_orderDistribution_Time_tv;
        public TextView send_time;
        public TextView receive_time;
        public TextView pay_time;
        public TextView cancel_time;
        public TextView complete_time;

        public FooterViewHoder(View view) {
            super(view);
            order_supplierName_tv = (TextView) view.findViewById(R.id.order_supplierName_tv);
            order_delivery_man_tv = (TextView) view.findViewById(R.id.order_delivery_man_tv);
            order_PhoneNum_tv = (TextView) view.findViewById(R.id.order_PhoneNum_tv);
            order_Invoice_Num_tv = (TextView) view.findViewById(R.id.order_Invoice_Num_tv);
            order_remarks_tv = (TextView) view.findViewById(R.id.order_remarks_tv);
            tv_call = (TextView) view.findViewById(R.id.tv_call);
            order_Invoice_type = (TextView) view.findViewById(R.id.order_Invoice_type);
            order_orderNum_tv = (TextView) view.findViewById(R.id.order_orderNum_tv);
            order_Invoice = (TextView) view.findViewById(R.id.order_Invoice);
            order_orderState_tv = (TextView) view.findViewById(R.id.order_orderState_tv);
            invoice_memo = (TextView) view.findViewById(R.id.invoice_memo);
            order_orderbuyTime_tv = (TextView) view.findViewById(R.id.order_orderbuyTime_tv);
            order_orderDistribution_Time_tv = (TextView) view.findViewById(R.id.order_orderDistribution_Time_tv);
            send_time = (TextView) view.findViewById(R.id.send_time);
            receive_time = (TextView) view.findViewById(R.id.receive_time);
            pay_time = (TextView) view.findViewById(R.id.pay_time);
            cancel_time = (TextView) view.findViewById(R.id.cancel_time);
            complete_time = (TextView) view.findViewById(R.id.complete_time);
        }
    }
}
