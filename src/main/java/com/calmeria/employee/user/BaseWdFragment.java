/*
 * Paged list of account flow records, shared by subclasses that differ only in the search tag they
 * return. onCreateView builds the recycler view and adapter, wires pull-to-refresh and load-more,
 * and then asks for page 1 through setUserVisibleHint. Each request sends the cached user id, the
 * tag and the page to the account presenter, which answers through the success or failure
 * callback.
 */
package com.calmeria.employee.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.adapter.WaterDetailAdapter;
import com.calmeria.employee.user.model.domain.WaterDetailBean;
import com.calmeria.employee.user.presenter.IMyAccountPresenter;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IWaterDetailView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现，余额明细基类
 */
public abstract class BaseWdFragment extends Fragment implements IWaterDetailView {
    /**
     * Next page to request. It is set to 1 on refresh and raised by one after each full page of
     * results.
     */
    public int page;
    private XRecyclerView xRecyclerView;
    private WaterDetailAdapter waterDetailAdapter;
    private List<WaterDetailBean.BackinfoBean> tempList = new ArrayList<>();
    private IMyAccountPresenter presenter;
    private RelativeLayout ll_nodata;
    private int search_tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_base_wd, container, false);
        // The tag is read before setUserVisibleHint below, which triggers the first request that
        // sends it.
        search_tag = getSearchTag();
        initDada(view);
        setOnclick();
        // Called here so the first page loads once the adapter and presenter exist. Any earlier
        // call finds the adapter null and loads nothing.
        setUserVisibleHint(true);
        return view;
    }


    /**
     * Set while the first-page request started by setUserVisibleHint is pending, so repeated
     * visibility changes don't resend it. Both callbacks clear it.
     */
    boolean isFlag = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFlag)
            return;
        if (isVisibleToUser) {
            if (waterDetailAdapter != null) {
                if (presenter != null) {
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

        }
    }


    private void initDada(View view) {
        presenter = new MyAccountPresenterImpl(this);
        ll_nodata = (RelativeLayout) view.findViewById(R.id.ll_nodata);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        xRecyclerView.setEmptyView(ll_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        waterDetailAdapter = new WaterDetailAdapter(tempList);
        xRecyclerView.setAdapter(waterDetailAdapter);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setOnclick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1 and then resets page, so the callbacks treat the reply
                // as page 1 and replace the list.
                getNetData(1);
                page = 1;
            }

            @Override
            public void onLoadMore() {
                getNetData(page);
            }
        });
    }

    @Override
    public void onWaterDeatailSucess(List<WaterDetailBean.BackinfoBean> backInfoList) {
        isFlag = false;
        if (backInfoList != null) {
            // page decides between replacing and appending. On page 1 the old rows are cleared
            // before the new rows are added.
            if (page == 1) {
                ((BasePresenter) presenter).closeLoadingDialog();
                xRecyclerView.refreshComplete();
                tempList.clear();
            } else {
                xRecyclerView.loadMoreComplete();
            }

            // Fewer than 15 rows marks the end. With 15 rows on page 1, page becomes 2 for the
            // next load-more. With 9 rows, no more loads are offered and page stays as it is.
            if (backInfoList.size() < 15) {
                xRecyclerView.setNoMore(true);
            } else {
                page++;
            }
            tempList.addAll(backInfoList);
            waterDetailAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onGetGetWaterDeatailFail(String err) {
        isFlag = false;
        // On failure page does not change, so the next load-more asks for the same page again.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        ToastUtils.show(getActivity(), err);
    }


    public void getNetData(int page) {
        if (page == 1) {
            // Starting from page 1 clears the no-more state, so load-more works again after a
            // refresh.
            xRecyclerView.setNoMore(false);
        }
        presenter.doGetWaterDeatail(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }

    /**
     * @return 1：余额，3：提现
     */

    public abstract int getSearchTag();
}
