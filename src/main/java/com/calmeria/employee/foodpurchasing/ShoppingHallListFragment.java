/*
 * Supplies the category and goods data for one tab of a purchasing hall, on top of
 * BaseHallListFragment, which holds sortId, isRequst, goodsData, goodsAdapter and
 * iShoppingPresenter. newInstance stores the arguments. Each onResume reloads the goods list from
 * the local cache, marks which goods are collected, and passes the parsed list to
 * backGoodsListSuccess. Only the first load asks iShoppingPresenter for fresh data. getSecondData
 * looks up second-level categories in cached category JSON.
 */
package com.calmeria.employee.foodpurchasing;

import android.os.Bundle;
import android.text.TextUtils;

import com.calmeria.employee.foodpurchasing.adapter.FoodShoppingGoodsAllAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购---商品列表
 */

public class ShoppingHallListFragment extends BaseHallListFragment {
    /**
     * Parsed category tree, kept after the first successful parse so later getSecondData calls
     * skip the JSON parse.
     */
    private GoodsSortList goodsSortList = null;

    /**
     * isRequst  是否从网络请求最新商品列表
     */
    public static ShoppingHallListFragment newInstance(List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData, String sortId,
                                                       int tabPosition, String parent_sort_name, boolean isRequst) {
        // Packs sortId, isRequst, parent_sort_name and the second-level category list into the
        // fragment arguments; the list is cast to Serializable, so its runtime type must be
        // serializable.
        ShoppingHallListFragment fragment = new ShoppingHallListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortId", sortId);
        bundle.putBoolean("isRequst", isRequst);
        bundle.putString("parent_sort_name", parent_sort_name);
        bundle.putSerializable("secondNavigationData", (Serializable) secondNavigationData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so collected flags and cached goods changed on other screens
        // show up when the user returns.
        getGoodsList();
    }

    @Override
    public List<ShopCartTable> queryShopCart() {
        // Cart rows come from LocalCacheUtils.queryOtherAllShopCart.
        return LocalCacheUtils.getInstance().queryOtherAllShopCart();
    }



    /*
    * 通过父分类。大分類ID选取二级商品类型名称
    * */
    @Override
    public Observable<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>> getSecondData() {
        // The lookup runs on a new thread and results are delivered on the Android main thread. It
        // always emits exactly one list and then completes.
        return Observable.create(new Observable.OnSubscribe<List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>>() {
            @Override
            public void call(Subscriber<? super List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity>> subscriber) {
                // Parses the cached JSON only when nothing was parsed yet and the cached string is
                // non-empty.
                if (null == goodsSortList) {
                    String result = LocalCacheUtils.getInstance().getSorId();
                    if (null != result && result.length() > 0) {
                        goodsSortList = new Gson().fromJson(result, GoodsSortList.class);
                    }
                }
                if (null != goodsSortList) {
                    if (null != goodsSortList.getBackinfo()) {
                        List<GoodsSortList.BackinfoEntity> backInfos = goodsSortList.getBackinfo();
                        for (GoodsSortList.BackinfoEntity entity : backInfos) {
                            // The first top-level entry whose id equals sortId wins, and its
                            // children are emitted.
                            if (TextUtils.equals(entity.getFirst_category_id(), sortId)) {
                                subscriber.onNext(entity.getFirst_category_childrens());
                                subscriber.onCompleted();
                                return;
                            }
                        }

                    }
                }
                // With no cache, no backinfo or no matching id, an empty list is emitted so
                // subscribers still receive a value.
                subscriber.onNext(new ArrayList<>());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前分类的商品列表数据
     */
    @Override
    public void getGoodsList() {
        // The cached JSON for this category is parsed first, so the list shows immediately before
        // any network reply.
        String result = LocalCacheUtils.getInstance().getSortList(sortId);
        GoodsList goodsEntity = new Gson().fromJson(result, GoodsList.class);
        // Cached data is passed on only when it parsed and has at least one goods entry.
        if (null != goodsEntity && null != goodsEntity.getBackinfo() && !goodsEntity.getBackinfo().isEmpty()) {
            List<GoodsList.BackinfoBean> backinfoBeens = goodsEntity.getBackinfo();
            for (GoodsList.BackinfoBean backBean : backinfoBeens) {
                // The collected flag is recomputed from the local collected cache on every load: 1
                // when present, 0 otherwise.
                boolean isExist = LocalCacheUtils.getInstance().isExistInCollected(backBean.getGoods_id());
                backBean.setIs_collect(isExist ? 1 : 0);
            }
            backGoodsListSuccess(goodsEntity);
        }
        //从网络请求最新数据
        if (isRequst) {
            // When isRequst is set, goods for this first category are requested for the current
            // user and employee ids.
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("user_id", LocalCacheUtils.getInstance().getUserId());
            parameters.put("goods_name", "");
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("first_category_id", sortId);
            iShoppingPresenter.doGetGoodsList(parameters);
            // Cleared after the first request so later resumes only reload the cache.
            isRequst = false;
        }

    }

    @Override
    public void initGoodsAdapter() {
        // Builds the adapter over the inherited goodsData list, with GoodsOnItemClickListener for
        // item taps and this fragment as a further callback.
        goodsAdapter = new FoodShoppingGoodsAllAdapter(getActivity(), goodsData, new GoodsOnItemClickListener(), this);
    }


}
