/*
 * Shows a list of order summaries for inspection, one inspection_item row per order, and passes
 * taps and long presses on a row to a listener of the type declared in OrderItemAdapter. A date
 * heading appears on the first row and on each row whose date differs from the row above it. The
 * date is the first ten characters of operate_time, so adjacent orders that share a date sit under
 * a single heading.
 */
package com.calmeria.employee.Inspection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.ingredientspurchase.adapter.OrderItemAdapter;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;

import java.util.List;

public class InspectionItemAdapter extends RecyclerView.Adapter<InspectionItemAdapter.ViewHolder> {
    private Context context;
    private OrderItemAdapter.OnItemClickLitener mOnItemClickLitener;
    private List<OrderList.BackinfoEntity> backinfoEntities;

    public InspectionItemAdapter(Context context, List<OrderList.BackinfoEntity> backinfoEntities) {
        this.context = context;
        this.backinfoEntities = backinfoEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not take layout params from the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.inspection_item, null);
        return new ViewHolder(view);
    }

    /**
     * Set this before rows are bound, because rows bound while the listener is null get no click
     * handlers.
     */
    public void setOnItemClickLitener(OrderItemAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position from the holder at click time rather than the bound
                    // position, so the reported position follows later moves of the row.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });

        }
        OrderList.BackinfoEntity backinfoEntity = backinfoEntities.get(position);
        if (position == 0) {
            String operateTime = backinfoEntity.getOperate_time();
            // The date is taken as the first ten characters of operate_time. A shorter string
            // makes substring throw.
            String date = operateTime.substring(0, 10);
            holder.tv_date.setText(date);
            holder.tv_date.setVisibility(View.VISIBLE);
        } else {
            // Hidden first because a recycled holder may still show a heading left from the row it
            // showed before.
            holder.tv_date.setVisibility(View.GONE);
            OrderList.BackinfoEntity previousEntity = backinfoEntities.get(position - 1);
            String previousOperateTime = previousEntity.getOperate_time();
            String previousDate = previousOperateTime.substring(0, 10);
            String operateTime = backinfoEntity.getOperate_time();
            String date = operateTime.substring(0, 10);
            // When two adjacent rows share a date, the second keeps its heading hidden.
            if (!date.equals(previousDate)) {
                holder.tv_date.setText(date);
                holder.tv_date.setVisibility(View.VISIBLE);
            }
        }


        // State 1 shows the waiting-for-inspection message and any other state shows the received
        // message. Both branches show send_time.
        if (backinfoEntities.get(position).getDealState() == 1) {
            holder.tv_states.setText("供应商已发货，等待验货员验货");
            holder.tvShopGoodTime.setText(backinfoEntities.get(position).getSend_time());
        } else {
            holder.tv_states.setText("验货员已验货，完成收货");
            holder.tvShopGoodTime.setText(backinfoEntities.get(position).getSend_time());
        }
        holder.tvShopName.setText(backinfoEntities.get(position).getSupplier_name());
        holder.tvOrderNumber.setText("订单编号:" + "   " + backinfoEntities.get(position).getDeal_sn());
        holder.tvGoodNumber.setText("商品数量: " + "   " + backinfoEntities.get(position).getDealDetail_count());
        holder.tv_confirmer.setText("确认收货人:" + backinfoEntities.get(position).getConfirmer_name());
    }

    @Override
    public int getItemCount() {
        return backinfoEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopName, tvOrderNumber, tvGoodNumber, tvShopGoodTime1, tvShopGoodTime, tvSure, tv_states, tv_date, tv_confirmer;

        public ViewHolder(View view) {
            super(view);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tvShopName = (TextView) view.findViewById(R.id.tv_shop_name_order);
            tvOrderNumber = (TextView) view.findViewById(R.id.tv_shop_order_number);
            tvGoodNumber = (TextView) view.findViewById(R.id.tv_shop_good_number);
            tvShopGoodTime1 = (TextView) view.findViewById(R.id.tv_shop_good_time1);
            tvShopGoodTime = (TextView) view.findViewById(R.id.tv_shop_good_time);
            tvSure = (TextView) view.findViewById(R.id.tv_sure);
            tv_states = (TextView) view.findViewById(R.id.tv_states);
            tv_confirmer = (TextView) view.findViewById(R.id.tv_confirmer);
        }
    }
}
