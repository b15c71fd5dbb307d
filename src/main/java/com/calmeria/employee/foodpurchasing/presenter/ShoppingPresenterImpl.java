/*
 * Sends the shopping screens' requests as POSTs through GoodsModel and passes each reply back to
 * the view object given at construction. Every method first checks that this object implements the
 * view interface the request needs. If it does not, nothing is sent and nothing is called back.
 * Before sending, a method sets the URL from generateUrl and a port_password from
 * generatePortPassword, and most methods also set employee_id from LocalCacheUtils. The reply
 * string is parsed into a status-bearing entity. A success status goes to the view's success
 * callback, any other status sends its message to the failure callback, and a transport failure
 * forwards the library's message. Several list requests also store the raw reply string in
 * LocalCacheUtils before it is parsed.
 */
package com.calmeria.employee.foodpurchasing.presenter;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.NoReturnEntity;
import com.calmeria.employee.base.StatusEntity;
import com.calmeria.employee.foodpurchasing.model.GoodsModel;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsEntity;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.employee.foodpurchasing.view.ICollectedView;
import com.calmeria.employee.foodpurchasing.view.IConfirmOrderView;
import com.calmeria.employee.foodpurchasing.view.IGoodsDetailView;
import com.calmeria.employee.foodpurchasing.view.IGoodsView;
import com.calmeria.employee.foodpurchasing.view.IShoppingHallListFragmentView;
import com.calmeria.employee.foodpurchasing.view.IShoppingHallSortView;
import com.calmeria.employee.foodpurchasing.view.ISynchCollectedView;
import com.calmeria.employee.start.model.domain.SyncCollectedEntity;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.util.Map;

/**
 * 购物
 */
public class ShoppingPresenterImpl extends BasePresenter implements IShoppingPresenter {

    /**
     * Built from the same object as goodsView, so the model and the view share one constructor
     * argument. Every request in this class goes through its doPost with a string callback.
     */
    private GoodsModel model;
    /**
     * Stored under the broad IGoodsView type. Each method casts it to a narrower interface only
     * after an instanceof check, so one presenter can serve different screens.
     */
    private IGoodsView goodsView;

    /**
     * The argument must implement IGoodsView, or the cast throws ClassCastException here, before
     * any request can be made.
     */
    public ShoppingPresenterImpl(Object listView) {
        goodsView = (IGoodsView) listView;
        model = new GoodsModel(listView);
    }

    @Override
    public void doGetGoodsSortList(final String user_id) {
        // When the view is not a sort-list view, the call does nothing: no request and no
        // callback.
        if (goodsView instanceof IShoppingHallSortView) {
            final IShoppingHallSortView shoppingHallView = (IShoppingHallSortView) goodsView;
            String url = generateUrl("Purchase/Goods/goodsSortList.ashx");
            // Sort-list, detail, cancel and refresh requests start from a fresh map from
            // getNullParameters. The list, collect, confirm and submit methods instead add keys to
            // the caller's map.
            Map<String, Object> parameters = getNullParameters();
            // The password input here is user_id alone. Other methods feed different strings, such
            // as goods_id, or user_id joined with goods_id.
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("user_id", user_id);
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    // The raw reply is cached before it is parsed. A reply with a failure status,
                    // or one that does not parse, still overwrites the cached value.
                    LocalCacheUtils.getInstance().setSorId(result);
                    GoodsSortList goodsSortList = fromJson(result, GoodsSortList.class);
                    // When parsing yields null, neither view callback fires, so the screen gets no
                    // answer at all for this request.
                    if (goodsSortList != null) {
                        StatusEntity statusEntity = goodsSortList.getStatus();
                        if (goodsSortList.getStatus().isSuccess()) {
                            shoppingHallView.onGoodsSortListSuccess(goodsSortList);
                        } else {
                            // A status that is not a success sends the server's message, not the
                            // transport message, to the same failure callback used by onFailure.
                            shoppingHallView.onGoodsSortListFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {

                    // A transport-level failure forwards the library's message unchanged, so the
                    // view cannot tell it apart from a server-reported failure.
                    shoppingHallView.onGoodsSortListFailed(msg);
                }
            });
        }
    }

