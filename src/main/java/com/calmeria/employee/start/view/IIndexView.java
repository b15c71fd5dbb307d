package com.calmeria.employee.start.view;

import com.calmeria.employee.start.model.domain.IndexDataEntity;

/**
 * 首页
 */
public interface IIndexView extends IMainView {

    /**
     * 获取首页基础信息
     * @param indexData
     */
    void onGetIndexDataSuccess(IndexDataEntity indexData);

    /**
     * 获取首页基础信息失败
     * @param err
     */
    void onGetIndexDataFailed(String err);
}
