/*
 * Shows one tab of lucky-gift prizes in a four-column grid. initViews builds the list. loadData
 * then asks the presenter for the prizes of the container id stored in the arguments, unless the
 * adapter already holds items. The presenter answers with loadDataSuccess, which replaces the
 * items, or with loadDataFail, which toasts. loadData reads the adapter, so initViews has to run
 * before it.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.adapter.LuckyGiftAdapter;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.lottry.ILuckyGiftFragmentView;
import com.evdeza.xchat_core.lottry.LuckyGiftFragmentPresenter;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import java.util.List;

@PresenterBinding(LuckyGiftFragmentPresenter.class)
public class LuckyGiftFragment extends BaseMvpLazyFragment<ILuckyGiftFragmentView, LuckyGiftFragmentPresenter> implements ILuckyGiftFragmentView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LuckyGiftAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_list;
    }

    /**
     * The container id is kept in the arguments under "containerId" for loadData.
     */
    public static LuckyGiftFragment newInstance(int containerId) {
        Bundle bundle = new Bundle();
        bundle.putInt("containerId", containerId);
        LuckyGiftFragment fragment = new LuckyGiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        // A filled page does not fetch again when revisited. A page whose last result was empty
        // fetches again next time.
        if (adapter.getData().size() > 0) {
            return;
        }

        Bundle arguments = getArguments();
        int containerId = arguments.getInt("containerId");
        getMvpPresenter().getData(containerId);
    }

    @Override
    public void releaseData() {

    }

    @Override
    public void loadDataFail() {
        ToastUtils.show("数据加载失败");
    }

    @Override
    public void loadDataSuccess(List<PrizeInfo> prizeInfos) {
        // The new list replaces the adapter's data entirely.
        adapter.setNewData(prizeInfos);
    }

    @Override
    public void initViews() {
        refreshLayout = findViewSafely(R.id.srl_refresh);
        recyclerView = findViewSafely(R.id.rv_list);

        // 防止重复添加
        if (recyclerView.getItemDecorationCount() > 0) {
            return;
        }

        // 不能下拉刷新
        refreshLayout.setEnabled(false);

        // Four spans, matching the decoration's columns 0 to 3.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
        adapter = new LuckyGiftAdapter(null);
        recyclerView.addItemDecoration(new LuckyGiftItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    private static class LuckyGiftItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // The span count comes from the layout manager. With every item one span wide,
                // position 5 falls in column 1 (5 mod 4) and gets 9dp left and 10dp right.
                int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, gridLayoutManager.getSpanCount());
                switch (column) {
                    // The outer edges get 8dp. The gaps are 10+9=19dp between columns 0 and 1 and
                    // between 1 and 2, and 10+10=20dp between columns 2 and 3.
                    case 0:
                        outRect.left = DensityUtils.dip2px(8.0F);
                        outRect.right = DensityUtils.dip2px(10.0F);
                        break;
                    case 1:
                    case 2:
                        outRect.left = DensityUtils.dip2px(9.0F);
                        outRect.right = DensityUtils.dip2px(10.0F);
                        break;
                    case 3:
                        outRect.left = DensityUtils.dip2px(10.0F);
                        outRect.right = DensityUtils.dip2px(8.0F);
                        break;
                }
            }
        }
    }
}
