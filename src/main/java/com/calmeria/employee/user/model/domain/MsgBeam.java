package com.calmeria.employee.user.model.domain;

/**
 * Element type of the purchase and transaction message lists of IPurchaseView and
 * ITransactionView. No field of it is read anywhere, so none is modelled.
 */
public class MsgBeam {
}
