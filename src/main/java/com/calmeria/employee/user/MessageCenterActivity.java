/*
 * Paged message list for the cached user, where tapping a row reports that message as seen.
 * onCreate sets up the title bar, the recycler view, and the adapter and presenter, in that order.
 * It then calls onUserLeaveHint directly to request page 1. List replies arrive in
 * onGetMessageSucess or onGetMessageFail, which end the refresh or load-more state and advance the
 * page. A tap sends the message id to the presenter, and onSeeMessageSucess then marks the
 * matching row.
 */
package com.calmeria.employee.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.adapter.PurchaseAdapter;
import com.calmeria.employee.user.model.domain.MessageCenter;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IMessageCenterView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */

public class MessageCenterActivity extends FragmentActivity implements IMessageCenterView {

    PurchaseAdapter purchaseAdapter;
    int screenWidth;
    private TextView tv_bar_title;
    private XRecyclerView rv_purchase;
    List<MessageCenter.BackinfoEntity> tempList = new ArrayList<>();

    RelativeLayout ll_nodata;
    private MyAccountPresenterImpl mMyAccountPresenter;
    /**
     * Next page to load. It is reset to 1 on refresh and raised by one after each full page.
     */
    int page;
    int pos;
    MessageCenter.BackinfoEntity backinfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        setContentView(R.layout.messaget_center);
        initTitleBar();
        initView();
        initData();
        setOnlick();
        // Called here to send the first page request once the adapter and presenter exist. The
        // framework also calls it when the user leaves the screen, and that call reloads page 1
        // unless an earlier request from it is still pending.
        onUserLeaveHint();
    }

    /**
     * True while a request started by onUserLeaveHint is waiting for its reply. Both list
     * callbacks clear it.
     */
    boolean isFlag = false;

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isFlag)
            return;
        if (purchaseAdapter != null) {
            if (mMyAccountPresenter != null) {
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

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        tv_back.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_bar_title.setText("消息中心");
    }

    private void initView() {
        rv_purchase = (XRecyclerView) findViewById(R.id.rv_purchase);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_purchase.setLayoutManager(layoutManager);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        rv_purchase.setEmptyView(ll_nodata);
        // Tapping the empty view hides it and shows the list in the refreshing state.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                rv_purchase.setVisibility(View.VISIBLE);
                rv_purchase.setRefreshing(true);
            }
        });

    }

    private void setOnlick() {
        rv_purchase.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // page is reset before the request, so the reply is handled as a first page and
                // replaces the list.
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                getNetData(page);
            }
        });
    }

    public void initData() {
        mMyAccountPresenter = new MyAccountPresenterImpl(this);
        purchaseAdapter = new PurchaseAdapter(tempList);
        rv_purchase.setAdapter(purchaseAdapter);

        purchaseAdapter.setOnItemClickLitener(new PurchaseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                pos = position;
                // The adapter position is one ahead of the list index (position 1 is tempList
                // element 0). pos keeps the raw position of the last tap.
                backinfoEntity = tempList.get(position - 1);
                mMyAccountPresenter.doSeeMessage(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getMessage_id());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
    }

    @Override
    public void onGetMessageSucess(List<MessageCenter.BackinfoEntity> backInfoList) {
        isFlag = false;
        // On page 1 the loading dialog is closed and the old rows are dropped before the new ones
        // are appended.
        if (page == 1) {
            mMyAccountPresenter.closeLoadingDialog();
            tempList.clear();
            rv_purchase.refreshComplete();
        } else {
            rv_purchase.loadMoreComplete();
        }
        // A null list still ends the refresh or load-more state above, but it adds nothing and
        // leaves page and the no-more state unchanged.
        if (backInfoList != null)
            tempList.addAll(backInfoList);
        purchaseAdapter.notifyDataSetChanged();

        if (backInfoList != null) {
            // Fewer than 15 rows ends paging. For example, 15 rows on page 2 moves page to 3,
            // while 7 rows stops further load-more.
            if (backInfoList.size() < 15) {
                rv_purchase.setNoMore(true);
            } else {
                page++;
            }
        }
    }

    @Override
    public void onGetMessageFail(String msg) {
        isFlag = false;
        // On failure page does not move, so the next load-more retries the same page.
        if (page == 1) {
            rv_purchase.refreshComplete();
        } else {
            rv_purchase.loadMoreComplete();
        }
        ToastUtils.show(this, msg);
    }

    @Override
    public void onSeeMessageSucess(Object messageId) {
        // messageId is the id of the message the reply is for, so a second tap before the reply does not
        // redirect this update. Its row is one ahead of its list index, as in onItemClick.
        for (int i = 0; i < tempList.size(); i++) {
            // The ids are compared with equals, so every row that carries the id is marked seen
            // and redrawn.
            if (messageId.equals(tempList.get(i).getMessage_id())) {
                tempList.get(i).setIs_see(1);
                purchaseAdapter.notifyItemChanged(i + 1);
            }
        }

    }

    @Override
    public void onSeeMessageFail(String msg) {

        ToastUtils.show(this, msg);

    }


    public void getNetData(int page) {
        // Requesting page 1 turns load-more back on after paging had stopped.
        if (page == 1) {
            rv_purchase.setNoMore(false);
        }
        mMyAccountPresenter.doMessageCenter(LocalCacheUtils.getInstance().getUserId(), page);
    }


}
