/*
 * Supplies the rows for the full goods list: title rows get the shared title holder and goods rows
 * get FoodShoppingGoodsViewAllHolder. The base adapter's onBindViewHolder fills each row, then
 * bindData hands it to bind with the fragment from setFragment and the ShoppingHallTabFragment
 * found at construction. Quantity and favourite changes go straight into an already bound row
 * through the holder stored on each item, with no rebinding.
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
import com.calmeria.employee.start.ShoppingHallTabFragment;

import java.util.List;

public class FoodShoppingGoodsAllAdapter extends FoodShoppingGoodsBaseAdapter {

    protected ShoppingHallTabFragment shoppingHallTabFragment;

    public FoodShoppingGoodsAllAdapter(Context context, List<GoodsList.BackinfoBean> goodsData,
                                       AdapterView.OnItemClickListener onItemClickListener, BaseHallListFragment baseFragment) {
        super(context,goodsData,onItemClickListener,baseFragment);
        // Looked up by tag in the activity's support fragment manager. If no fragment has that tag
        // yet, the field stays null and bind receives null, so the tab fragment must be added
        // before this adapter is built.
        shoppingHallTabFragment = (ShoppingHallTabFragment)mFragmentManager.findFragmentByTag("全部食材");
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
                    .inflate(R.layout.item_food_shoping_goods, parent, false);
            holder = new FoodShoppingGoodsViewAllHolder(layout);
        }
        return holder;
    }

    @Override
    public void bindData(int position, List<GoodsList.BackinfoBean> goods, FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder) {
        foodShoppingGoodsViewHolder.bind(position, goods, foodShoppingGoodsViewHolder,fragment,shoppingHallTabFragment);
    }

    @Override
    public void numberNotify(int number, int position) {
        // Reaches the row through the holder that onBindViewHolder stored on the item. A null
        // holder (item never bound) or a title holder fails the instanceof test, and the call then
        // does nothing.
        if (goodsData.get(position).getHolder() instanceof FoodShoppingGoodsViewAllHolder) {
            FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsViewAllHolder) goodsData.get(position).getHolder();
            foodShoppingGoodsViewHolder.addAndSubView.setNum(number);
        }
    }

    @Override
    public void collectedNotify(boolean isCollected, int position) {
        // Uses the same holder lookup as numberNotify. Only the icon's background changes: the
        // collected drawable when isCollected is true, the uncollected one otherwise.
        if (goodsData.get(position).getHolder() instanceof FoodShoppingGoodsViewAllHolder) {
            FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsViewAllHolder) goodsData.get(position).getHolder();
            if (isCollected) {
                foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.collectiond);
            } else {
                foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.all_uncollection);
            }
        }
    }

}
