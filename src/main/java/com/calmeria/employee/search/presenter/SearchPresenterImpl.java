/*
 * Presenter for the search screen, with two independent paths. Keyword lookup makes no request: it
 * hands the typed text straight back to the view as a one-element KeyWord list. Product search
 * posts the keyword, the paging values and the cached user identity to the goods-list endpoint
 * through a SearchModel built from the same view object. The parsed GoodsList status then selects
 * the view's success or failure callback. Both methods narrow the stored view to
 * ISearchKeyWordView, so the object given to the constructor must implement that interface or the
 * cast throws ClassCastException.
 */
package com.calmeria.employee.search.presenter;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.StatusEntity;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.search.model.SearchModel;
import com.calmeria.employee.search.model.domain.KeyWord;
import com.calmeria.employee.search.view.ISearchKeyWordView;
import com.calmeria.employee.search.view.ISearchView;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenterImpl extends BasePresenter implements ISearchPresenter {

    /**
     * Stored as the base ISearchView type; each method narrows it to ISearchKeyWordView before
     * calling back.
     */
    ISearchView searchView;

    private BaseRemoteModel searchModel;

    /**
     * The same object is passed on to SearchModel, so the presenter and its model share one view.
     */
    public SearchPresenterImpl(Object searchView) {
        this.searchView = (ISearchView) searchView;
        searchModel = new SearchModel(searchView);
    }

    @Override
    public void doGetKeyWords(String keyWord) {
        ISearchKeyWordView view = (ISearchKeyWordView) searchView;
        KeyWord entry = new KeyWord();
        List<KeyWord> keyWords = new ArrayList<>();
        entry.setKeyWord(keyWord);
        keyWords.add(entry);
        // Example: typing "abc" yields a list holding a single KeyWord whose text is "abc".
        view.onGetKeyWordSuccess(keyWords);
    }

    @Override
    public void doGetProductDetial(int pagination, int page, String keyWords) {
        final ISearchKeyWordView view = (ISearchKeyWordView) searchView;
        String url = generateUrl("Purchase/Goods/goodslist.ashx");
        Map<String, Object> parameters = getNullParameters();
        String userId = LocalCacheUtils.getInstance().getUserId();
        // The port password is derived from the same cached user id that is sent as user_id.
        parameters.put("port_password", generatePortPassword(userId));
        parameters.put("goods_name", keyWords);
        parameters.put("user_id", userId);
        parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
        parameters.put("pagination", pagination);
        parameters.put("page", page);

        searchModel.doPost(url, parameters, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsList goodsList = fromJson(result, GoodsList.class);
                // If the response parses to null, neither view callback runs, so the view hears
                // nothing for that request.
                if (goodsList != null) {
                    StatusEntity statusEntity = goodsList.getStatus();
                    if (statusEntity.isSuccess()) {
                        // 获取成功
                        List<GoodsList.BackinfoBean> backInfoList = goodsList.getBackinfo();
                        view.onGetProductDetialSuccess(backInfoList);
                    } else {
                        // 获取数据失败
                        String msg = statusEntity.getMessage();
                        view.onGetProductDetialFaild(msg);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception exception) {
                // Transport errors reach the same failure callback as a server-side status
                // failure, so the view cannot tell the two apart.
                view.onGetProductDetialFaild(errorMessage);
            }
        });
    }
}
