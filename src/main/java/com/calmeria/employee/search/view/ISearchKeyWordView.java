/*
 * Callbacks through which the search presenter delivers keywords, a page of goods, or a failure
 * message to the screen.
 */
package com.calmeria.employee.search.view;

import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.search.model.domain.KeyWord;

import java.util.List;

public interface ISearchKeyWordView extends ISearchView{

    void onGetKeyWordSuccess(List<KeyWord> keyWords);
    
    void onGetProductDetialSuccess(List<GoodsList.BackinfoBean> backInfoList);
    
    void onGetProductDetialFaild(String msg);
}
