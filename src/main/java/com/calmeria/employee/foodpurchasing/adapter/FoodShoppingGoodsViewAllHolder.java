/*
 * Renders one goods row with a collect toggle and a quantity stepper, keeping the row's bean, the
 * local cache and the screen in step. bind first overwrites the bean's collect flag from the local
 * collected cache and paints the icon. A collect click flips the flag, repaints, saves the
 * collected row and then calls the base holder's doCollected. The stepper starts from goods_num,
 * limits_count and is_defect. Each quantity change writes the bean, saves a cart row and posts a
 * GoodsChangeEvent. Both click paths mutate the same bean object, and bind does nothing when
 * baseHolder is null.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseFragment;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList.BackinfoBean;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.AddAndSubView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Holder adding the collection icon and stepper to the base row; setTag(this) lets code that has
 * only the item view get this holder back through getTag.
 */
class FoodShoppingGoodsViewAllHolder extends FoodShoppingGoodsBaseViewHolder {

    public ImageView iv_collection;
    public AddAndSubView addAndSubView;

    public FoodShoppingGoodsViewAllHolder(View itemView) {
        super(itemView);

        iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
        addAndSubView = (AddAndSubView) itemView.findViewById(R.id.addAndSubView);
        itemView.setTag(this);
    }

    @Override
    public void bind(final int position, final List<BackinfoBean> goodsData, final FoodShoppingGoodsBaseViewHolder baseHolder, final Fragment fragment, final BaseFragment baseFragment) {

        // The bean is final and captured by both listeners, so clicks change the very object
        // stored in goodsData at this position.
        final BackinfoBean goods = goodsData.get(position);

        if (baseHolder != null) {

            // Both listeners use this cast holder, so baseHolder must be this subtype or the cast
            // throws ClassCastException.
            final FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsViewAllHolder) baseHolder;


            // The cached value replaces whatever is_collect the bean carried, so a rebind always
            // shows the locally stored state; a cache result of 1 paints the collected icon.
            int isCollect = LocalCacheUtils.getInstance().queryAllCollectedCart(goods.getGoods_id());
            goods.setIs_collect(isCollect);

            changeStatus(goods, foodShoppingGoodsViewHolder);

            foodShoppingGoodsViewHolder.iv_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle rule: 0 becomes 1, and any other value (1, or an unexpected 2)
                    // becomes 0.
                    goods.setIs_collect(goods.getIs_collect() == 0 ? 1 : 0);
                    changeStatus(goods, foodShoppingGoodsViewHolder);
                    // The cache row is built from the flag that was just flipped.
                    ShopCollectedTable table = new ShopCollectedTable();
                    table = table.translate(goods);
                    LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(table, goods.getIs_collect());
                    // doCollected runs only after the cache write, so it sees the updated row.
                    doCollected(position, goods);
                }
            });
            foodShoppingGoodsViewHolder.addAndSubView.setNum(goods.getGoods_num());
            foodShoppingGoodsViewHolder.addAndSubView.VisableValue();
            // Text clicks are turned off only when the limit is positive and not 1000000000. Zero,
            // negative or exactly that value leaves them on. A row bound at its limit refuses "+".
            if (goods.getLimits_count() != 1000000000 && goods.getLimits_count() > 0) {
                foodShoppingGoodsViewHolder.addAndSubView.setTextViewOnClick(false);
                // Example: limit 5 with goods_num 5.0 sets the flag true; goods_num 3.0 sets it
                // false.
                foodShoppingGoodsViewHolder.addAndSubView.limits_count = goods.getGoods_num() == goods.getLimits_count();
            } else {
                foodShoppingGoodsViewHolder.addAndSubView.setTextViewOnClick(true);
                foodShoppingGoodsViewHolder.addAndSubView.limits_count = false;
            }
            if (!(goods.getGoods_num() > 0)) {
                foodShoppingGoodsViewHolder.addAndSubView.setNum(goods.getGoods_num());
            }
            // Only is_defect 1 disables the stepper; every other value enables it.
            if (goods.getIs_defect() == 1) {
                foodShoppingGoodsViewHolder.addAndSubView.setEnableClick(false);// 不可点
            } else {
                foodShoppingGoodsViewHolder.addAndSubView.setEnableClick(true);// 可点
            }
            // A new listener replaces the old one on every bind, so a recycled view reports only
            // to the bean of its latest position.
            foodShoppingGoodsViewHolder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

                /**
                 *
                 * 按钮点击事件回调方法
                 *
                 * @param view    当前点击的按钮
                 * @param numNew  当前的点击后的数量
                 * @param numOld  当前点击前的数量
                 * @param isAdd   +  true    -  false
                 */
                @Override
                public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {
                    LogUtils.e("position=" + position + ",numNew=" + numNew + ",numOld=" + numOld + ",isAdd=" + isAdd + ",view=" + view);
                    foodShoppingGoodsViewHolder.addAndSubView.VisableValue();
                    // The bean is updated first, so the limit check and the cart row translated
                    // below both see numNew.
                    goods.setGoods_num(numNew);
                    // This only raises the flag; lowering the count does not clear it here, and
                    // the next bind recomputes it.
                    if (goods.getLimits_count() != 1000000000 && goods.getLimits_count() > 0) {
                        if (goods.getGoods_num() == goods.getLimits_count()) {
                            foodShoppingGoodsViewHolder.addAndSubView.limits_count = true;
                        }
                    }

                    ShopCartTable table = new ShopCartTable();
                    table = table.translate(goods);
                    // The new quantity is passed alongside the row, and the event below is posted
                    // only after this cache write.
                    LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, numNew);

                    GoodsChangeEvent event = new GoodsChangeEvent();
                    event.isUpdateList = false;
                    event.fragment = fragment;
                    EventBus.getDefault().post(event);

                }
            });

        }
    }


    /**
     * is_collect 1 paints the collected icon; 0 or any other value paints the uncollected one.
     */
    private void changeStatus(BackinfoBean goods, FoodShoppingGoodsViewAllHolder foodShoppingGoodsViewHolder) {
        if (goods.getIs_collect() == 1) {
            foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.collectiond);// 收藏
        } else {
            foodShoppingGoodsViewHolder.iv_collection.setBackgroundResource(R.mipmap.all_uncollection);// 未收藏
        }
    }


}
