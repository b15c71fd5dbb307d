/*
 * Shared RecyclerView adapter for grouped goods lists laid out by SuperSLM's GridSLM. Each item in
 * goodsData is either a section title or a goods row, and getItemViewType picks the holder type
 * from is_Title. onBindViewHolder fills the common goods views, records the holder on the item,
 * calls the bindData hook that subclasses use for their own holder, and finally sets the GridSLM
 * layout params. The list is held by reference, so selectedAll and isAllChecked read and change
 * the caller's items.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.BaseHallListFragment;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.tonicartos.superslim.GridSLM;

import java.util.List;

public class FoodShoppingGoodsBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected static final int VIEW_TYPE_HEADER = 1;
    protected static final int VIEW_TYPE_CONTENT = 0;
    protected List<GoodsList.BackinfoBean> goodsData;
    protected AdapterView.OnItemClickListener onItemClickListener;
    protected FragmentManager mFragmentManager;
    protected Fragment fragment;
    protected BaseHallListFragment baseHallListFragment;

    public FoodShoppingGoodsBaseAdapter(Context context, List<GoodsList.BackinfoBean> goodsData,
                                        AdapterView.OnItemClickListener onItemClickListener, BaseHallListFragment baseHallListFragment) {
        // The fragment must be attached when the adapter is created, because getActivity() returns
        // null otherwise and this line would throw.
        mFragmentManager = baseHallListFragment.getActivity().getSupportFragmentManager();
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.goodsData = goodsData;
        this.baseHallListFragment = baseHallListFragment;
    }

    /**
     * Subclasses pass the fragment stored here into holder bind calls, and the collect holder puts
     * it in the GoodsChangeEvents it posts. It stays null until this is called, so call it before
     * the first bind.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both subclasses override this to inflate a title or goods layout by view type; the base
        // creates no holders itself.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodsList.BackinfoBean goods = goodsData.get(position);
        View itemView;
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            FoodShoppingGoodsTitleViewHolder foodShoppingGoodsTitleViewHolder = (FoodShoppingGoodsTitleViewHolder) holder;
            foodShoppingGoodsTitleViewHolder.tv_name.setText(goods.getGoods_name());
            itemView = foodShoppingGoodsTitleViewHolder.itemView;

            // Storing the holder on the item lets numberNotify and collectedNotify in subclasses
            // find a row's views by list position later.
            goods.setHolder(foodShoppingGoodsTitleViewHolder);
        } else {
            FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsBaseViewHolder) holder;
            // 商品图片
            foodShoppingGoodsViewHolder.iv_goods_img.setUrl(goods.getGoods_image(), 3.0,goods.getIs_defect()==1);
            foodShoppingGoodsViewHolder.tv_name.setText(goods.getGoods_name());
            // The item is kept on the image view as its tag, so the click listener, which receives
            // that view, can get the goods back.
            foodShoppingGoodsViewHolder.iv_goods_img.setTag(goods);

            if(goods.getGoods_unit_buy()!=null){
                foodShoppingGoodsViewHolder.tv_unit.setVisibility(View.VISIBLE);
                // 商品单位
                foodShoppingGoodsViewHolder.tv_unit.setText("单位：" + goods.getGoods_unit_buy());
            }else{
                foodShoppingGoodsViewHolder.tv_unit.setVisibility(View.GONE);
            }

            // 商品价格
            if (goods.getLimits_count() == 1000000000 || goods.getLimits_count() <= 0) {
                foodShoppingGoodsViewHolder.goods_platinum_price.setText(PriceFormatUtils.formatPrice("最低：", "元/" + goods.getGoods_unit_sale(),
                        mContext,
                        String.valueOf(goods.getGoods_svip()), 55));
            } else {
                foodShoppingGoodsViewHolder.goods_platinum_price.setText(PriceFormatUtils.formatPrice("", "元/" + goods.getGoods_unit_buy(),
                        mContext,
                        String.valueOf(goods.getGoods_price()), 50));
            }

            // 缺货标记
            if (goods.getIs_defect() == 1) {
                // 缺货
                foodShoppingGoodsViewHolder.sale_out_image.setVisibility(View.VISIBLE);
            } else {
                // 有货
                foodShoppingGoodsViewHolder.sale_out_image.setVisibility(View.GONE);
            }

            // 称重标识
            if (goods.getIs_weighing() == 1) {
                foodShoppingGoodsViewHolder.iv_weight.setVisibility(View.VISIBLE);
            } else {
                foodShoppingGoodsViewHolder.iv_weight.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(goods.getGoods_attr())){
                foodShoppingGoodsViewHolder.tv_format.setText("规格:" + goods.getGoods_attr());
            }else{
                foodShoppingGoodsViewHolder.tv_format.setText("规格:暂无规格");
            }
            itemView = foodShoppingGoodsViewHolder.itemView;
            foodShoppingGoodsViewHolder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes position as both the position and the id. The AdapterView argument is
                    // null, so listeners must not use it.
                    onItemClickListener.onItemClick(null,v,position,position);
                }
            });
            // 初始化非TitleViewHolder holder
            goods.setHolder(foodShoppingGoodsViewHolder);

            // Called after the shared views are filled and the holder is stored, so subclass
            // binding works on a prepared row.
            bindData(position, goodsData, foodShoppingGoodsViewHolder);

        }
        setGridSLM(itemView, goods);
    }

    public void bindData(int position, List<GoodsList.BackinfoBean> goods, FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder) {
    }

    /**
     * Returns true when every sellable goods row is checked. Titles and out-of-stock rows
     * (is_defect 1) are skipped, so an empty list, or one holding only such rows, gives true.
     */
    public boolean isAllChecked() {
        int size = goodsData.size();
        for (int i = 0; i < size; i++) {
            if (goodsData.get(i).getIs_defect() != 1 && !goodsData.get(i).is_Title() && !goodsData.get(i).is_checked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks or unchecks every goods row that is in stock, and raises any count below 1 to 1.00 on
     * all goods rows, out-of-stock ones included. For example, a count of 0 becomes 1.0 whether or
     * not the box changes.
     */
    public void selectedAll(boolean isChecked) {
        int size = goodsData.size();
        for (int i = 0; i < size; i++) {
            if (!goodsData.get(i).is_Title()) {
                if (goodsData.get(i).getIs_defect() != 1) {
                    goodsData.get(i).setIs_checked(isChecked);
                }
                if (goodsData.get(i).getGoods_num() < 1){
                    goodsData.get(i).setGoods_num(1.00);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void setGridSLM(final View itemView, final GoodsList.BackinfoBean goods) {

        // Content rows are three quarters of the screen width using integer division: 1080 px
        // gives 1080/4*3 = 810. Titles span the width when inline and otherwise wrap, with
        // automatic margins on both sides.
        final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
        if (goods.is_Title()) {
            if (lp.isHeaderInline()) {
                lp.width = GridSLM.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = GridSLM.LayoutParams.WRAP_CONTENT;
            }
            lp.headerEndMarginIsAuto = true;
            lp.headerStartMarginIsAuto = true;
        } else {
            lp.width = DeviceUtils.getScreenWidth(mContext) / 4 * 3;
        }
        // Every row gets one GridSLM column and its item's section first position, which ties each
        // goods row to its section.
        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(1);
        lp.setFirstPosition(goods.getSectionFirstPosition());
        itemView.setLayoutParams(lp);

    }

    @Override
    public int getItemViewType(int position) {
        return goodsData.get(position).is_Title() ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return goodsData.size();
    }


    class FoodShoppingGoodsTitleViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_name;

        public FoodShoppingGoodsTitleViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setTag(this);
        }

    }

    /**
     * Empty hooks for subclasses that update a bound row in place; the collected adapter redraws
     * everything instead.
     */
    public void numberNotify(int number, int position) {
    }

    public void collectedNotify(boolean isCollected, int position) {
    }
}
