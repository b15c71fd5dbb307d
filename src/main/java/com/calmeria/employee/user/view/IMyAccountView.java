/*
 * Callbacks for querying user info: success passes a UserInfo.BackinfoBean, failure a message
 * string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.UserInfo;

public interface IMyAccountView extends IUserView {
    void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoBean);

    void onQueryUserInfoFail(String message);
}
