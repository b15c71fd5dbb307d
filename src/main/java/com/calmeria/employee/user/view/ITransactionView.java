/*
 * Callbacks for transaction messages: success passes an ArrayList of MsgBeam items, the same item
 * type as purchases, failure a message.
 */
package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.MsgBeam;

import java.util.ArrayList;

public interface ITransactionView extends IUserView {
    void onGetTransactionMsgSuccess(ArrayList<MsgBeam> Msgs);

    void onGetTransactionMsgFailed(String message);
}
