/*
 * Callbacks for water details: success passes a list of WaterDetailBean.BackinfoBean items,
 * failure a message string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.WaterDetailBean;

import java.util.List;

public interface IWaterDetailView extends IUserView {
    void onWaterDeatailSucess(List<WaterDetailBean.BackinfoBean> backinfoBeans);

    void onGetGetWaterDeatailFail(String message);
}