    /**
     * Works like doGetGoodsSortList but uses a different endpoint and cache slot. Both report
     * through onGoodsSortListSuccess and onGoodsSortListFailed, so the view must track which list
     * it asked for.
     */
    @Override
    public void doGetCollectedGoodsSortList(String user_id) {
        if (goodsView instanceof IShoppingHallSortView) {
            final IShoppingHallSortView shoppingHallView = (IShoppingHallSortView) goodsView;
            String url = generateUrl("Purchase/Goods/OftenBuyGoodsCategoryList.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("user_id", user_id);
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    // Stored with setCollectedSortId, kept apart from the full sort list cached by
                    // doGetGoodsSortList.
                    LocalCacheUtils.getInstance().setCollectedSortId(result);
                    GoodsSortList goodsSortList = fromJson(result, GoodsSortList.class);
                    if (goodsSortList != null) {
                        StatusEntity statusEntity = goodsSortList.getStatus();
                        if (goodsSortList.getStatus().isSuccess()) {
                            shoppingHallView.onGoodsSortListSuccess(goodsSortList);
                        } else {
                            shoppingHallView.onGoodsSortListFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {

                    shoppingHallView.onGoodsSortListFailed(msg);
                }
            });
        }
    }

    /**
     * port_password and employee_id are written into the caller's map, so the map is changed after
     * the call. Reusing the map overwrites these two keys. The map must hold a non-null user_id,
     * because it is read with toString.
     */
    @Override
    public void doGetGoodsList(final Map<String, Object> parameters) {
        if (goodsView instanceof IShoppingHallListFragmentView) {
            final IShoppingHallListFragmentView shoppingHallGoodsView = (IShoppingHallListFragmentView) goodsView;
            String url = generateUrl("Purchase/Goods/goodslist.ashx");
            String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    // first_category_id is read only when the reply arrives and must still be in
                    // the map then. The raw reply is cached under that id, so each first category
                    // keeps its own cached list.
                    String sortId = parameters.get("first_category_id").toString();
                    LocalCacheUtils.getInstance().setSortList(sortId, result);
                    GoodsList goodsEntity = fromJson(result, GoodsList.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            shoppingHallGoodsView.onGoodsListSuccess(goodsEntity);
                        } else {
                            shoppingHallGoodsView.onGoodsListFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    shoppingHallGoodsView.onGoodsListFailed(msg);
                }
            });
        }
    }
    /**
     * Same flow as doGetGoodsList but for the often-bought list. Its cache key is sort_id rather
     * than first_category_id.
     */
    @Override
    public void doGetCollectedGoodsList(final Map<String, Object> parameters) {
        if (goodsView instanceof IShoppingHallListFragmentView) {
            final IShoppingHallListFragmentView shoppingHallGoodsView = (IShoppingHallListFragmentView) goodsView;
            String url = generateUrl("Purchase/Goods/OftenBuyGoodslist.ashx");
            String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    GoodsList goodsEntity = null;
                    // The try covers both the cache write and the parse. If either throws, the
                    // trace is printed, goodsEntity stays null, and no view callback fires.
                    try {
                        String sortId = parameters.get("sort_id").toString();
                        LocalCacheUtils.getInstance().setCollectedList(sortId, result);
                        goodsEntity = fromJson(result, GoodsList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            shoppingHallGoodsView.onGoodsListSuccess(goodsEntity);
                        } else {
                            shoppingHallGoodsView.onGoodsListFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    shoppingHallGoodsView.onGoodsListFailed(msg);
                }
            });
        }
    }

    /**
     * Unlike the other list methods, this one adds no employee_id. The reply is cached with
     * setFlashId, with no per-category key, so each call replaces the previous flash-sale cache.
     */
    @Override
    public void doGetFlashSaleGoodsList(final Map<String, Object> parameters) {
        if (goodsView instanceof IShoppingHallListFragmentView) {
            final IShoppingHallListFragmentView shoppingHallGoodsView = (IShoppingHallListFragmentView) goodsView;
            String url = generateUrl("Purchase/Goods/FlashSaleList.ashx");
            String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    LocalCacheUtils.getInstance().setFlashId(result);
                    GoodsList goodsEntity = fromJson(result, GoodsList.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {

                            // Flash-sale items arrive through the same onGoodsListSuccess used by
                            // the ordinary lists, so the view decides how to show them.
                            shoppingHallGoodsView.onGoodsListSuccess(goodsEntity);
                        } else {
                            shoppingHallGoodsView.onGoodsListFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    shoppingHallGoodsView.onGoodsListFailed(msg);
                }
            });
        }
    }

    /**
     * Detail requests are not cached. The reply is parsed as a single GoodsEntity.
     */
    @Override
    public void doGetGoodsDetail(final String goods_id, final String user_id) {
        if (goodsView instanceof IGoodsDetailView) {
            final IGoodsDetailView detailView = (IGoodsDetailView) goodsView;
            String url = generateUrl("Purchase/Goods/goodsInfo.ashx");
            Map<String, Object> parameters = getNullParameters();

            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // Here the password is derived from goods_id, not the user id. The user id travels
            // separately as sp_userid.
            parameters.put("port_password", generatePortPassword(goods_id));
            parameters.put("goods_id", goods_id);//商品标识
            parameters.put("sp_userid", user_id);//并人员标识
            //doPost
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    GoodsEntity goodsEntity = fromJson(result, GoodsEntity.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            detailView.onGetDetailSuccess(goodsEntity);
                        } else {
                            detailView.onGetDetailFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    detailView.onGetDetailFailed(msg);
                }
            });
        }
    }

    /**
     * Shares IGoodsDetailView callbacks with doGetGoodsDetail, but sends the id under TFlashSaleID
     * instead of goods_id.
     */
    @Override
    public void doGetFlashSaleGoodsDetail(final String goods_id, final String user_id) {
        if (goodsView instanceof IGoodsDetailView) {
            final IGoodsDetailView detailView = (IGoodsDetailView) goodsView;
            String url = generateUrl("Purchase/Goods/FlashSaleInfo.ashx");
            Map<String, Object> parameters = getNullParameters();

            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // The password input is the two ids concatenated with no separator. For example, user
            // "12" and goods "7" give "127".
            parameters.put("port_password", generatePortPassword(user_id + goods_id));
            parameters.put("TFlashSaleID", goods_id);//商品标识
            parameters.put("sp_userid", user_id);//并人员标识
            //doPost
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    GoodsEntity goodsEntity = fromJson(result, GoodsEntity.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            detailView.onGetDetailSuccess(goodsEntity);
                        } else {
                            detailView.onGetDetailFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    detailView.onGetDetailFailed(msg);
                }
            });
        }
    }

    /**
     * The user id comes from LocalCacheUtils, not from the map. port_password, employee_id and
     * sp_userid are written into the caller's map, which is changed after the call.
     */
    @Override
    public void doCollected(Map<String, Object> parameters, CollectedEvent collectedEvent) {
        if (goodsView instanceof ICollectedView) {
            final ICollectedView collectedView = (ICollectedView) goodsView;
            String url = generateUrl("Purchase/Goods/AddOftenBuy.ashx");
            String user_id = LocalCacheUtils.getInstance().getUserId();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("sp_userid", user_id);//并人员标识
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    // A failure status in the body is reported as a failure. Otherwise the event
                    // given by the caller is handed back unchanged.
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    // Unlike the list methods, a reply that parses to null falls into the else
                    // branch and is reported as a success.
                    if (entity != null && !entity.getStatus().isSuccess()) {
                        collectedView.onCollectedFailed(entity.getStatus().getMessage());
                    } else {
                        // The event is not read or changed here. The view gets back exactly the
                        // object the caller passed, so it can match the reply to its request.
                        collectedView.onCollectedSuccess(collectedEvent);
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    collectedView.onCollectedFailed(msg);
                }
            });
        }
    }

    /**
     * Builds a fresh map. The cached user id is sent as user_id here, while doCollected sends it
     * as sp_userid.
     */
    @Override
    public void doCancelCollected(final String goods_id, final String goods_attr_id,final CollectedEvent collectedEvent) {
        if (goodsView instanceof ICollectedView) {
            final ICollectedView collectedView = (ICollectedView) goodsView;
            String url = generateUrl("Purchase/Goods/OftenBuyCancel.ashx");
            String TUserID = LocalCacheUtils.getInstance().getUserId();
            Map<String, Object> parameters = getNullParameters();
            // The password input joins three strings in a fixed order. For example, user "5",
            // goods "30" and attribute "2" give "5302". Swapping the order changes the input
            // string.
            parameters.put("port_password", generatePortPassword(TUserID + goods_id + goods_attr_id));
            parameters.put("user_id", TUserID);
            parameters.put("goods_id", goods_id);
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("goods_attr_id", goods_attr_id);
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    // As in doCollected, a null parse result counts as a cancel success, and only
                    // an explicit failure status is reported as a failure.
                    if (entity != null && !entity.getStatus().isSuccess()) {
                        collectedView.onCancelCollectedFailed(entity.getStatus().getMessage());
                    } else {
                        collectedView.onCancelCollectedSuccess(collectedEvent);
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    collectedView.onCancelCollectedFailed(msg);
                }
            });
        }
    }

    /**
     * Adds only port_password to the caller's map, with no employee_id. user_id must already be a
     * non-null entry.
     */
    @Override
    public void doConfirmOrderInfo(final Map<String, Object> parameters) {
        if (goodsView instanceof IConfirmOrderView) {
            final IConfirmOrderView confirmOrderView = (IConfirmOrderView) goodsView;
            String url = generateUrl("Purchase/Order/ConfirmOrderInfo.ashx");
            String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));
            //doPost
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    ConfirmOrderInfo confirmOrderInfo = fromJson(result, ConfirmOrderInfo.class);
                    if (confirmOrderInfo != null) {
                        // Uses ConfirmOrderInfo's own nested StatusEntity, which carries a numeric
                        // code that is passed on to the view on failure.
                        ConfirmOrderInfo.StatusEntity statusEntity = confirmOrderInfo.getStatus();
                        if (statusEntity.isSuccess()) {
                            confirmOrderView.onConfirmOrderInfoSuccess(confirmOrderInfo);
                        } else {
                            // The server's status code goes along with its message, so the view
                            // can branch on the code.
                            confirmOrderView.onConfirmOrderInfoFailed(statusEntity.getMessage(), statusEntity.getCode());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    // -1 marks a transport failure. The view sees it in place of a server code,
                    // which keeps the two kinds of failure apart.
                    confirmOrderView.onConfirmOrderInfoFailed(msg, -1);
                }
            });
        }
    }

    /**
     * On failure the view gets only a message string, with no separate code.
     */
    @Override
    public void doSubmitOrder(final Map<String, Object> parameters) {
        if (goodsView instanceof IConfirmOrderView) {
            final IConfirmOrderView confirmOrderView = (IConfirmOrderView) goodsView;
            String url = generateUrl("Purchase/Employee/SubmitOrder.ashx");
            // user_id must be present. port_password, employee_id and order_device are written
            // into the caller's map.
            String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // A fixed value that replaces whatever the caller put under this key.
            parameters.put("order_device", 2);
            //doPost
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    SubmitOder submitOder = fromJson(result, SubmitOder.class);
                    if (submitOder != null) {
                        SubmitOder.StatusEntity statusEntity = submitOder.getStatus();
                        if (statusEntity.isSuccess()) {
                            confirmOrderView.onSubmitOrderSuccess(submitOder);
                        } else {
                            // A 401 code is turned into the literal string "401" in place of the
                            // server message. The view recognises this case by comparing the
                            // message to "401".
                            if (statusEntity.getCode() == 401) {
                                confirmOrderView.onSubmitOrderFailed("401");
                            } else {
                                // Every other failure code is dropped, and only the server's
                                // message is forwarded.
                                confirmOrderView.onSubmitOrderFailed(statusEntity.getMessage());
                            }

                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    // A transport message that happens to be "401" would look the same to the view
                    // as the 401 case above.
                    confirmOrderView.onSubmitOrderFailed(msg);
                }
            });
        }
    }

    /**
     * The user id comes from LocalCacheUtils. goodsArray is sent as the given string without any
     * checks.
     */
    @Override
    public void doOfenBuyFresh(final String goodsArray, final boolean isEmployee) {
        if (goodsView instanceof ISynchCollectedView) {
            final ISynchCollectedView synchCollectedView = (ISynchCollectedView) goodsView;
            // The endpoint path is under Goods/Collect, unlike the Purchase paths used by every
            // other request here.
            String url = generateUrl("Goods/Collect/OftenBuyRefresh.ashx");
            String userId = LocalCacheUtils.getInstance().getUserId();
            Map<String, Object> parameters = getNullParameters();

            parameters.put("port_password", generatePortPassword(userId));
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            // true maps to 0 and false to 1. For example, doOfenBuyFresh(arr, true) sends
            // operate_type 0.
            parameters.put("operate_type", isEmployee?0:1);//更新类型  0表示人员
            // The same cached user id appears under a third key name here, TUserID, besides
            // user_id and sp_userid elsewhere in this class.
            parameters.put("TUserID", userId);  // 人员标识User_id
            parameters.put("goods_array", goodsArray);
            model.doPost(url, parameters, new RequestCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    SyncCollectedEntity goodsEntity = fromJson(result, SyncCollectedEntity.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            // The whole parsed SyncCollectedEntity goes to the view, which reads
                            // the refreshed often-bought data from it.
                            synchCollectedView.onGSynchCollectedSuccess(goodsEntity);
                        } else {
                            synchCollectedView.onGSynchCollectedFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    // Transport failures and server failure statuses both end in
                    // onGSynchCollectedFailed, with only a message to tell them apart.
                    synchCollectedView.onGSynchCollectedFailed(msg);
                }
            });
        }
    }
}
