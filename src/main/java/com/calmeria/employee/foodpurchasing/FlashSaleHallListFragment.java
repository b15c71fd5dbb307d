/*
 * Shows the flash-sale goods list on top of the shared hall-list base. On each resume it first
 * renders the goods list cached as JSON, if there is one, and then asks the shopping presenter for
 * fresh flash-sale goods. Cart contents come from the flash-sale cart query. The second-level
 * categories are found by parsing the cached sort list and taking the first-level entry whose id
 * equals sortId; the result is delivered asynchronously on the main thread.
 */
package com.calmeria.employee.foodpurchasing;

import android.text.TextUtils;

import com.calmeria.employee.foodpurchasing.adapter.FoodShoppingGoodsAllAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlashSaleHallListFragment extends BaseHallListFragment {
    private GoodsSortList goodsSortList = null;

    /**
     * Factory that sets the inherited sortId, parent_sort_name and secondNavigationData as plain
     * fields rather than through an arguments Bundle; tabPosition is accepted but not stored.
     */
    public static FlashSaleHallListFragment newInstance(
            List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData,
            String sortId, int tabPosition, String parent_sort_name) {
        FlashSaleHallListFragment fragment = new FlashSaleHallListFragment();
        fragment.sortId = sortId;
        fragment.parent_sort_name = parent_sort_name;
        fragment.secondNavigationData = secondNavigationData;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        getGoodsList();
    }

    @Override
    public void getGoodsList() {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("user_id", LocalCacheUtils.getInstance().getUserId());
        // The goods name filter is always sent empty.
        parameters.put("goods_name", "");
        String result = LocalCacheUtils.getInstance().getFlashId();
        // A non-empty cached string is parsed and shown at once, so the last list appears before
        // the network reply. With nothing cached, only the request below runs.
        if (result != null && result.length() > 0) {
            GoodsList goodsEntity = new Gson().fromJson(result, GoodsList.class);
            backGoodsListSuccess(goodsEntity);
        }
        iShoppingPresenter.doGetFlashSaleGoodsList(parameters);
    }

    @Override
    public List<ShopCartTable> queryShopCart() {
        return LocalCacheUtils.getInstance().queryFlashAllShopCart();
    }

    @Override
    public Observable<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>> getSecondData() {
        // The lookup runs on a new thread and its result is observed on the Android main thread.
        return Observable.create(new Observable.OnSubscribe<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>>() {
            @Override
            public void call(Subscriber<? super List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>> subscriber) {
                // Parses the cached sort JSON lazily; once a parse succeeds, goodsSortList is kept
                // and later subscriptions reuse it.
                if (goodsSortList == null) {
                    String result = LocalCacheUtils.getInstance().getSorId();
                    if (result != null && result.length() > 0) {
                        goodsSortList = new Gson().fromJson(result, GoodsSortList.class);
                    }
                }
                if (goodsSortList != null) {
                    if (goodsSortList.getBackinfo() != null) {
                        List<GoodsSortList.BackinfoEntity> backInfos = goodsSortList.getBackinfo();
                        // The first entry whose first_category_id equals sortId wins and its
                        // children are emitted; TextUtils.equals also treats two nulls as equal.
                        for (GoodsSortList.BackinfoEntity entity : backInfos) {
                            if (TextUtils.equals(entity.getFirst_category_id(), sortId)) {
                                subscriber.onNext(entity.getFirst_category_childrens());
                                subscriber.onCompleted();
                                return;
                            }
                        }
                    }
                }
                // No cache, no backinfo or no matching id all end here with an empty list, so each
                // subscriber gets exactly one list followed by completion.
                subscriber.onNext(new ArrayList<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void initGoodsAdapter() {
        goodsAdapter = new FoodShoppingGoodsAllAdapter(getActivity(), goodsData, new GoodsOnItemClickListener(), this);
    }
}
