/*
 * Shows pod gifts in a four-column grid with pull-to-refresh and tap-to-select. Both refresh and
 * the swipe gesture call requestPodGiftList on the bound presenter, which answers through
 * requestGiftListSuccess or requestGiftListFail. The gifts list holds the entries the adapter was
 * last given, so taps are resolved against it. setupListeners uses the views looked up in
 * setupViews, so setupViews has to run first.
 */
package com.evdeza.papa.market.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.PodGiftAdapter;
import com.evdeza.papa.select.listener.ItemSelectListener;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.market.presenter.PodGiftPresent;
import com.evdeza.xchat_core.market.view.PodGiftView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(PodGiftPresent.class)
public class PodGiftFragment
	extends BaseMvpFragment<PodGiftView, PodGiftPresent>
	implements PodGiftView, BaseQuickAdapter.OnItemClickListener
{
	// UI组件
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private PodGiftAdapter adapter;
	private RelativeLayout emptyView;
	private TextView errorView, descriptionView;

	/**
	 * Cleared and refilled on each successful load, then handed to the adapter, so a tapped
	 * position indexes the same entries that are shown.
	 */
	private List<PodGift> gifts = new ArrayList<>();
	/**
	 * onItemSelected is only called when this is non-null.
	 */
	private ItemSelectListener listener;

	@Override
	public void refresh()
	{
		this.getMvpPresenter().requestPodGiftList();
	}

	@Override
	public void setupViews()
	{
		this.swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
		this.recyclerView = (RecyclerView) mView.findViewById(com.feiyou666.tangdou.R.id.decoration_list);
		this.emptyView = (RelativeLayout) mView.findViewById(com.feiyou666.tangdou.R.id.empty_view);
		this.errorView = (TextView) mView.findViewById(com.feiyou666.tangdou.R.id.error_view);
		this.descriptionView = (TextView) mView.findViewById(com.feiyou666.tangdou.R.id.description);
		this.errorView.setText(com.feiyou666.tangdou.R.string.none_pod_gift);
		this.descriptionView.setText(com.feiyou666.tangdou.R.string.none_pod_gift);
	}

	@Override
	public void setupListeners()
	{
		this.swipeRefreshLayout.setOnRefreshListener(() ->
		{
			getMvpPresenter().requestPodGiftList();
		});
		this.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		this.adapter = new PodGiftAdapter(getActivity());
		this.adapter.setOnItemClickListener(this);
		this.recyclerView.setAdapter(this.adapter);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position)
	{
		// Positions at or beyond the list size are ignored. For example, a tap at position 3 with
		// 3 gifts does nothing.
		if (gifts.size() > position)
		{
			// The adapter marks the tapped gift before the listener hears of it, so the highlight
			// and the reported choice agree.
			this.adapter.setSelectedGift(gifts.get(position));
			if (this.listener != null)
				this.listener.onItemSelected(gifts.get(position));
		}
	}

	@Override
	public int getLayoutId()
	{
		return com.feiyou666.tangdou.R.layout.decoration_list;
	}

	@Override
	public void requestGiftListFail()
	{
		this.swipeRefreshLayout.setRefreshing(false);
		this.errorView.setVisibility(View.VISIBLE);
		// A failed load empties the grid and shows the error text instead.
		this.adapter.setNewData(null);
	}

	@Override
	public void requestGiftListSuccess(List<PodGift> giftList)
	{
		this.swipeRefreshLayout.setRefreshing(false);
		this.gifts.clear();
		// A non-empty result preselects the first gift and reports it, so there is always a choice
		// after a load. A null or empty result leaves gifts empty and shows the empty view.
		if (giftList != null && giftList.size() > 0)
		{
			emptyView.setVisibility(View.GONE);
			gifts.addAll(giftList);
			this.adapter.setNewData(this.gifts);
			this.adapter.setSelectedGift(gifts.get(0));
			if (this.listener != null)
				this.listener.onItemSelected(gifts.get(0));
		}
		else
		{
			this.adapter.setNewData(null);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
