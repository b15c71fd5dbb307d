/*
 * Shows one image per cart row, loading each row's goods image into its holder through the
 * Universal Image Loader singleton. The caller's list is kept by reference, not copied, so later
 * edits to it appear once the RecyclerView is notified.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsGalleryAdapter extends RecyclerView.Adapter<GoodsGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ShopCartTable> mShopCarProducts;

    public GoodsGalleryAdapter(Context context, List<ShopCartTable> shopCarProducts) {
        mInflater = LayoutInflater.from(context);
        mShopCarProducts = shopCarProducts;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Filled in onCreateViewHolder rather than the constructor.
         */
        ImageView mImg;
    }

    /**
     * 创建ViewHolder
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gallery_goods,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.index_gallery_item_image);
        return viewHolder;
    }

    /**
     * 设置值
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A load is started on every bind, including when a recycled holder gets a new position.
        ImageLoader.getInstance().displayImage(mShopCarProducts.get(position).getGoods_image(), holder.mImg);
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // A null list passed to the constructor throws NullPointerException here.
        return mShopCarProducts.size();
    }


}
