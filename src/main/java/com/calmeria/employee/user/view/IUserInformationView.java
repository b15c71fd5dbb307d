/*
 * Two callback pairs: posting user info succeeds with an untyped object, uploading succeeds with a
 * UserUploadHeaderEntity, and both failures carry a message string.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.UserUploadHeaderEntity;

public interface IUserInformationView extends IUserView {

    void onPostUserInfoSuceess(Object entity);

    void onPostUserInfoFail(String message);

    void onUploadSucess(UserUploadHeaderEntity entity);

    void onUploadFail(String msg);
}
