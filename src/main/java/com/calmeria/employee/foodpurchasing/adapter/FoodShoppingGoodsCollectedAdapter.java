/*
 * Adapter for the favourites tab: title rows reuse the shared title holder, and goods rows use
 * FoodShoppingGoodsCollectViewHolder on the collected layout. bindData passes each goods holder
 * the fragment from setFragment plus the CollectedHallTabFragment found by tag at construction.
 * Unlike the full list, a favourite change redraws the whole list rather than updating one row.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.BaseHallListFragment;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.start.CollectedHallTabFragment;
import com.calmeria.employee.view.AddAndSubView;

import java.util.List;

public class FoodShoppingGoodsCollectedAdapter extends FoodShoppingGoodsBaseAdapter {

    protected CollectedHallTabFragment mCollectedHallTabFragment;
    public AddAndSubView addAndSubView;

    public FoodShoppingGoodsCollectedAdapter(Context context, List<GoodsList.BackinfoBean> goodsData,
                                             AdapterView.OnItemClickListener onItemClickListener, BaseHallListFragment baseFragment) {
        super(context,goodsData,onItemClickListener,baseFragment);
        // Null when no fragment with this tag is in the activity's support fragment manager at
        // construction time.
        mCollectedHallTabFragment = (CollectedHallTabFragment)mFragmentManager.findFragmentByTag("我的收藏");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_food_shoping_goods_title, parent, false);
            holder = new FoodShoppingGoodsTitleViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_food_shoping_goods_collected, parent, false);
            holder = new FoodShoppingGoodsCollectViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void bindData(int position, List<GoodsList.BackinfoBean> goods, FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder) {
        foodShoppingGoodsViewHolder.bind(position, goods, foodShoppingGoodsViewHolder,fragment,mCollectedHallTabFragment);
    }

    @Override
    public void collectedNotify(boolean isCollected, int position) {
        // Ignores both arguments. A full redraw rebinds every row, so each collect holder rereads
        // is_collect from its item.
        notifyDataSetChanged();
    }

}
