/*
 * Lists second-level categories with one highlighted row. changeData copies the entities into the
 * adapter's own list and marks only the first selected. onBindViewHolder links each entity to the
 * holder now showing it and paints from isSelect. A click first reports the position to the
 * AdapterView listener and then recolours rows through those stored holders instead of rebinding.
 * notifySectionSelected picks the row by the entity's getPosition value rather than its list
 * index, and also changes text colours. The entity objects are shared with the caller and mutated
 * in place.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表
 */
public class FoodShoppingSecondNavigationAdapter extends RecyclerView.Adapter<FoodShoppingSecondNavigationAdapter.FoodShoppingSecondViewHolder> {

    /**
     * Owned list: changeData clears and refills it, so the caller's list object is not kept, only
     * its entities.
     */
    private List<FirstCategoryChildrensEntity> secondNavigationData = new ArrayList<>();

    private Context context;

    private AdapterView.OnItemClickListener onItemClickListener;

    public FoodShoppingSecondNavigationAdapter(Context context, List<FirstCategoryChildrensEntity> secondNavigationData, AdapterView.OnItemClickListener onItemClickListener) {
        changeData(secondNavigationData);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * changeData itself does not notify the RecyclerView of the new contents.
     */
    public void changeData(List<FirstCategoryChildrensEntity> secondNavigationData) {
        if (this.secondNavigationData != null && this.secondNavigationData.size() > 0) {
            this.secondNavigationData.clear();
        }
        // A null argument throws NullPointerException here. Example: three entries give isSelect
        // true, false, false.
        for (int i = 0; i < secondNavigationData.size(); i++) {
            FirstCategoryChildrensEntity categoryChildrensEntity = secondNavigationData.get(i);
            categoryChildrensEntity.setIsSelect(i == 0);
            this.secondNavigationData.add(categoryChildrensEntity);
        }
    }

    @Override
    public FoodShoppingSecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_navigation, parent, false);
        return new FoodShoppingSecondViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FoodShoppingSecondViewHolder holder, final int position) {

        boolean isSelect = secondNavigationData.get(position).isSelect();
        // Each entity remembers the holder last bound to it, so notifySelected can recolour
        // visible rows directly without a rebind. A recycled holder is first taken from the entity
        // it showed before, so only one entity recolours it.
        for (FirstCategoryChildrensEntity entity : secondNavigationData) {
            if (entity.getHolder() == holder) {
                entity.setHolder(null);
            }
        }
        secondNavigationData.get(position).setHolder(holder);
        holder.tv_name.setText(secondNavigationData.get(position).getSecond_category_caption());

        // The selected branch sets only the background, so the text keeps whatever colour the
        // reused holder last had.
        if (isSelect) {
            holder.rl_second_navigation.setBackgroundResource(R.color.C_f2f2f2);
        } else {
            holder.rl_second_navigation.setBackgroundResource(R.color.C_FFFFFFFF);
            holder.tv_name.setTextColor(0xFF222222);
        }

        // The click listener receives this view, so it can read the category id from the tag.
        holder.rl_second_navigation.setTag(secondNavigationData.get(position).getSecond_category_id());
        holder.rl_second_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and passed as both position and id; the
                // parent argument is null.
                onItemClickListener.onItemClick(null, v, position, position);
                // The outside listener runs before the highlight moves.
                notifySelected(position);
            }
        });
    }

    /**
     * 选中的item(不能复用holder(item))，需要让当前的position选中的item变色
     *
     * @param position
     */
    public void notifySelected(int position) {
        // Example: position 2 of four marks entity 2 selected and 0, 1, 3 not. Entities with no
        // stored holder change only their flag, which shows on their next bind.
        for (int i = 0; i < secondNavigationData.size(); i++) {
            FirstCategoryChildrensEntity categoryChildrensEntity = secondNavigationData.get(i);
            FoodShoppingSecondViewHolder holder = (FoodShoppingSecondViewHolder) categoryChildrensEntity.getHolder();
            if (i == position) {
                categoryChildrensEntity.setIsSelect(true);
                if (holder != null) {
                    holder.rl_second_navigation.setBackgroundResource(R.color.C_f2f2f2);
                }
            } else {
                categoryChildrensEntity.setIsSelect(false);
                if (holder != null) {
                    holder.rl_second_navigation.setBackgroundResource(R.color.C_FFFFFFFF);
                }
            }
        }
    }


    /**
     * 选中的item(不能复用holder(item))，需要让当前的position选中的item变色
     * 颜色!!!
     *
     * @param position
     */
    public void notifySectionSelected(int position) {
        for (int i = 0; i < secondNavigationData.size(); i++) {
            FirstCategoryChildrensEntity categoryChildrensEntity = secondNavigationData.get(i);
            FoodShoppingSecondViewHolder holder = (FoodShoppingSecondViewHolder) secondNavigationData.get(i).getHolder();
            // Matched on getPosition, not on i; if no entity has that value, every row is
            // deselected.
            if (categoryChildrensEntity.getPosition() == position) {
                categoryChildrensEntity.setIsSelect(true);
                if (holder != null && holder.rl_second_navigation != null) {
                    // An opaque ARGB literal marks the selected text; the else branch restores the
                    // same colour that onBindViewHolder uses for unselected rows.
                    holder.tv_name.setTextColor(0xFF1EC551);
                    holder.rl_second_navigation.setBackgroundResource(R.color.C_f2f2f2);
                }
            } else {
                if (holder != null && holder.rl_second_navigation != null) {
                    holder.rl_second_navigation.setBackgroundResource(R.color.C_FFFFFFFF);
                    holder .tv_name.setTextColor(0xFF222222);
                }
                categoryChildrensEntity.setIsSelect(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return secondNavigationData == null ? 0 : secondNavigationData.size();
    }

    class FoodShoppingSecondViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public RelativeLayout rl_second_navigation;

        public FoodShoppingSecondViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rl_second_navigation = (RelativeLayout) view.findViewById(R.id.rl_second_navigation);
        }
    }

}
