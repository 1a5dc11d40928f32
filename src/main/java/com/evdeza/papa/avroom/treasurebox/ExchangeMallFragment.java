/*
 * Shows one exchange-mall category as a three-column grid, with blank views above and below the
 * items. It preselects the first option and starts the adapter's countdown. Selection lives in
 * each option's isSelect flag. exchangeFlower sends the first selected option's exchangeId to the
 * presenter and remembers its flower amount. The presenter answers with exchangeSuccess, which
 * passes that amount to the stored listener, or with exchangeFail, which shows a toast. Items come
 * only from the fragment arguments, so loadData and releaseData are empty.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.adapter.ExchangeMallAdapter;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.lottry.ExchMallFragmentPresenter;
import com.evdeza.xchat_core.lottry.IExchMallFragmentView;
import com.evdeza.xchat_core.room.bean.ExchangeMall;

import java.util.List;

@PresenterBinding(ExchMallFragmentPresenter.class)
public class ExchangeMallFragment extends BaseMvpLazyFragment<IExchMallFragmentView, ExchMallFragmentPresenter> implements IExchMallFragmentView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ExchangeMallAdapter adapter;
    private OnExchangeListener listener;
    /**
     * This is set by exchangeFlower just before the request and read by exchangeSuccess. It is 0
     * until an option has been sent.
     */
    private int pendingFlower = 0;

    /**
     * The category is stored serialized under "data", the key initViews reads back.
     */
    public static ExchangeMallFragment newInstance(ExchangeMall.DataBean.ListBean listBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", listBean);
        ExchangeMallFragment fragment = new ExchangeMallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_list;
    }

    @Override
    public void exchangeFail(int code, String message) {
        // Only code 400 shows the server's message. For example, code 400 with message "M" toasts
        // "兑换失败：M", while code 500 toasts just "兑换失败".
        if (code == 400) {
            ToastUtils.showShort("兑换失败：" + message);
        } else {
            ToastUtils.showShort("兑换失败");
        }
    }

    @Override
    public void exchangeSuccess() {
        ToastUtils.showShort("兑换成功");
        // The listener is the one passed to the latest exchangeFlower call.
        listener.onExchangeChanged(pendingFlower);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseData() {

    }

    @Override
    public void onDestroy() {
        // Stops the countdown that initViews started once the page is gone for good; the page keeps
        // its view (and adapter) when only the view is taken down, so the countdown runs on. A page
        // whose view was never made has no adapter.
        if (adapter != null) {
            adapter.stopCountdown();
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // The views are looked up before the guard, so the fields always point at the current
        // view.
        refreshLayout = findViewSafely(R.id.srl_refresh);
        recyclerView = findViewSafely(R.id.rv_list);

        // 防止重复初始化
        if (adapter != null) {
            return;
        }

        // 不能下拉刷新
        refreshLayout.setEnabled(false);

        // 列表初始化
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        // The adapter starts without data. The category's options arrive through setNewData below.
        adapter = new ExchangeMallAdapter(null);
        // The decoration's column logic assumes the three spans set here.
        recyclerView.addItemDecoration(new ExchangeMallItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 头部和尾部占位
        View headerView = new View(requireContext());
        // The 70dp blank header and the 2dp blank footer hold no option. The decoration leaves
        // adapter position 0 without offsets.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(70.0F)));
        adapter.addHeaderView(headerView);
        View footerView = new View(requireContext());
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(2.0F)));
        adapter.addFooterView(footerView);

        //列表选中第一个
        Bundle arguments = getArguments();
        ExchangeMall.DataBean.ListBean listBean = (ExchangeMall.DataBean.ListBean) arguments.getSerializable("data");
        if (listBean == null) return;

        // Preselecting the first option lets exchangeFlower work without a tap. An empty category
        // selects nothing, so exchangeFlower then sends no request.
        if (listBean.children.size() > 0) {
            ExchangeMall.DataBean.ListBean.ChildrenBean childrenBean = listBean.children.get(0);
            childrenBean.isSelect = true;
        }
        adapter.setNewData(listBean.children);
        // The countdown starts only after the data is set. onDestroy stops it.
        adapter.startCountdown();
    }
    /**
     * 外部调用-兑换花瓜
     * */
    public void exchangeFlower(OnExchangeListener listener){
        // The listener is stored per call, so exchangeSuccess reports to whoever asked last.
        this.listener = listener;
        List<ExchangeMall.DataBean.ListBean.ChildrenBean> data = adapter.getData();
        // The loop stops at the first selected option. With none selected, no request goes out and
        // pendingFlower keeps its old value.
        for (ExchangeMall.DataBean.ListBean.ChildrenBean child : data) {
            if (child.isSelect) {
                pendingFlower = child.flower;
                getMvpPresenter().postFlowerExchange(child.exchangeId);
                break;
            }
        }
    }

    private static class ExchangeMallItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int position = parent.getChildAdapterPosition(view);
                // Position 0 gets no spacing.
                if (position == 0) return;
                // The span index is taken against a fixed 3. Outer columns get 15dp only on their
                // outer edge, and the middle column gets 8dp on both sides. Each spaced item also
                // gets 8dp below.
                int column = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(position, 3);
                switch (column) {
                    case 0:
                        outRect.left = DensityUtils.dip2px(15.0F);
                        break;
                    case 1:
                        outRect.left = DensityUtils.dip2px(8.0F);
                        outRect.right = DensityUtils.dip2px(8.0F);
                        break;
                    case 2:
                        outRect.right = DensityUtils.dip2px(15.0F);
                        break;
                }
                outRect.bottom = DensityUtils.dip2px(8.0F);
            }
        }
    }

    /***
     * 兑换回调
     */
    public interface OnExchangeListener {
        /**
         * 兑换花瓜回调
         *
         * @param flower 兑换的花瓜数量
         */
        void onExchangeChanged(int flower);
    }
}
