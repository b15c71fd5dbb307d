/*
 * Binds a caller-supplied list of GoodsList.BackinfoBean rows into RecyclerView item cards showing
 * name, prices, units, spec, stock and favourite state. Each bind wires three actions. A row tap
 * goes to the supplied OnItemClickListener. A quantity change saves the row to the local shop-cart
 * cache, writes the new number back into the same list object and posts an EventBus string. A
 * favourite tap posts a CollectedEvent for a subscriber to act on.
 */
package com.calmeria.employee.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.anim.ShopCarAnimUtils;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.search.SearchProductListActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.calmeria.employee.view.AddAndSubView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read it live, so whoever changes
     * it must notify the adapter.
     */
    private List<GoodsList.BackinfoBean> products;
    private AdapterView.OnItemClickListener itemClickLitener;
    private Context context;
    /**
     * May be null; it is only read for its public view fields during the add-to-cart animation,
     * and null just skips that animation.
     */
    private SearchProductListActivity searchProductListActivity;

    public ProductAdapter(Context context, List<GoodsList.BackinfoBean> products, AdapterView.OnItemClickListener
            itemClickLitener, SearchProductListActivity
            searchProductListActivity) {
        this.products = products;
        this.itemClickLitener = itemClickLitener;
        this.context = context;
        this.searchProductListActivity = searchProductListActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.item_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only this ViewHolder type.
        final ViewHolder viewholder = (ViewHolder) holder;
        // Every bind sets its listeners again, replacing the old ones, so a recycled holder acts
        // on the position it was last bound to.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AdapterView argument is null and, with getItemId not overridden and no
                // stable ids, the id is RecyclerView.NO_ID; receivers should use the position.
                itemClickLitener.onItemClick(null, viewholder.itemView, position, viewholder
                        .getItemId());
            }
        });
        viewholder.addAndSubView.setNum(products.get(position).getGoods_num());
        // TextUtils.isEmpty treats null and "" alike, so both get the fixed no-spec text.
        if (TextUtils.isEmpty(products.get(position).getGoods_attr())) {
            viewholder.tv_rule.setText("规格:暂无规格");
        } else {
            viewholder.tv_rule.setText("规格:" + products.get(position).getGoods_attr());
        }
        viewholder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {
                viewholder.addAndSubView.VisableValue();
                ShopCartTable table = new ShopCartTable();
                table = table.translate(products.get(position));
                // The cache entry and the row's goods_num are both set to numNew before the event
                // is posted, so a later rebind shows the new quantity.
                LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, numNew);
                products.get(position).setGoods_num(numNew);
                EventBus.getDefault().post("SREACH_CHANGE_PRODUCT");
                // The animation runs only on an increase, e.g. 2 to 3, never on 3 to 2.
                if (numNew > numOld) {
                    if (searchProductListActivity != null) {
                        ShopCarAnimUtils.exeAnim(context, searchProductListActivity
                                .image_car, viewholder
                                .addAndSubView, searchProductListActivity.rl_search,
                                searchProductListActivity._fl_anim_container);
                    }
                }
            }
        });
        viewholder.tv_svipprice.setText(PriceFormatUtils.formatPrice("最低：", "元/" + products.get
                (position)
                .getGoods_unit_sale(), context, String.valueOf(products.get(position).getGoods_svip
                ())));
        // The double goes through Java's default string conversion, e.g. price 12.0 with unit "kg"
        // gives "原价:￥12.0元/kg".
        viewholder.tv_price.setText("原价:￥" + products.get(position).getGoods_price() + "元/" +
                products.get(position)
                .getGoods_unit_sale());
        viewholder.tv_unit.setText("单位:" + products.get(position).getGoods_unit_buy());
        viewholder.tv_name.setText(products.get(position).getGoods_name());
        // Both branches set the control and image explicitly because a recycled holder may still
        // carry the disabled state of an earlier sold-out row.
        if (products.get(position).getIs_defect() == 1) {
            viewholder.addAndSubView.setEnableClick(false);
            viewholder.sale_out_image.setVisibility(View.VISIBLE);
        } else {
            viewholder.sale_out_image.setVisibility(View.GONE);
            viewholder.addAndSubView.setEnableClick(true);
            viewholder.addAndSubView.VisableValue();
        }
        // The icon follows is_collect only at bind time; the tap below does not change it, so the
        // row must be updated and rebound for the icon to change.
        if (products.get(position).getIs_collect() == 1) {
            viewholder.iv_collection.setBackgroundResource(R.mipmap.collectiond);
        } else {
            viewholder.iv_collection.setBackgroundResource(R.mipmap.no_collection);
        }
        viewholder.iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectedEvent collectedEvent = new CollectedEvent();
                // Position and the state before the tap let a subscriber find the row and decide
                // what to do with it.
                collectedEvent.position = position;
                collectedEvent.isCollected = products.get(position).getIs_collect();
                collectedEvent.goods_id = products.get(position).getGoods_id();
                collectedEvent.goods_sort_id = products.get(position).getGoods_sort_id();
                collectedEvent.goods_parent_sort_id = products.get(position).getGoods_sort_id_parent();
                collectedEvent.goods_property_id = products.get(position).getGoods_attr_id();
                EventBus.getDefault().post(collectedEvent);
            }
        });
        // The boolean is the same is_defect == 1 test used for the sold-out image.
        viewholder.image.setUrl(products.get(position).getGoods_image(), 3.0, products.get(position)
                .getIs_defect() == 1);
        viewholder.image.setTag(products.get(position));
        if (products.get(position).getIs_weighing() == 1) {
            viewholder.tv_weigh.setVisibility(View.VISIBLE);
        } else {
            viewholder.tv_weigh.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Inner, not static, so it can read the adapter's context when sizing the image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_rule;
        TextView tv_price;
        TextView tv_svipprice;
        TextView tv_unit;
        AddAndSubView addAndSubView;
        ImageLoaderView image;
        ImageView tv_weigh;
        ImageView sale_out_image;
        ImageView iv_collection;

        public ViewHolder(View itemView) {
            super(itemView);
            addAndSubView = (AddAndSubView) itemView.findViewById(R.id.addAndSubView);
            addAndSubView.VisableValue();
            image = (ImageLoaderView) itemView.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // Square at a quarter of the screen width: a 1080-pixel-wide screen gives 270×270, and
            // integer division drops the remainder, so 1081 also gives 270.
            layoutParams.width = DeviceUtils.getScreenWidth(context) / 4;
            layoutParams.height = DeviceUtils.getScreenWidth(context) / 4;
            image.setLayoutParams(layoutParams);
            tv_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_svipprice = (TextView) itemView.findViewById(R.id.tv_vipprice);
            tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
            tv_weigh = (ImageView) itemView.findViewById(R.id.tv_weigh);
            sale_out_image = (ImageView) itemView.findViewById(R.id.sale_out_image);
            iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
        }
    }

}
