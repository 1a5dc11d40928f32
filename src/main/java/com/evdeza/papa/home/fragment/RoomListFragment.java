/*
 * Shows the rooms of one category, whose id comes from the arguments under "id", in a three-column
 * grid with pull-to-refresh and load-more. Every request goes to the presenter with a request type
 * (first, refresh, load), the category id and the page field. The matching success callback
 * replaces or appends the data, then updateLoadState decides from the batch size whether more
 * pages may follow. The page field is shared by all three request paths, so its changes must stay
 * in step with them.
 */
package com.evdeza.papa.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.home.adapter.RoomListAdapter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.home.bean.RoomListItem;
import com.evdeza.xchat_core.home.presenter.RoomListPresenter;
import com.evdeza.xchat_core.home.view.IRoomListView;

import java.util.List;

@PresenterBinding(RoomListPresenter.class)
public class RoomListFragment extends BaseMvpLazyFragment<IRoomListView, RoomListPresenter>
        implements IRoomListView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.SpanSizeLookup,
        BaseQuickAdapter.RequestLoadMoreListener {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RoomListAdapter adapter;
    /**
     * If no arguments exist this stays empty; Bundle.getString gives null when the "id" key is
     * absent.
     */
    private String categoryId = "";
    private int page = 1; //default start at first page


    public static RoomListFragment newInstance(String categoryId) {
        RoomListFragment fragment = new RoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadFirstFail() {
        // Only the spinner stops; the list and page stay as they were.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void loadFirstSuccess(List<RoomListItem> roomInfoList) {
        refreshLayout.setRefreshing(false);

        // Replaces the list rather than appending, since this is page 1.
        this.adapter.setNewData(roomInfoList);

        updateLoadState(roomInfoList);
    }

    @Override
    public void loadMoreFail() {
        // The failed page is given back, so the retry asks for it again.
        page -= 1;
        // Puts the adapter into its failed load-more state so the user can retry.
        adapter.loadMoreFail();
    }

    @Override
    public void loadMoreSuccess(List<RoomListItem> roomInfoList) {
        // Appends after the existing items, unlike the first-load and refresh callbacks.
        this.adapter.addData(roomInfoList);

        updateLoadState(roomInfoList);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so the request asks for the next page.
        // onRefresh resets it to 1 and loadMoreFail takes it back.
        page += 1;

        getMvpPresenter().getData(RoomListPresenter.REQUEST_TYPE_LOAD, categoryId, page);
    }

    @Override
    public void onRefresh() {
        page = 1;

        getMvpPresenter().getData(RoomListPresenter.REQUEST_TYPE_REFRESH, categoryId, page);

    }

    @Override
    public void initViews() {
        this.recyclerView = findViewSafely(R.id.rv_list);
        this.refreshLayout = findViewSafely(R.id.srl_refresh);

        // The setup below runs once per fragment instance; later calls only refetch the two view
        // fields.
        if (adapter != null) return;

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.categoryId = bundle.getString("id");
        }

        // Three spans per row; getSpanSize decides how many each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        // Add a decoration to provide custom spacing between items.
        // The adapter is then set on the RecyclerView and given a SpanSizeLookup & load more functionality.
        this.recyclerView.addItemDecoration(new SpanItemDecoration());
        this.adapter = new RoomListAdapter(null);
        this.adapter.setSpanSizeLookup(this);
        // Load-more requests are triggered from scrolling this recyclerView and arrive in
        // onLoadMoreRequested.
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        // Shown while the adapter holds no items, such as after an empty first load.
        this.adapter.setEmptyView(R.layout.view_room_list_empty);

        this.refreshLayout.setOnRefreshListener(this);

        // The spinner shows at once and is stopped by the first-load callbacks.
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void loadData() {
        // Fetches only when the list is empty, so revisiting a filled page does not reload it.
        if (this.adapter.getData().size() == 0) {
            getMvpPresenter().getData(RoomListPresenter.REQUEST_TYPE_FIRST, categoryId, page);
        }
    }

    @Override
    public void refreshFail() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshSuccess(List<RoomListItem> roomInfoList) {
        refreshLayout.setRefreshing(false);

        this.adapter.setNewData(roomInfoList);

        updateLoadState(roomInfoList);
    }

    @Override
    public void releaseData() {

    }

    @Override
    public int getSpanSize(GridLayoutManager layoutManager, int position) {
        // Positions 0, 1 and 2 take 1 span each and together fill the three-column row; from
        // position 3 on each item takes all 3 spans, a full row.
        if (position < 3) //根据判断条件返回对应的列数  返回1代表1列，返回3代表3列
            return 1;
        else
            return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_list;
    }

    private void updateLoadState(List<RoomListItem> data) {
        // A batch of fewer than 20 items is treated as the last page. For example, 12 items on a
        // refresh (page 1) call loadMoreEnd(true), while 12 items on page 3 call
        // loadMoreEnd(false); a full batch of 20 calls loadMoreComplete, which allows another
        // load-more request.
        if (data.size() < 20) adapter.loadMoreEnd(page == 1); else adapter.loadMoreComplete();
    }

    // Offsets the first three grid items so that they share the top row evenly.
    public static class SpanItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Integer math on the screen width. For example, with a width of 1080 and dp2px(60) =
            // 180: 360 − 300 = 60. With dp2px(15) = 45, position 2 then gets 15 and position 1
            // gets 30 on the left.
            int halfScreenWidth = (ScreenUtils.getScreenWidth() / 3) - (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60.0F)) / 3;

            // A view with no adapter position gives RecyclerView.NO_POSITION (-1), which falls to
            // default and gets no offset.
            int pos = parent.getChildAdapterPosition(view);

            switch (pos) {
                case 0:
                    // Only left and top are set, and only for the first three positions; every
                    // later item keeps zero offsets.
                    outRect.left = SizeUtils.dp2px(15.0F);
                    outRect.top = SizeUtils.dp2px(15.0F);
                    break;
                case 1:
                    // Case 1's left is SizeUtils.dp2px(15.0F) minus case 2's left. For example, with
                    // SizeUtils.dp2px(15.0F) = 40 and halfScreenWidth = 50, case 2 gets 10 and case 1 gets 30.
                    outRect.left = SizeUtils.dp2px(15.0F) - (halfScreenWidth - SizeUtils.dp2px(15.0F));
                    outRect.top = SizeUtils.dp2px(15.0F);
                    break;
                case 2:
                    outRect.left = halfScreenWidth - SizeUtils.dp2px(15.0F);
                    outRect.top = SizeUtils.dp2px(15.0F);
                    break;
                default:
                    break;
            }
        }
    }
}
