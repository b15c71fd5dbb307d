/*
 * Feeds a ListView from one flat list of cart rows, where each row's isHeader and isBottom flags
 * choose among three layouts: supplier header, product line and total footer. getView inflates a
 * layout and stores a matching holder in the view's tag when there is no convertView, and
 * otherwise reads the holder back from the tag. Reuse is consistent because getViewTypeCount
 * reports three types and getItemViewType returns 0 to 2. The caller's list is kept by reference,
 * and the footer layout gets no data bound here.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * The empty list is replaced by the constructor argument.
     */
    private List<ShopCartTable> shopCarProducts = new ArrayList<>();

    /**
     * BaseAdapter requires view types from 0 to getViewTypeCount() - 1, so these values must stay
     * 0, 1, 2 to match the 3 returned below.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;// 产品item
    private final int TYPE_BOTTOM = 2;

    public ShopListAdapter(Context context, List<ShopCartTable> shopCarProducts) {
        this.context = context;
        this.shopCarProducts = shopCarProducts;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return shopCarProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isHeader is tested first, so a row flagged as both header and bottom renders as a
        // header.
        return shopCarProducts.get(position).isHeader() ?
                TYPE_HEADER : shopCarProducts.get(position).isBottom() ? TYPE_BOTTOM : TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        return shopCarProducts.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolderShop viewHolderShop = null;
        ViewHolderProduct viewHolderProduct = null;
        // A fresh view gets a holder of its type stored in its tag, which the else branch casts
        // back when the ListView offers the view again.
        if (convertView == null) {
            switch (type) {
                case TYPE_HEADER:
                    viewHolderShop = new ViewHolderShop();
                    convertView = inflater.inflate(R.layout.itme_shoplist_shopname, parent, false);
                    viewHolderShop.cb_shop = (TextView) convertView.findViewById(R.id.cb_shop);
                    convertView.setTag(viewHolderShop);
                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_shoplist_product, parent, false);
                    viewHolderProduct = new ViewHolderProduct();
                    viewHolderProduct.iv_weight = (ImageView) convertView.findViewById(R.id.iv_weight);
                    viewHolderProduct.tv_productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                    viewHolderProduct.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                    viewHolderProduct.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    viewHolderProduct.show_count_tv = (TextView) convertView.findViewById(R.id.show_count_tv);
                    viewHolderProduct.image = (ImageLoaderView) convertView.findViewById(R.id.image);
                    convertView.setTag(viewHolderProduct);
                    break;
                case TYPE_BOTTOM:
                    ViewHolderAllPrice viewHolderAllPrice = new ViewHolderAllPrice();
                    convertView = inflater.inflate(R.layout.itme_shoplist_allprice, parent, false);
                    convertView.setTag(viewHolderAllPrice);
                    break;

            }
        } else {
            // Casting is valid because ListView only passes back a convertView created for the
            // same view type.
            switch (type) {
                case TYPE_HEADER:
                    viewHolderShop = (ViewHolderShop) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    viewHolderProduct = (ViewHolderProduct) convertView.getTag();
                    break;
                case TYPE_BOTTOM:

                    ViewHolderAllPrice viewHolderAllPrice = (ViewHolderAllPrice) convertView.getTag();
                    break;
            }
        }

        // Footer rows skip both branches and return their inflated layout as is.
        if (type == TYPE_HEADER) {
            viewHolderShop.cb_shop.setText(shopCarProducts.get(position).getSupplier_name());

        } else if (type == TYPE_ITEM) {

            // The label prefix is fixed text, followed by the row's purchase unit.
            viewHolderProduct.tv_unit.setText("单位:" + shopCarProducts.get(position).getGoods_unit_buy());// 单位

            // Only is_weighing 1 shows the weighing icon; any other value uses GONE, so the icon
            // takes no space.
            if (shopCarProducts.get(position).getIs_weighing() == 1) {// 是否称重,0:不称重，1:称重
                viewHolderProduct.iv_weight.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.iv_weight.setVisibility(View.GONE);
            }
            //显示数量
            viewHolderProduct.show_count_tv.setText("x" + shopCarProducts.get(position).getGoods_num());
            if (shopCarProducts.get(position).getLimits_count() != 1000000000 && shopCarProducts.get(position).getLimits_count() > 0) {
            }
            viewHolderProduct.image.setUrl(shopCarProducts.get(position).getGoods_image());
            viewHolderProduct.tv_productName.setText(shopCarProducts.get(position).getGoods_name());
            // TextUtils.isEmpty is true for null as well as "", so both show this fallback text.
            String goods_attr = "暂无规格";
            if (!TextUtils.isEmpty(shopCarProducts.get(position).getGoods_attr())) {
                goods_attr = shopCarProducts.get(position).getGoods_attr();
            }
            viewHolderProduct.tv_rule.setText("规格:" + goods_attr);
        }
        return convertView;
    }

    /**
     * Holder fields are private but still reachable from getView because these are inner classes
     * of the adapter.
     */
    class ViewHolderProduct {
        private ImageLoaderView image;
        private TextView tv_productName;
        private TextView tv_rule;
        private TextView tv_unit;
        private ImageView iv_weight;
        private TextView show_count_tv;

    }

    class ViewHolderShop {
        private TextView cb_shop;
    }

    class ViewHolderAllPrice {

    }

}
