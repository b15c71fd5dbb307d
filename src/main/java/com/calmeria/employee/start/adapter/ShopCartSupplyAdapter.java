/*
 * Shows each ShopCartSupply as a row with the supplier's name and a tappable view; a tap dismisses
 * the shared PayDialog and smooth-scrolls the given ListView to the row after that supplier's
 * stored position. The adapter reads the list it was handed rather than a copy, so later changes
 * to that list reach the rows once the caller notifies the adapter.
 */
package com.calmeria.employee.start.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.start.model.domain.ShopCartSupply;
import com.calmeria.employee.view.PayDialog;

import java.util.ArrayList;
import java.util.List;

//我的购物车供货商收藏 adapter
public class ShopCartSupplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShopCartSupply> list = new ArrayList<>();
    private ListView recyclerView;
    private PayDialog builder;
    private Context context;

    public ShopCartSupplyAdapter(Context context, List<ShopCartSupply> list, ListView recyclerView,PayDialog builder) {
        this.context = context;
        this.builder = builder;
        this.recyclerView = recyclerView;
        // A null list is ignored, so the empty ArrayList stays and getItemCount returns zero
        // instead of throwing a NullPointerException.
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_shopcart_supply, parent, false);
        return new ShopCartSupplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns this one holder type for every
        // viewType.
        final ShopCartSupplyViewHolder shopCartSupplyViewHolder = (ShopCartSupplyViewHolder) holder;
        shopCartSupplyViewHolder.bind(list.get(position), recyclerView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //======================================== 内部类 ========================================
    private class ShopCartSupplyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_supply_name;
        private TextView tv_modify;
        private TextView tv_limit_money;

        public ShopCartSupplyViewHolder(View itemView) {
            super(itemView);
            tv_supply_name = (TextView) itemView.findViewById(R.id.tv_supply_name);
            tv_modify = (TextView) itemView.findViewById(R.id.tv_modify);
        }

        /**
         * The ListView passed in is the one captured by the click listener, so each row scrolls
         * whatever list the adapter was built with.
         */
        public void bind(final ShopCartSupply supply, final ListView recyclerView) {
            tv_supply_name.setText(supply.getSupplyName());

            tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // Scrolls one row past the stored position; for example, a supplier with
                    // position 3 scrolls the list to row 4.
                    recyclerView.smoothScrollToPosition(supply.getPosition() + 1);
                }
            });
        }
    }
}
