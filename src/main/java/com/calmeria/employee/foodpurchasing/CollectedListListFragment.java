package com.calmeria.employee.foodpurchasing;

import android.os.Bundle;
import android.text.TextUtils;

import com.calmeria.employee.foodpurchasing.adapter.FoodShoppingGoodsCollectedAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的收藏---商品列表
 * <p>
 * One first category of the favourites: the goods come from the local favourites table, grouped
 * under the second categories the host passed in (only those that hold favourites).
 */
public class CollectedListListFragment extends BaseHallListFragment {

    /**
     * tabPosition is not stored, as in the other hall pages.
     */
    public static CollectedListListFragment newInstance(List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData, String sortId,
                                                        int tabPosition) {
        CollectedListListFragment fragment = new CollectedListListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortId", sortId);
        bundle.putSerializable("secondNavigationData", (Serializable) secondNavigationData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the list from the favourites whose parent category is sortId.
     */
    @Override
    public void getGoodsList() {
        List<GoodsList.BackinfoBean> backinfo = new ArrayList<>();
        List<ShopCollectedTable> tables = LocalCacheUtils.getInstance().queryAllCollectedCart();
        if (null != tables) {
            for (ShopCollectedTable table : tables) {
                if (TextUtils.equals(table.getGoods_parent_sort_id(), sortId)) {
                    GoodsList.BackinfoBean bean = new GoodsList.BackinfoBean().updateTranslate(table);
                    // The cart rows built from the bean need these two; updateTranslate copies
                    // only the price.
                    bean.setGoods_price(table.getGoods_price());
                    bean.setSupplier_mini_buy_money(table.getSupplier_money());
                    backinfo.add(bean);
                }
            }
        }
        GoodsList goodsList = new GoodsList();
        goodsList.setBackinfo(backinfo);
        backGoodsListSuccess(goodsList);
    }

    @Override
    public List<ShopCartTable> queryShopCart() {
        return LocalCacheUtils.getInstance().queryAllShopCart();
    }

    /**
     * The categories passed in are already limited to those holding favourites, so they are used
     * as they are.
     */
    @Override
    public Observable<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>> getSecondData() {
        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> childrens = secondNavigationData;
        if (null == childrens) {
            childrens = new ArrayList<>();
        }
        return Observable.just(childrens);
    }

    @Override
    public void initGoodsAdapter() {
        goodsAdapter = new FoodShoppingGoodsCollectedAdapter(getActivity(), goodsData, new GoodsOnItemClickListener(), this);
    }
}
