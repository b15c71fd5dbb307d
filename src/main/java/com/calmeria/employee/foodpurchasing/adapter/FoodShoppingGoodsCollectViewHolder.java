/*
 * Binds a goods row of the favourites list, which has a favourite toggle, a quantity stepper and a
 * checkbox. All three write to the list item and to the local cache through LocalCacheUtils. The
 * toggle flips is_collect, saves it and posts a CollectedEvent. A quantity change, or ticking the
 * box, stores the item in the cart table and posts a GoodsChangeEvent, and every box click also
 * posts a ProductCheckedEvent. Listeners are set anew on each bind and capture that bind's
 * position and item.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseFragment;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.ProductCheckedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.AddAndSubView;

import de.greenrobot.event.EventBus;

import java.util.List;

class FoodShoppingGoodsCollectViewHolder extends FoodShoppingGoodsBaseViewHolder{

    public TextView tv_add_collected,tv_add_shopcart;
    public AddAndSubView addAndSubView;
    public CheckBox cb_product;
    public boolean isCanChange;

    public boolean isCanChange() {
        return isCanChange;
    }

    public void setCanChange(boolean canChange) {
        isCanChange = canChange;
    }

    public FoodShoppingGoodsCollectViewHolder(View itemView) {
        super(itemView);
        tv_add_collected = (TextView) itemView.findViewById(R.id.tv_add_collected);
        tv_add_shopcart = (TextView) itemView.findViewById(R.id.tv_add_shopcart);
        addAndSubView = (AddAndSubView) itemView.findViewById(R.id.addAndSubView);
        cb_product = (CheckBox) itemView.findViewById(R.id.cb_product);
        itemView.setTag(this);
    }

    @Override
    public void bind(final int position, final List<GoodsList.BackinfoBean> goodsData, FoodShoppingGoodsBaseViewHolder baseHolder,
                     final Fragment fragment,BaseFragment baseFragment) {
        final GoodsList.BackinfoBean goods = goodsData.get(position);
        // Sets the favourite button's text and colours from is_collect before any click can change
        // it.
        changeStatus(goods);

        // Out-of-stock rows (is_defect 1) cannot be ticked, and the stepper is disabled for them
        // further down.
        if (goods.getIs_defect() == 1) {
            cb_product.setEnabled(false);
        }else{
            cb_product.setEnabled(true);
        }

        tv_add_collected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 表示没有收藏 1已经收藏
                goods.setIs_collect(goods.getIs_collect() == 1 ? 0 : 1);

                // 更新收藏数据库参数
                ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
                shopCollectedTable = shopCollectedTable.translate(goods);
                // The new flag goes with the translated row, so the cache receives the state after
                // the toggle.
                LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, goods.getIs_collect());

                // 更改是否收藏标识背景色
                changeStatus(goods);

                doCollected(position, goods);
            }
        });

        addAndSubView.setNum(goods.getGoods_num());
        addAndSubView.VisableValue();
        // Only a positive limit other than 1000000000 sets setTextViewOnClick(false), the same
        // test the base adapter uses for the price. A row bound at its limit refuses "+".
        if (goods.getLimits_count()!=1000000000 && goods.getLimits_count()>0){
            addAndSubView.setTextViewOnClick(false);
            // Compares the count with the limit for exact equality: with a limit of 5, a count of
            // 5.0 sets the flag and 4.0 clears it.
            addAndSubView.limits_count = goods.getGoods_num() == goods.getLimits_count();
        }else {
            addAndSubView.setTextViewOnClick(true);
            addAndSubView.limits_count = false;
        }
        addAndSubView.setNum(goods.getGoods_num());
        if (goods.getIs_defect() == 1) {
            addAndSubView.setEnableClick(false);
        } else {
            addAndSubView.setEnableClick(true);
        }
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, double numNew, double numOld,boolean isAdd) {
                LogUtils.e("position="+position+",numNew="+numNew+",numOld="+numOld+",isAdd="+isAdd+",view="+view);
                if(!cb_product.isChecked())
                cb_product.setChecked(true);
                addAndSubView.VisableValue();
                goods.setIs_checked(true);
                goods.setGoods_num(numNew);
                // This only raises the limit flag on reaching the limit. The flag is cleared again
                // on the next bind if the count has moved away.
                if ((goods.getLimits_count() != 1000000000 && goods.getLimits_count() > 0
                        && goods.getGoods_num() == goods.getLimits_count())) {
                    addAndSubView.limits_count = true;
                }

                // 更新购物车数据库参数
                ShopCartTable shopCartTable = new ShopCartTable();
                shopCartTable = shopCartTable.translate(goods);
                LocalCacheUtils.getInstance().insertOrReplaceShopCart(shopCartTable, numNew);


                // 更新购物车图标显示
                GoodsChangeEvent goodsChangeEvent = new GoodsChangeEvent();
                goodsChangeEvent.isUpdateList = false;
                goodsChangeEvent.fragment = fragment;
                EventBus.getDefault().post(goodsChangeEvent);
            }
        });
        cb_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled by the time onClick runs, so isChecked is the
                // new state.
                boolean isChecked = cb_product.isChecked();
                goodsData.get(position).setIs_checked(isChecked);
                ProductCheckedEvent productCheckedEvent;
                if (isChecked) {
                    productCheckedEvent = new ProductCheckedEvent(goods.is_checked(), false);
                } else {
                    productCheckedEvent = new ProductCheckedEvent(goods.is_checked(), false);
                }
                if (isChecked) {
                    double numNew;
                    // A zero count is written to the cart as 1, but the item's own goods_num stays
                    // 0. Unticking writes nothing to the cart.
                    if (goods.getGoods_num() == 0){
                        numNew = 1;
                    }else{
                        numNew = goods.getGoods_num();
                    }
                    goods.setIs_checked(isChecked);

                    // 更新购物车数据库参数
                    ShopCartTable shopCartTable = new ShopCartTable();
                    shopCartTable = shopCartTable.translate(goods);
                    LocalCacheUtils.getInstance().insertOrReplaceShopCart(shopCartTable, numNew);

                    // 更新购物车图标显示
                    GoodsChangeEvent goodsChangeEvent = new GoodsChangeEvent();
                    goodsChangeEvent.isUpdateList = false;
                    goodsChangeEvent.fragment = fragment;
                    EventBus.getDefault().post(goodsChangeEvent);
                }
                // Posted for both ticking and unticking, after any cart write.
                EventBus.getDefault().post(productCheckedEvent);
            }
        });
        // Applied after the listeners are set. setChecked does not run the click listener, so
        // binding posts no events.
        cb_product.setChecked(goods.is_checked());
    }

    /**
     * A flag of 1 picks the first text with the gray button drawable and its colour; any other
     * value picks the second text with the red button drawable.
     */
    private void changeStatus(GoodsList.BackinfoBean goods) {
        if (goods.getIs_collect() == 1) {
            tv_add_collected.setText("取消收藏");
            tv_add_collected.setBackgroundResource(R.drawable.gray_btn_blank_seletor);
            tv_add_collected.setTextColor(ContextCompat.getColor(context, R.color.C_6C5F69));
        } else {
            tv_add_collected.setText("加入收藏");
            tv_add_collected.setBackgroundResource(R.drawable.red_button_blank_selector);
            tv_add_collected.setTextColor(ContextCompat.getColor(context, R.color.C_ff5b60));
        }
    }
}
