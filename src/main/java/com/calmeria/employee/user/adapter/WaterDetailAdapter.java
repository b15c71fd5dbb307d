/*
 * Shows a list of account transactions as rows with type, pay method, date and amount, choosing
 * the amount's color and icon from the trade type. The constructor keeps the given list by
 * reference, and getItemCount treats a null list as empty. Each bind first writes the plain amount
 * and then, for the two recharge types, overwrites it with a leading plus sign.
 */
package com.calmeria.employee.user.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.user.model.domain.WaterDetailBean;

import java.util.List;

public class WaterDetailAdapter extends RecyclerView.Adapter<WaterDetailAdapter.MyViewHolder> {

    private List<WaterDetailBean.BackinfoBean> mDatas;

    public WaterDetailAdapter(List<WaterDetailBean.BackinfoBean> backinfoList) {
        this.mDatas = backinfoList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate item_payment, and the holder caches its views once per created row.
        View view = View.inflate(parent.getContext(), R.layout.item_payment, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        WaterDetailBean.BackinfoBean backinfoBean = mDatas.get(position);
        // A null entry is skipped without touching the row's views.
        if (backinfoBean != null) {
            // Logs each bound entry through its toString.
            LogUtils.e(backinfoBean.toString());
            holder.tv_cname.setText(backinfoBean.getTrade_type());
            holder.tv_pay_Type.setText(backinfoBean.getPay_type());
            holder.tv_pay_time.setText(backinfoBean.getTrade_date());
            // String concatenation turns the amount into text, e.g. 50 becomes "50".
            holder.tv_money.setText(backinfoBean.getMoney() + "");

            String trade_type = backinfoBean.getTrade_type();
            // Only exact matches count. Purchases, withdrawals and unknown types share one color,
            // and purchases and unknown types also share one icon.
            if (trade_type.equals("购买消费")) {
                //数字颜色
                holder.tv_money.setTextColor(Color.parseColor("#ff5b60"));
                holder.imageView.setBackgroundResource(R.mipmap.mine_money_purchase);
            } else if (trade_type.equals("在线充值") | trade_type.equals("线下充值")) {
                //数字颜色
                holder.tv_money.setTextColor(Color.parseColor("#1ec551"));
                // This replaces the text set above, so a recharge of 50 shows "+50" while every
                // other type shows the bare value.
                holder.tv_money.setText("+" + backinfoBean.getMoney());
                holder.imageView.setBackgroundResource(R.mipmap.mine_money_expensive);
            } else if (trade_type.equals("提现")) {
                //数字颜色
                holder.tv_money.setTextColor(Color.parseColor("#ff5b60"));
                holder.imageView.setBackgroundResource(R.mipmap.mine_money_withdrawals);
            } else {
                //数字颜色
                holder.tv_money.setTextColor(Color.parseColor("#ff5b60"));
                holder.imageView.setBackgroundResource(R.mipmap.mine_money_purchase);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter; its fields are
     * package-private and set once in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * 交易类型
         */
        TextView tv_cname;
        /**
         * 支付方式
         */
        TextView tv_pay_Type;
        /**
         * 交易时间
         */
        TextView tv_pay_time;
        /**
         * 交易金额
         */
        TextView tv_money;
        /**
         * 钱包金额
         */
        TextView tv_balance;

        ImageView imageView;

        public MyViewHolder(View view) {
            // The amount field is looked up under the id tv_balance_money, while tv_balance is a
            // separate view.
            super(view);
            /**
             * 交易图片
             */
            imageView = (ImageView) view.findViewById(R.id.image);
            /**
             * 交易类型
             */
            tv_cname = (TextView) view.findViewById(R.id.tv_cname);
            /**
             * 支付方式
             */
            tv_pay_Type = (TextView) view.findViewById(R.id.tv_pay_Type);
            /**
             * 交易时间
             */
            tv_pay_time = (TextView) view.findViewById(R.id.tv_pay_time);
            /**
             * 交易金额
             */
            tv_money = (TextView) view.findViewById(R.id.tv_balance_money);
            /**
             * 钱包金额
             */
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        }
    }
}
