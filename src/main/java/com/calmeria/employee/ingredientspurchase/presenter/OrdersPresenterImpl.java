/*
 * Sends each purchase-order request as a POST through one shared model and reports the outcome to
 * the single view handed to the constructor. Every public method first checks that this view
 * implements the callback interface for that request. It then builds a parameter map holding
 * user_id and a port_password derived from some of the request's values, and posts it. Responses
 * are parsed from JSON into a status-bearing entity, except for order confirmation, which passes
 * the raw string on. A successful status goes to the view's success callback, while an
 * unsuccessful status or a transport error goes to its failure callback.
 */
package com.calmeria.employee.ingredientspurchase.presenter;

import android.util.Log;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.NoReturnEntity;
import com.calmeria.employee.base.StatusEntity;
import com.calmeria.employee.ingredientspurchase.domain.AddGoods;
import com.calmeria.employee.ingredientspurchase.domain.DealMutiState;
import com.calmeria.employee.ingredientspurchase.domain.MultiDetail;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.ingredientspurchase.model.OrdersModel;
import com.calmeria.employee.ingredientspurchase.view.IAddBuyView;
import com.calmeria.employee.ingredientspurchase.view.ICancleOrderView;
import com.calmeria.employee.ingredientspurchase.view.IConfirmOrderCountView;
import com.calmeria.employee.ingredientspurchase.view.IConfirmOrderInfoView;
import com.calmeria.employee.ingredientspurchase.view.IDeleteOrderView;
import com.calmeria.employee.ingredientspurchase.view.IGetDealMultiStateCountView;
import com.calmeria.employee.ingredientspurchase.view.IGetPayMultiDealInfoView;
import com.calmeria.employee.ingredientspurchase.view.IOrderListView;
import com.calmeria.employee.ingredientspurchase.view.IOrderView;
import com.calmeria.employee.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.employee.ingredientspurchase.view.ISumberOrderView;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.util.List;
import java.util.Map;

/**
 * Request URLs, the empty parameter map, port passwords and JSON parsing all come from
 * BasePresenter helpers; this class only picks the endpoint paths, the parameter names and which
 * view callback to call.
 */
public class OrdersPresenterImpl extends BasePresenter implements IOrdersPresenter {

    /**
     * Typed as BaseRemoteModel, and only doPost is used on it here; it is built once per presenter
     * and shared by every request.
     */
    private BaseRemoteModel mOrdersModel;
    /**
     * The one view for this presenter's lifetime. Each request narrows it with instanceof to the
     * callback interface it needs, so one view class can serve several requests by implementing
     * several interfaces.
     */
    private IOrderView mIOrderView;

    public OrdersPresenterImpl(Object orderView) {
        // The cast throws ClassCastException when orderView does not implement IOrderView, so a
        // wrong view fails at construction rather than at the first request. The same uncast
        // object is also handed to OrdersModel.
        mIOrderView = (IOrderView) orderView;
        mOrdersModel = new OrdersModel(orderView);
    }

