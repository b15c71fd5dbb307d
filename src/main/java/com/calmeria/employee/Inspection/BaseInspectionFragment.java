/*
 * Shows one paged list of inspection orders and opens a detail screen when a row is tapped;
 * subclasses only pick the search tag sent with each request. Building the view creates the
 * presenter and adapter, then forces a visible hint so the first page loads. Later visibility
 * hints and pull-to-refresh reload from page one, while load-more asks for the current page.
 * Results come back through the order-list view callbacks, which share the page counter and the
 * backing list with the request path: page one replaces the rows, later pages append.
 */
package com.calmeria.employee.Inspection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calmeria.employee.Inspection.adapter.InspectionItemAdapter;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.ingredientspurchase.adapter.OrderItemAdapter;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.employee.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.employee.ingredientspurchase.view.IOrderListView;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 验货模块二级fragment
 */
public abstract class BaseInspectionFragment extends Fragment implements IOrderListView {
    XRecyclerView xRecyclerView;
    /**
     * Next page to request. It starts at 1 and only advances after a full page arrives, so a
     * failed load-more retries the same page.
     */
    private int page = 1;
    private int screenWidth;
    InspectionItemAdapter adapter;
    LinearLayout ll_nodata;
    private IOrdersPresenter presenter;
    private int search_tag;
    /**
     * Handed to the adapter when it is created, and read by the click handler. Results are cleared
     * and added in place, followed by notifyDataSetChanged.
     */
    private List<OrderList.BackinfoEntity> tempList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        View view = inflater.inflate(R.layout.fragment_base_inspection, container, false);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        search_tag = getSearchTag();
        initDada(view);
        setOnclick();
        // Runs after initDada, so the adapter and presenter exist, the guard in setUserVisibleHint
        // passes, and the first page is requested.
        setUserVisibleHint(true);
        return view;

    }

    private void setOnclick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                getNetData(page);
            }
        });
    }

    boolean isFlag = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter and presenter checks stop hints that arrive before the view is built, as a
        // pager can send, from using a null presenter.
        if (isVisibleToUser && adapter != null && presenter != null) {
            //load data ......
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
        presenter = new OrdersPresenterImpl(this);
        adapter = new InspectionItemAdapter(getActivity(), tempList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new OrderItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), InspectionOrderDetailAcitvity.class);
                // Click positions are one past the data index, so position 1 reads tempList index
                // 0.
                OrderList.BackinfoEntity backinfoEntity = tempList.get(position - 1);
                intent.putExtra("backinfoEntity", backinfoEntity);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * The returned value is read once in onCreateView and sent as the search tag of every order
     * request.
     */
    public abstract int getSearchTag();

    @Override
    public void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities) {
        backOrderSuccess(backinfoEntities);
    }


    private void backOrderSuccess(List<OrderList.BackinfoEntity> backinfoEntities) {
        isFlag = false;
        // Page one is a refresh: it closes the loading dialog, drops the old rows and ends the
        // refresh animation. Later pages only end the load-more animation. The cast needs the
        // presenter made in initDada to be a BasePresenter.
        if (page == 1) {
            ((BasePresenter) presenter).closeLoadingDialog();
            tempList.clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        tempList.addAll(backinfoEntities);
        adapter.notifyDataSetChanged();
        // Fewer than 15 rows marks the end, and a full page advances the counter. Example: 15 rows
        // on page 1 set page to 2; 7 rows next time are appended and loading stops, with page
        // still 2.
        if (backinfoEntities.size() < 15) {
            xRecyclerView.setNoMore(true);
        } else {
            page++;
        }
    }


    @Override
    public void onOrderListFail(String err) {
        // Failure leaves the counter and the rows unchanged and only stops whichever spinner the
        // current page started.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        isFlag = false;
    }

    public void getNetData(int page) {
        // The parameter shadows the field. A page-one request turns load-more back on after an
        // earlier short page turned it off.
        if (page == 1) {
            //下拉刷新，设置加载更多
            xRecyclerView.setNoMore(false);
        }
        //加载数据
        presenter.doGetOrders(LocalCacheUtils.getInstance().getUserId(), search_tag, page);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
