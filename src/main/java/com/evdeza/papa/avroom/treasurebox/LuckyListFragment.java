/*
 * Shows one page of the lucky list as a single-column grid. newInstance stores a type and a data
 * bean in the arguments. For type 0, loadData shows bean.list. For type 1, it converts bean.last
 * into list items by round-tripping it through fastjson. initViews builds the list once and must
 * run before loadData, which reads the adapter.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.adapter.LuckListAdapter;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.lottry.ILuckyListFragmentView;
import com.evdeza.xchat_core.lottry.LuckyListFragmentPresenter;
import com.evdeza.xchat_core.room.bean.LuckyList;

import java.util.List;

@PresenterBinding(LuckyListFragmentPresenter.class)
public class LuckyListFragment extends BaseMvpLazyFragment<ILuckyListFragmentView, LuckyListFragmentPresenter> implements ILuckyListFragmentView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LuckListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_list;
    }

    public static LuckyListFragment newInstance(int type, LuckyList.DataBean data) {
        LuckyListFragment fragment = new LuckyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewSafely(R.id.srl_refresh);
        recyclerView = findViewSafely(R.id.rv_list);

        // An existing adapter means the list is already set up, so setup is skipped.
        if (adapter != null) {
            return;
        }

        // 不能下拉刷新
        refreshLayout.setEnabled(false);

        // A single span makes the grid act as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        adapter = new LuckListAdapter(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Once items are shown, the arguments are not read again.
        if (adapter.getData().size() > 0) {
            return;
        }

        Bundle arguments = getArguments();
        int type = arguments.getInt("type");
        LuckyList.DataBean bean = (LuckyList.DataBean) arguments.getSerializable("data");

        // Only types 0 and 1 fill the list. Any other type leaves it empty.
        switch (type) {
            case 0:
                adapter.setNewData(bean.list);
                break;
            case 1:
                // bean.last is written to a JSON string and parsed back as ListBean items, so
                // fields are matched by name. This gives the adapter the same item type it gets
                // for type 0.
                String json = JSON.toJSONString(bean.last);
                List<LuckyList.DataBean.ListBean> data = JSON.parseArray(json, LuckyList.DataBean.ListBean.class);
                adapter.setNewData(data);
                break;
        }
    }

    @Override
    public void releaseData() {

    }
}
