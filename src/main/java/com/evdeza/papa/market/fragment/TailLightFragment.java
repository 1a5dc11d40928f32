/*
 * Loads decorations of one type into a three-column grid through TailLightPresent and keeps
 * exactly one marked as selected. Loading is lazy: loadData requests the list only while the
 * adapter is empty, and pull-to-refresh or notifyDataSetChanged request it again.
 * requestHeadWearListSuccess rebuilds decorations and preselects the first item, reporting it
 * through onDefaultSelected. A tap moves the isSelected flag and reports the new choice through
 * onDecorationSelected. selectedPosition and selectedDecoration hold the selection between these
 * paths, and getSelectedDecoration hands it to callers.
 */
package com.evdeza.papa.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.common.listener.DecorationSelectListener;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.DecorationByNewAdapter;
import com.evdeza.papa.market.adapter.DecorationItem;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.TailLightPresent;
import com.evdeza.xchat_core.market.view.TailLightView;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(TailLightPresent.class)
public class TailLightFragment
	extends BaseMvpLazyFragment<TailLightView, TailLightPresent>
	implements TailLightView
{
	/**
	 * Set from the arguments in initViews, defaulting to 5 when the key is absent.
	 */
	private int decorationType;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private DecorationByNewAdapter adapter;
	private RelativeLayout emptyView;
	private TextView errorView, descriptionView;
	private List<DecorationItem> decorations = new ArrayList<>();
	/**
	 * When true, show-only items are left out and every item is flagged for sending.
	 */
	private boolean sendMode;
	private DecorationSelectListener listener;
	/**
	 * Index in decorations of the item whose isSelected flag is set. It is reset to 0 on each
	 * load.
	 */
	private int selectedPosition = 0;
	private Decoration selectedDecoration = null;

	public static TailLightFragment newInstance(int decorationType, boolean isShowSend)
	{
		TailLightFragment fragment = new TailLightFragment();
		Bundle b = new Bundle();
		b.putInt("decorationType", decorationType);
		b.putBoolean("isSendDecoration", isShowSend);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Leaves the send flag out, so send mode stays off.
	 */
	public static TailLightFragment newInstanceByType(int decorationType)
	{
		TailLightFragment fragment = new TailLightFragment();
		Bundle b = new Bundle();
		b.putInt("decorationType", decorationType);
		fragment.setArguments(b);
		return fragment;
	}


	/**
	 * Requests the list again rather than only redrawing. The result arrives in
	 * requestHeadWearListSuccess.
	 */
	public void notifyDataSetChanged()
	{
		getMvpPresenter().requestHeadWearList(decorationType);
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Releases the adapter created in initViews once the view is gone.
		adapter.release();
	}

	@Override
	public void initViews()
	{
		this.swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
		this.recyclerView = (RecyclerView) mView.findViewById(com.feiyou666.tangdou.R.id.decoration_list);
		this.emptyView = (RelativeLayout) mView.findViewById(com.feiyou666.tangdou.R.id.empty_view);
		this.descriptionView = (TextView) mView.findViewById(com.feiyou666.tangdou.R.id.description);
		this.errorView = (TextView) mView.findViewById(com.feiyou666.tangdou.R.id.error_view);
		this.errorView.setText(com.feiyou666.tangdou.R.string.none_tail_light);
		// The listener reads decorationType when it fires, so setting it below, after the
		// listener, still takes effect.
		this.swipeRefreshLayout.setOnRefreshListener(() ->
		{
			getMvpPresenter().requestHeadWearList(decorationType);
		});
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			decorationType = arguments.getInt("decorationType", 5);
			sendMode = arguments.getBoolean("isSendDecoration", false);
		}
		// The guard stops the 8dp spacing from stacking up if initViews runs again on the same
		// RecyclerView.
		if (recyclerView.getItemDecorationCount() == 0)
			this.recyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(8f), DensityUtils.dpToPx(8f), false));
		this.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
		this.adapter = new DecorationByNewAdapter(this.decorations);
		recyclerView.setAdapter(adapter);
		// A tap on the selected item is ignored. Otherwise the flags move and both rows are
		// redrawn. For example, with item 0 selected, tapping item 2 clears item 0, sets item 2,
		// refreshes rows 0 and 2, and sets selectedPosition to 2.
		adapter.setOnItemClickListener(
			(adapter1, view, position) ->
			{
				if (selectedPosition == position)
					return;
				DecorationItem oldItem = (DecorationItem) adapter.getItem(selectedPosition);
				oldItem.decoration.isSelected = false;
				selectedDecoration = ((DecorationItem) adapter.getItem(position)).decoration;
				selectedDecoration.isSelected = true;
				adapter.notifyItemChanged(selectedPosition);
				adapter.notifyItemChanged(position);
				selectedPosition = position;
				selectDecoration(selectedDecoration);
			});
	}

	@Override
	public void loadData()
	{
		// Returning to a page that already has data does not fetch it again.
		if (adapter.getData().size() == 0)
		{
			this.swipeRefreshLayout.setRefreshing(true);
			this.getMvpPresenter().requestHeadWearList(decorationType);
		}
	}

	@Override
	public int getLayoutId()
	{
		return com.feiyou666.tangdou.R.layout.decoration_list;
	}

	@Override
	public void requestHeadWearListFail()
	{
		this.swipeRefreshLayout.setRefreshing(false);
		this.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestHeadWearListSuccess(List<Decoration> list)
	{
		// Both the spinner and the old selection are cleared before rebuilding, so a stale pick
		// never outlives a reload.
		this.swipeRefreshLayout.setRefreshing(false);
		this.decorations.clear();
		selectedDecoration = null;
		this.emptyView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.GONE);
		if (list != null && list.size() > 0)
		{
			for (Decoration item : list)
			{
				// If send mode filters out every item, nothing is selected, no default is
				// reported, and no empty text is shown.
				if (sendMode && item.isShowOnly)
					continue;
				item.isSend = sendMode;
				this.decorations.add(new DecorationItem(item, decorationType));
			}
			selectedPosition = 0;
			if (decorations.size() > 0)
			{
				Decoration item = decorations.get(0).decoration;
				item.isSelected = true;
				selectedDecoration = item;
				if (listener != null)
					listener.onDefaultSelected(item, 2);
			}
		}
		else
		{
			// A null or empty result shows the error view with the no-tail-light text.
			descriptionView.setText(com.feiyou666.tangdou.R.string.none_tail_light);
			errorView.setVisibility(View.VISIBLE);
		}
		// The adapter always receives the same decorations object, including when it is empty.
		this.adapter.setNewData(this.decorations);
	}

	/**
	 * 当前选中的尾灯
	 *
	 * @return 选中的 Decoration
	 */
	public Decoration getSelectedDecoration()
	{
		return this.selectedDecoration;
	}

	public void setListener(DecorationSelectListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 选中尾灯并通知监听器
	 *
	 * @param decoration 尾灯
	 */
	private void selectDecoration(Decoration decoration)
	{
		this.selectedDecoration = decoration;
		if (listener != null)
			listener.onDecorationSelected(selectedDecoration);
	}

	@Override
	public void releaseData()
	{

	}
}
