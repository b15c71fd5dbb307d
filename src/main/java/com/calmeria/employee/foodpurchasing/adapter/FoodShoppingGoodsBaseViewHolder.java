/*
 * Holds the views shared by every goods row layout and gives subclasses a bind hook, which is
 * empty here. It also gives them doCollected, which builds a CollectedEvent from an item and posts
 * it on the default EventBus for whatever subscribes. The constructor looks up each view once,
 * hides the price text and shows the favourite icon. Any layout inflated for a subclass must
 * therefore contain at least the price and favourite ids, because those two views are used right
 * after lookup.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseFragment;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

import de.greenrobot.event.EventBus;

import java.util.List;

class FoodShoppingGoodsBaseViewHolder extends RecyclerView.ViewHolder{

    public TextView tv_format,tv_unit;
    public ImageView iv_weight;
    public ImageLoaderView iv_goods_img;
    public TextView tv_name;
    public TextView goods_platinum_price;
    public ImageView sale_out_image;
    public ImageView iv_collection;
    public Context context;
    public FoodShoppingGoodsBaseViewHolder(View itemView) {
        super(itemView);
        // Kept for subclasses that need resources, such as the colours set by the collect holder.
        context = itemView.getContext();
        iv_goods_img = (ImageLoaderView) itemView.findViewById(R.id.iv_goods_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_format = (TextView) itemView.findViewById(R.id.tv_format);
        iv_weight = (ImageView) itemView.findViewById(R.id.iv_weight);
        tv_unit = (TextView)itemView.findViewById(R.id.tv_unit);
        goods_platinum_price = (TextView) itemView.findViewById(R.id.goods_platinum_price);
        goods_platinum_price.setVisibility(View.GONE);
        sale_out_image = (ImageView) itemView.findViewById(R.id.sale_out_image);
        iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
        iv_collection.setVisibility(View.VISIBLE);
    }

    /**
     * Empty in the base. The adapters call it from bindData with the item list, the holder itself
     * and both fragments.
     */
    public void bind(int position, List<GoodsList.BackinfoBean> goods,
                     FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder, Fragment fragment,BaseFragment baseFragment) {
    }

    /**
     * Posts a CollectedEvent with the position, the item's current collect flag and its goods,
     * sort, parent sort and attribute ids.
     */
    public void doCollected(int position,GoodsList.BackinfoBean goods){
        // 收藏或者取消收藏
        CollectedEvent collectedEvent = new CollectedEvent();
        collectedEvent.position=position;
        // Copies the flag as it stands at call time. The collect holder calls this after toggling
        // is_collect, so the event carries the new state.
        collectedEvent.isCollected=goods.getIs_collect();
        collectedEvent.goods_id = goods.getGoods_id();
        collectedEvent.goods_sort_id = goods.getGoods_sort_id();
        collectedEvent.goods_parent_sort_id = goods.getGoods_sort_id_parent();
        collectedEvent.goods_property_id = goods.getGoods_attr_id();
        EventBus.getDefault().post(collectedEvent);
    }
}
