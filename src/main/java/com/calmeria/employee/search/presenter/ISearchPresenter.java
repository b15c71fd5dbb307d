package com.calmeria.employee.search.presenter;

/**
 * Presenter contract for the search screen: keyword suggestions and paged product lookup by name.
 */
public interface ISearchPresenter {

    /**
     * 获取关键字
     *
     * @param keyWord
     */
    void doGetKeyWords(String keyWord);

    /**
     * 查询商品
     *
     * @param pagination
     * @param page
     * @param keyWords
     */
    void doGetProductDetial(int pagination, int page, String keyWords);
}
