package com.calmeria.employee.start.view;

import com.calmeria.employee.start.model.domain.VersionEntity;

/**
 * 启动
 */

public interface ILoadingView extends IStartView {

    /**
     * 显示版本信息
     *
     * @param versionData
     */
    void onShowVersionDialog(VersionEntity versionData);

    /**
     * 必须更新
     *
     * @param versionEntity
     */
    void onMustUpdateDialog(VersionEntity versionEntity);
}
