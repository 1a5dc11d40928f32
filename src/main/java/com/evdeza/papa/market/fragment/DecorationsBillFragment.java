/*
 * Shows a paged list of decoration bill records for one type passed through the arguments.
 * setupViews finds the views; refresh reads the type, builds the adapter, installs load-more and
 * requests page 1. The swipe and load-more listeners change pageIndex before calling loadBillList.
 * The presenter answers through requestBillListSuccess or requestBillListFail, and both branch on
 * whether pageIndex is 1 to decide between replacing the list and appending to it.
 */
package com.evdeza.papa.market.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.DecorationBillAdapter;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.presenter.DecorationBillPresent;
import com.evdeza.xchat_core.market.view.DecorationBillView;

import java.util.List;

@PresenterBinding(DecorationBillPresent.class)
public class DecorationsBillFragment extends BaseMvpFragment<DecorationBillView, DecorationBillPresent> implements DecorationBillView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Page currently requested: 1 means the answer replaces the list, any higher value means it is
     * appended.
     */
    private int pageIndex = 1;
    /**
     * Overwritten from the arguments in refresh; a type of 0 makes the adapter's second
     * constructor argument true.
     */
    private int type = 1;

    private DecorationBillAdapter adapter;

    private void loadBillList() {
        getMvpPresenter().requestDecorationBillList(type, pageIndex);
    }

    public static DecorationsBillFragment newInstance(int type) {
        DecorationsBillFragment fragment = new DecorationsBillFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void refresh() {
        // Expects the "bundle_key_type" argument set by newInstance; a missing key reads as 0.
        type = getArguments().getInt("bundle_key_type");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DecorationBillAdapter(getActivity(), type == 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number advances before the request; requestBillListFail steps it back
                // if that page fails.
                pageIndex++;
                loadBillList();
            }
        }, recyclerView);
        loadBillList();
    }

    @Override
    public void setupViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewSafely(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewSafely(com.feiyou666.tangdou.R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        return com.feiyou666.tangdou.R.layout.fragment_decorations_bills;
    }

    @Override
    public void requestBillListFail() {
        // On page 1 the list is emptied and a network error is shown; on later pages the page
        // number goes back to the failed page and the load-more footer offers to try it again.
        if (pageIndex == 1) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setNewData(null);
            showNetworkError();
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void requestBillListSuccess(List<DecorationBill> decorationBills) {
        removeStatusFragment();
        // Page 1 answers come from the first load or a pull-to-refresh, so they stop the spinner
        // and replace the data or show the empty state.
        if (pageIndex == 1) {
            swipeRefreshLayout.setRefreshing(false);
            if (decorationBills != null && decorationBills.size() > 0) {
                adapter.setNewData(decorationBills);
            } else {
                showNoData(com.feiyou666.tangdou.R.drawable.ic_money_empty, "暂无记录");
            }
        } else {
            // Later pages are appended and the load-more footer is reset so the next scroll to the
            // bottom can request again.
            adapter.addData(decorationBills);
            adapter.loadMoreComplete();
        }

        // A null answer or one shorter than DecorationModel.PAGE_SIZE means no further pages, so
        // load-more is ended; this also holds after page 1.
        if (decorationBills == null || decorationBills.size() < DecorationModel.PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success callback replace the list instead of
                // appending to it.
                pageIndex = 1;
                loadBillList();
            }
        });
    }
}
