/*
 * Shows one category of ingredient purchase orders, chosen by the subclass through getSearchTag,
 * in a paged pull-to-refresh list, and lets the user pay several checked orders as one merged
 * payment. Loading runs from getNetData through the orders presenter to onOrderListSucess, which
 * fills tempList (a list the adapter shares) and advances page. Tapping the pay bar gathers
 * checked, non-cash orders into mergeEntities and asks the presenter for merged deal info; that
 * success callback opens the payment-choice dialog wired to the pay presenter. Each pay-success
 * callback then marks every order in mergeEntities with state tag 4, requests its detail and,
 * except for the WeiXin path, opens BaseTipActivity.
 */
package com.calmeria.employee.ingredientspurchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.AppContext;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.BaseTipActivity;
import com.calmeria.employee.ingredientspurchase.adapter.OrderItemAdapter;
import com.calmeria.employee.ingredientspurchase.customview.OnTipsListener;
import com.calmeria.employee.ingredientspurchase.domain.MultiDetail;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.ingredientspurchase.model.SelectPayDialogUtils;
import com.calmeria.employee.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.employee.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.employee.ingredientspurchase.view.IGetPayMultiDealInfoView;
import com.calmeria.employee.ingredientspurchase.view.IOrderListView;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.presenter.IPayPresenter;
import com.calmeria.employee.user.presenter.PayPresenterImpl;
import com.calmeria.employee.user.view.IPayAliView;
import com.calmeria.employee.user.view.IPayCashView;
import com.calmeria.employee.user.view.IPayWeiXinView;
import com.calmeria.employee.user.view.IPayYuEView;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 配料采购订单
 */