    @Override
    public void doGetOrders(String user_id, int search_tag, int page) {
        // If the view does not implement IOrderListView, nothing is posted and no callback fires;
        // every request method below skips silently in the same way when its interface is missing.
        if (mIOrderView instanceof IOrderListView) {
            final IOrderListView view = (IOrderListView) mIOrderView;
            String url = generateUrl("Purchase/Order/DealListNew.ashx");
            Map<String, Object> parameters = getNullParameters();
            // Only user_id feeds the port password here, while the detail, cancel and delete
            // requests also fold their ids into it.
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("user_id", user_id);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("search_tag", search_tag);
            parameters.put("page", page);
            // The page size is fixed at 15 per request; page is sent as given, with no range
            // check.
            parameters.put("pagination", 15);
            // Results never come back as a return value; they arrive only through onSuccess or
            // onFailure on this callback.
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // A response that parses to null reaches neither callback. Any exception,
                    // whether from a missing status object or the view itself, is printed and
                    // passed on as a failure.
                    try {
                        OrderList orderList = fromJson(result, OrderList.class);
                        if (orderList != null) {
                            StatusEntity statusEntity = orderList.getStatus();
                            if (orderList.getStatus().isSuccess()) {
                                List<OrderList.BackinfoEntity> backInfoList = orderList.getBackinfo();
                                view.onOrderListSucess(backInfoList);
                            } else {
                                view.onOrderListFail(statusEntity.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Forwarding to onFailure gives the view one failure path for network
                        // errors and for parse or callback errors alike; the message passed on may
                        // be null for an exception that carries none.
                        onFailure(e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // Reached both from the model on a transport error and from onSuccess on an
                    // exception.
                    view.onOrderListFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetOrdersDetail(String user_id, String deal_id, int search_tag) {
        if (mIOrderView instanceof IPurchaseOrderDetailView) {
            final IPurchaseOrderDetailView iPurchaseOrderDetailView = (IPurchaseOrderDetailView) mIOrderView;
            String url = generateUrl("Purchase/Order/DealDetailList.ashx");
            Map<String, Object> parameters = getNullParameters();
            // The password input is the two ids joined with no separator, e.g. user_id "7" and
            // deal_id "12" give "712", so the order of concatenation matters.
            String portPassWord = user_id + deal_id;
            parameters.put("user_id", user_id);
            parameters.put("deal_id", deal_id);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("port_password", generatePortPassword(portPassWord));
            // search_tag goes through unchanged here, as it does in the list request.
            parameters.put("search_tag", search_tag);
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The raw response is written to the log at error level before parsing and
                    // again through LogUtils inside the try, so each detail response is logged
                    // twice.
                    Log.e("-------------", result);
                    try {
                        LogUtils.e(result);
                        OrderDetail orderDetail = fromJson(result, OrderDetail.class);
                        if (orderDetail != null) {
                            StatusEntity statusEntity = orderDetail.getStatus();
                            if (orderDetail.getStatus().isSuccess()) {
                                OrderDetail.BackinfoEntity backinfoEntity = orderDetail.getBackinfo();
                                // A missing backinfo throws inside the try and is passed on as
                                // a failure.
                                iPurchaseOrderDetailView.getOrderDetailSuccess(backinfoEntity.getGoods_list(), backinfoEntity);
                            } else {
                                iPurchaseOrderDetailView.getOrderDetailFailed(statusEntity.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure callback receives the exception's message, which may be
                        // null.
                        onFailure(e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    iPurchaseOrderDetailView.getOrderDetailFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void docancleOrder(String user_id, String deal_id) {
        if (mIOrderView instanceof ICancleOrderView) {
            final ICancleOrderView cancleOrderView = (ICancleOrderView) mIOrderView;
            // Path casing varies between endpoints ("order" here, "Order" for list and detail) and
            // is passed to generateUrl exactly as written.
            String url = generateUrl("Purchase/order/cancleOrder.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("deal_id", deal_id);
            // Same concatenation as the detail request: user_id, then deal_id, with no separator.
            parameters.put("port_password", generatePortPassword(user_id + deal_id));
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                        if (entity != null) {
                            // getStatus is used without a null check; a response with no status
                            // throws here, and the catch reports it through onCancleOrderFail.
                            if (entity.getStatus().isSuccess()) {
                                // The whole parsed entity is passed on rather than a backinfo
                                // part, since only its status is read here.
                                cancleOrderView.onCancleOrderSucess(entity);
                            } else {
                                cancleOrderView.onCancleOrderFail(entity.getStatus().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    cancleOrderView.onCancleOrderFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doSubmitOrder(String user_id, String goods_array, String send_time_id, String invoice, String memo) {
        if (mIOrderView instanceof ISumberOrderView) {
            final ISumberOrderView sumberOrderView = (ISumberOrderView) mIOrderView;
            String url = generateUrl("Purchase/Order/SubmitOrder.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            parameters.put("send_time_id", send_time_id);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // order_device is the constant 2 on every submission; no caller value can change it.
            parameters.put("order_device", 2);
            parameters.put("invoice", invoice);
            parameters.put("memo", memo);
            // goods_array is wrapped in brackets, braces and quotes before sending, e.g.
            // goods_array abc becomes [{"abc"}]; callers pass only the inner text, and quotes
            // already inside it are not escaped.
            parameters.put("goods_array", "[{" + "\"" + goods_array + "\"" + "}]");
            // Unlike cancel, the submit password uses user_id alone, not the goods, time, invoice
            // or memo values.
            parameters.put("port_password", generatePortPassword(user_id));
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                        if (entity != null) {
                            if (entity.getStatus().isSuccess()) {
                                sumberOrderView.onSumberOrderSucess(entity);
                            } else {
                                sumberOrderView.onSumberOrderFail(entity.getStatus().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // As in the list, detail and cancel requests, a parse or callback error is
                        // turned into onSumberOrderFail.
                        onFailure(e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    sumberOrderView.onSumberOrderFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetDealMultiStateCount(String user_id) {
        if (mIOrderView instanceof IGetDealMultiStateCountView) {
            final IGetDealMultiStateCountView view = (IGetDealMultiStateCountView) mIOrderView;
            String url = generateUrl("Purchase/order/getDealMultiStateCount.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            // No employee_id is sent with this request, unlike the list, detail, cancel and submit
            // requests.
            parameters.put("port_password", generatePortPassword(user_id));
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // A null parse result gives no callback, and exceptions are only printed.
                        DealMutiState dealMutiState = fromJson(result, DealMutiState.class);
                        if (dealMutiState != null) {
                            StatusEntity statusEntity = dealMutiState.getStatus();
                            if (dealMutiState.getStatus().isSuccess()) {
                                DealMutiState.BackinfoEntity backinfoEntity = dealMutiState.getBackinfo();
                                // Only the backinfo part reaches the view; the status is used
                                // solely to choose the callback.
                                view.onGetDealMultiStateCountSucess(backinfoEntity);
                            } else {
                                view.onGetDealMultiStateCountFailed(statusEntity.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Unlike the list request, nothing is forwarded to onFailure, so only
                        // transport errors reach onGetDealMultiStateCountFailed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onGetDealMultiStateCountFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doConfirmOrderInfo(String user_id, String goods_array) {
        if (mIOrderView instanceof IConfirmOrderInfoView) {
            final IConfirmOrderInfoView view = (IConfirmOrderInfoView) mIOrderView;
            String url = generateUrl("Purchase/Order/ConfirmOrderInfo.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            parameters.put("port_password", generatePortPassword(user_id));
            // goods_array is sent exactly as given, without the [{"..."}] wrapping that
            // doSubmitOrder applies.
            parameters.put("goods_array", goods_array);
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // There is no parsing or status check: the raw response string goes to the
                        // view, so even a response carrying a failure status arrives through
                        // onConfirmOrderInfoSucess, and deciding success is left to the view.
                        view.onConfirmOrderInfoSucess(result);
                    } catch (Exception e) {
                        // A throw from the view's success callback is only printed;
                        // onConfirmOrderInfoFailed is not called for it.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onConfirmOrderInfoFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doConfirmOrderCount(String user_id, String dealdetail_list) {
        if (mIOrderView instanceof IConfirmOrderCountView) {
            final IConfirmOrderCountView view = (IConfirmOrderCountView) mIOrderView;
            String url = generateUrl("Purchase/order/confirmOrderCount.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // The password comes from user_id alone, even though dealdetail_list is also sent.
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("dealdetail_list", dealdetail_list);
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                        if (entity != null) {
                            // A missing status throws here and lands in the catch below.
                            if (entity.getStatus().isSuccess()) {
                                view.onConfirmOrderCountSucess(entity);
                            } else {
                                view.onConfirmOrderCountFail(entity.getStatus().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Errors from parsing or the view are only printed, so the view gets no
                        // failure callback for them; only transport errors reach
                        // onConfirmOrderCountFail.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onConfirmOrderCountFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetPayMultiDealInfo(String user_id, String dealID_list) {
        if (mIOrderView instanceof IGetPayMultiDealInfoView) {
            final IGetPayMultiDealInfoView view = (IGetPayMultiDealInfoView) mIOrderView;
            String url = generateUrl("Purchase/Order/GetPayMultiDealInfo.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            parameters.put("port_password", generatePortPassword(user_id));
            // dealID_list goes out unchanged and is not part of the password input.
            parameters.put("dealID_list", dealID_list);
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        MultiDetail entity = fromJson(result, MultiDetail.class);
                        if (entity != null) {
                            if (entity.getStatus().isSuccess()) {
                                // Only the backinfo part of MultiDetail is handed to the view.
                                view.onGetPayMultiDealInfoSuccess(entity.getBackinfo());
                            } else {
                                view.onGetPayMultiDealInfoFail(entity.getStatus().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Printed only, as in the count and confirmation requests; the view
                        // receives no callback for this error.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onGetPayMultiDealInfoFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doAddBuy(String user_id, String deal_id) {
        if (mIOrderView instanceof IAddBuyView) {
            final IAddBuyView view = (IAddBuyView) mIOrderView;
            // This is the only request here that goes to the Cart path. It sends a deal_id and
            // reports back the parsed backinfo.
            String url = generateUrl("Purchase/Cart/addbuy.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("deal_id", deal_id);
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        AddGoods entity = fromJson(result, AddGoods.class);
                        if (entity != null) {
                            if (entity.getStatus().isSuccess()) {
                                view.onAddBuySuccess(entity.getBackinfo());
                            } else {
                                view.onAddBuyFailed(entity.getStatus().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Printed only; a parse or view error gives no onAddBuyFailed call.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onAddBuyFailed(errorMessage);
                }
            });
        }

    }

    @Override
    public void dodeleteOrder(String user_id, String deal_id_list, int is_delete) {
        if (mIOrderView instanceof IDeleteOrderView) {
            final IDeleteOrderView view = (IDeleteOrderView) mIOrderView;
            String url = generateUrl("Purchase/Order/SetDeleteOrder.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", user_id);
            // All three inputs feed the password, concatenated with no separators, e.g. user_id
            // "7", deal_id_list "A" and is_delete 1 give "7A1"; changing any of them, or their
            // order, changes the value sent.
            parameters.put("port_password", generatePortPassword(user_id + deal_id_list + is_delete));
            parameters.put("deal_id_list", deal_id_list);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // is_delete is sent as given; any int is accepted without a range check, and the same
            // value also goes into the password above.
            parameters.put("is_delete", is_delete);
            mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The raw response is logged at error level before parsing.
                    Log.e("------", result);
                    try {
                        NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                        if (entity != null) {
                            if (entity.getStatus().isSuccess()) {
                                view.onDeleteSucess(entity);
                            } else {
                                view.onDeleteFails(entity.getStatus().getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // As in the list, detail, cancel and submit requests, errors inside
                        // onSuccess are forwarded, so the view sees them through onDeleteFails.
                        onFailure(e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onDeleteFails(errorMessage);
                }
            });
        }

    }

}
