package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.MsgBeam;

import java.util.ArrayList;

/**
 * Callbacks for purchase messages: success passes an ArrayList of MsgBeam items, failure a message
 * string.
 */
public interface IPurchaseView extends IUserView {

    void onGetPurchaseMsgSuccess(ArrayList<MsgBeam> purchaseMsgList);

    void onGetPurchaseMsgFailed(String message);
}