public abstract class BaseOrderFragment extends Fragment implements IOrderListView, IPayWeiXinView, IPayAliView,
        IPayYuEView, IPayCashView, IGetPayMultiDealInfoView {

    private RelativeLayout ll_nodata;
    private OrderItemAdapter orderItemAdapter;
    /**
     * Next page to request, starting at 1. backOrderSuccess increments it only after a full page,
     * so it names the page a load-more will fetch.
     */
    private int page = 1;
    /**
     * Orders shown in the list. The adapter was built on this same list object, so it is cleared
     * and appended in place, never replaced.
     */
    private List<OrderList.BackinfoEntity> tempList = new ArrayList<>();
    /**
     * True while a visibility-triggered load is pending; both list callbacks set it back to false.
     */
    boolean isFlag = false;

    private CheckBox all_cb_order;
    private RelativeLayout rl_check_pay;
    /**
     * The adapter's order list taken at the last pay-bar tap. mergeEntities holds its checked,
     * non-cash orders, which the pay callbacks then update.
     */
    private List<OrderList.BackinfoEntity> backinfoEntities;
    private ArrayList<OrderList.BackinfoEntity> mergeEntities;
    /**
     * JSON array of the merged orders' deal IDs, sent with the merged-info request.
     */
    private String dealIDSTR;
    private IPayPresenter payPresenter;

    private XRecyclerView xRecyclerView;
    private IOrdersPresenter presenter;
    /**
     * Screen width in pixels, taken in onCreateView and used to size the tip dialog.
     */
    private int screenWidth;
    /**
     * Order filter from getSearchTag, passed to the adapter and to each order list request.
     */
    private int search_tag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        View view = inflater.inflate(R.layout.fragment_base_wd, container, false);
        // Read before initDada because the adapter constructor receives search_tag.
        this.search_tag = getSearchTag();
        initDada(view);
        setOnclick();
        // Presenter and adapter now exist, so this call passes the guard in setUserVisibleHint and
        // starts loading page 1.
        setUserVisibleHint(true);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 懒加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this is called before onCreateView, the adapter and presenter are still null and no
        // load starts; the explicit call in onCreateView covers the first load.
        if (isVisibleToUser && orderItemAdapter != null) {
            if (presenter != null)
                try {
                    isFlag = true;
                    page = 1;
                    getNetData(page);
                } catch (Exception e) {
                    e.printStackTrace();
                    isFlag = false;
                }
        }
    }


    private void initDada(View view) {
        // Both presenters report back to this fragment through the view interfaces it implements.
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this);
        ll_nodata = (RelativeLayout) view.findViewById(R.id.ll_nodata);
        rl_check_pay = (RelativeLayout) view.findViewById(R.id.rl_check_pay);
        all_cb_order = (CheckBox) view.findViewById(R.id.all_cb_order);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        xRecyclerView.setEmptyView(ll_nodata);
        // Tapping the empty view hides it, shows the list and starts a refresh, so the user can
        // retry loading.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                xRecyclerView.setRefreshing(true);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xRecyclerView.setLayoutManager(layoutManager);
        // The adapter also receives the pay bar, the select-all box and this fragment, and it
        // holds tempList itself, so only notifyDataSetChanged is needed after the list changes.
        orderItemAdapter = new OrderItemAdapter(getActivity(), tempList, rl_check_pay, search_tag, all_cb_order, this);
        xRecyclerView.setAdapter(orderItemAdapter);
        orderItemAdapter.setTipsListener(new OnTipsListener() {
            @Override
            public void onTipShow() {
                showMessageDialog();
            }
        });

        orderItemAdapter.setOnItemClickLitener(new OrderItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailAcitvity.class);
                // The click position is one higher than the tempList index, so position 1 opens
                // the first order; the entity goes to the detail screen as the backinfoEntity
                // extra.
                OrderList.BackinfoEntity backinfoEntity = tempList.get(position - 1);
                intent.putExtra("backinfoEntity", backinfoEntity);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    private void setOnclick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1. getNetData then clears the no-more flag, and
                // backOrderSuccess replaces the list instead of appending.
                page = 1;
                getNetData(page);

            }

            @Override
            public void onLoadMore() {
                // Uses page as already advanced by backOrderSuccess, so no increment happens here.
                getNetData(page);
            }
        });
        rl_check_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择支付方式
                backinfoEntities = orderItemAdapter.getBackinfoEntities();
                mergeEntities = new ArrayList<>();
                for (int i = 0; i < backinfoEntities.size(); i++) {
                    //筛选出未现金支付且已勾选的订单
                    if (backinfoEntities.get(i).isCb_order() && backinfoEntities.get(i).getIs_cash_pay() == 0) {
                        mergeEntities.add(backinfoEntities.get(i));
                    }
                }

                // Deal IDs are sent as a Gson JSON array; for example, orders with IDs 11 and 12
                // give ["11","12"].
                String[] dealID_list = new String[mergeEntities.size()];

                if (mergeEntities.size() > 0) {
                    for (int i = 0; i < mergeEntities.size(); i++) {
                        dealID_list[i] = mergeEntities.get(i).getDeal_id();
                    }
                    Gson gson = new Gson();
                    dealIDSTR = gson.toJson(dealID_list);
                    presenter.doGetPayMultiDealInfo(LocalCacheUtils.getInstance().getUserId(), dealIDSTR);
                } else {
                    // With no eligible order checked, no request is made and the user is asked to
                    // check orders.
                    ToastUtils.show(getActivity(), "当前选择订单为空，请勾选订单");
                }


            }
        });

        all_cb_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked holds the new state,
                // which is copied onto every loaded order.
                if (all_cb_order.isChecked()) {
                    all_cb_order.setChecked(true);
                    for (int i = 0; i < tempList.size(); i++) {
                        tempList.get(i).setCb_order(true);
                    }
                } else {
                    all_cb_order.setChecked(false);
                    for (int i = 0; i < tempList.size(); i++) {
                        tempList.get(i).setCb_order(false);
                    }
                }
                orderItemAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 订单列表回调
     *
     * @param backinfoEntities
     */
    @Override
    public void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities) {
        backOrderSuccess(backinfoEntities);

    }


    /**
     * Shared handler for a successful list load: page 1 replaces the list, later pages append,
     * then the pay bar and paging state are updated.
     */
    private void backOrderSuccess(List<OrderList.BackinfoEntity> backinfoEntities) {
        isFlag = false;
        // On page 1 the loading dialog is closed and old rows are cleared before appending, which
        // needs the presenter to be a BasePresenter for the cast. Any other page only ends the
        // load-more spinner.
        if (page == 1) {
            ((BasePresenter) presenter).closeLoadingDialog();
            tempList.clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }

        tempList.addAll(backinfoEntities);
        //统计已勾选且未现金支付的订单
        int checkNu = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).isCb_order() && tempList.get(i).getIs_cash_pay() == 0) {
                checkNu++;
            }
        }
        if (checkNu > 0) {
            rl_check_pay.setVisibility(View.VISIBLE);
        } else {
            rl_check_pay.setVisibility(View.GONE);
        }
        orderItemAdapter.notifyDataSetChanged();

        // A page shorter than 15 rows is treated as the last. A reply of 15 rows moves page from 1
        // to 2, while a reply of 7 sets no-more and leaves page unchanged.
        if (backinfoEntities.size() < 15) {
            xRecyclerView.setNoMore(true);
        } else {
            page++;
        }

    }

    @Override
    public void onOrderListFail(String err) {
        // Only stops the active spinner. page and tempList stay as they were, so the next
        // load-more asks for the same page again.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        isFlag = false;
    }

    /**
     * 获取网络数据
     */
    public void getNetData(int page) {
        // The parameter shadows the page field. On page 1 the no-more state left by an earlier
        // short page is cleared first, so load-more works again after a refresh.
        if (page == 1) {
            //第一页时重置没有更多的状态
            xRecyclerView.setNoMore(false);
        }
        presenter.doGetOrders(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }


    /**
     * 更改状态 阿里支付
     *
     * @param msg
     */
    @Override
    public void onPayAliSuccess(String msg) {
        // Marks each merged order with state tag 4 and re-requests its detail; mergeEntities is
        // the set built at the last pay-bar tap.
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);//待发货
                requestData(backinfoEntity);
            }
        }

        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");

    }

    @Override
    public void onPayAliFail(String err) {
        // err is trimmed before being shown as the tip text.
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");
    }


    /**
     * 选择现金付款成功
     *
     * @param result
     */
    @Override
    public void onPayCashSuccess(Object result) {
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);//待发货
                requestData(backinfoEntity);
            }

        }
        // Posts the string FRESH on the default EventBus for any subscriber; only the cash path
        // does this.
        EventBus.getDefault().post("FRESH");
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {

    }

    @Override
    public void onPayWeiXinSuccess(String msg) {
        // Adds the host activity to AppContext's finish list. Unlike the other success paths, no
        // tip screen opens here.
        AppContext.instance.addFinishActivity(this.getActivity());
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);//待发货
                requestData(backinfoEntity);
            }
        }
    }

    @Override
    public void onPayWeiXinFail(String err) {
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");
    }

    @Override
    public void onYuESuccess(String result) {
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);//待发货
                requestData(backinfoEntity);
            }
        }
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    //启动弹框
    private void startTip(String title, String mainTips, String tips, String right, String left) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("mainTips", mainTips);
        bundle.putString("tips", tips);
        bundle.putString("right", right);
        bundle.putString("left", left);
        Intent intent = new Intent(getActivity(), BaseTipActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Requests the order's detail with its deal ID and current state tag, which the pay callbacks
     * have just set to 4.
     */
    private void requestData(OrderList.BackinfoEntity backinfoEntity) {
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());

    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // A message containing the matched phrase opens the in-page tip dialog instead of the
        // failure screen; any other message is trimmed and shown through BaseTipActivity.
        if (errorMessage.contains("余额不足")) {
            showMessageDialog();
        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }
    }

    /**
     * 多单支付
     */
    @Override
    public void onGetPayMultiDealInfoFail(String errorMessage) {
        // A failed merged-info request only shows the message; mergeEntities stays as built.
        ToastUtils.show(getContext(), errorMessage);
    }

    /**
     * 选择多单支付方式
     */
    @Override
    public void onGetPayMultiDealInfoSuccess(MultiDetail.BackinfoEntity backinfoEntity) {
        //开始组装支付数据，显示选择弹窗
        double totalFee = backinfoEntity.getTotal_money();
        // Both totals come from the merged deal: total_money as the fee and total_money_user as
        // the SVIP fee argument.
        double total_SvipFee = backinfoEntity.getTotal_money_user();
        int pay_deal_type = 2;
        // The merged deal's new identifier gets the suffix _merg and goes to the dialog with
        // pay_deal_type 2. The dialog pays through payPresenter, whose results come back to this
        // fragment's pay callbacks.
        SelectPayDialogUtils.showSelectDialog(totalFee, total_SvipFee, backinfoEntity.getNew_deal_identifier() + "_merg", payPresenter, getContext(), pay_deal_type, null);
    }


    /**
     * Builds the tip dialog from dialog_tip_rechange; both of its buttons only dismiss it.
     */
    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(),
                R.layout.dialog_tip_rechange, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        TextView tv_sure = (TextView) payWayDialogView
                .findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow()
                .getAttributes();
        // Width is 80 percent of the screen, truncated to an int; a 1080 px screen gives 864 px.
        lp.width = (int) (screenWidth * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses return the order filter sent as search_tag; it is read once in each onCreateView.
     */
    public abstract int getSearchTag();

}
