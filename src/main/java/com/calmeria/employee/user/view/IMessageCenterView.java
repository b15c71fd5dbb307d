/*
 * Two callback pairs: loading messages succeeds with a list of MessageCenter.BackinfoEntity items,
 * marking one message seen succeeds with its id, and each failure carries a message.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.MessageCenter;

import java.util.List;

public interface IMessageCenterView extends IUserView {
    void onGetMessageSucess(List<MessageCenter.BackinfoEntity> backinfoEntities);

    void onGetMessageFail(String message);

    void onSeeMessageSucess(Object messageId);

    void onSeeMessageFail(String message);
}
