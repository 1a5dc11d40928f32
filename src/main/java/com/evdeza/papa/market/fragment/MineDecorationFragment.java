/*
 * Shows the current user's decorations as sections in a four-column vertical grid, with a separate
 * scroll view shown when there are none and a button that opens the shopping mall. initViews
 * builds the adapter over the sections list, loadData asks the presenter for the decorations, and
 * requestSuccess refills the list and switches which of the two views is visible. Errors appear
 * only as a toast.
 */
package com.evdeza.papa.market.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.market.adapter.MineDecorationAdapter;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;
import com.evdeza.xchat_core.market.presenter.MineDecorationPresent;
import com.evdeza.xchat_core.market.view.MineDecorationView;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(MineDecorationPresent.class)
public class MineDecorationFragment extends BaseMvpLazyFragment<MineDecorationView, MineDecorationPresent>
        implements MineDecorationView {
    private RecyclerView decorationList;
    private LinearLayout emptyLayout;
    private MineDecorationAdapter adapter;
    /**
     * requestSuccess refills this list in place rather than replacing it, then calls
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<MineDecorationSection> sections = new ArrayList<>();
    private TextView goShoppingButton;
    private NestedScrollView scrollView;

    public static MineDecorationFragment newInstance() {
        return new MineDecorationFragment();
    }

    @Override
    public void releaseData() {

    }

    @Override
    public void initViews() {
        decorationList = (RecyclerView) findViewSafely(R.id.mine_decoration);
        emptyLayout = (LinearLayout) findViewSafely(R.id.ll_empty);
        goShoppingButton = (TextView) findViewSafely(R.id.tv_go_to_buy);
        scrollView = (NestedScrollView) findViewSafely(R.id.nestedScrollView);
        goShoppingButton.setOnClickListener(view -> {
            // Passes the signed-in user's id and 1 to ShoppingMallActivity.start.
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            ShoppingMallActivity.start(getActivity(), uid, 1);
        });
        adapter = new MineDecorationAdapter(getActivity(), sections);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        decorationList.setLayoutManager(manager);
        decorationList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // No emptiness check here, unlike the decoration list fragments, so every call fetches
        // again.
        getMvpPresenter().requestDecoration();
    }

    @Override
    public void requestSuccess(List<MineDecorationSection> result) {
        // result must not be null, since it is copied in and its size read without a check.
        sections.clear();
        sections.addAll(result);
        adapter.notifyDataSetChanged();
        // Zero sections hides the grid and shows the scroll view; any sections do the reverse.
        if (result.size() == 0) {
            decorationList.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            decorationList.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Only the message is shown; the code is not used and the views are left as they were.
        ToastUtils.show(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_decoration;
    }
}
