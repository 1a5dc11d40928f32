/*
 * Shows a three-column grid of nameplate decorations for one decoration type, keeps exactly one
 * item marked as selected, and reports selection to an optional DecorationSelectListener.
 * initViews finds views, reads the factory arguments, builds the adapter and wires the click
 * handler, so it must run before loadData or onDestroyView touch the adapter. loadData,
 * pull-to-refresh and notifyDataSetChanged call the presenter's requestHeadWearList, and the
 * answer comes back through requestHeadWearListSuccess or requestHeadWearListFail. The success
 * callback and the click handler share selectedPosition, selectedDecoration and each Decoration's
 * isSelected flag.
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
import com.evdeza.papa.common.listener.DecorationSelectListener;
import com.evdeza.papa.base.BaseMvpLazyFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.adapter.DecorationByNewAdapter;
import com.evdeza.papa.market.adapter.DecorationItem;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.NameplatePresent;
import com.evdeza.xchat_core.market.view.NameplateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：铭牌列表
 **/
@PresenterBinding(NameplatePresent.class)
public class NameplateFragment extends BaseMvpLazyFragment<NameplateView, NameplatePresent> implements NameplateView {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView decorationList;

    private DecorationByNewAdapter adapter;

    private RelativeLayout emptyView;

    private TextView errorView;

    private TextView descriptionView;

    /**
     * When true, show-only decorations are skipped on load and the kept ones get isSend set to
     * true.
     */
    private boolean isSendDecoration;

    /**
     * Read from arguments with a default of 5 for a missing key; stays 0 when the fragment has no
     * arguments.
     */
    private int decorationType;

    /**
     * Index of the flagged item; reset to 0 on every successful load so the click handler clears a
     * valid entry.
     */
    private int selectedPosition = 0;

    /**
     * Null until a load keeps at least one item, then the first item, then the most recently
     * tapped one.
     */
    private Decoration selectedDecoration = null;

    private List<DecorationItem> decorationItems = new ArrayList<>();

    private DecorationSelectListener selectionListener;

    public static NameplateFragment newInstance(int type, boolean isSendDecoration) {
        NameplateFragment fragment = new NameplateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("decorationType", type);
        bundle.putBoolean("isSendDecoration", isSendDecoration);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Omits the send flag, so this instance treats isSendDecoration as false.
     */
    public static NameplateFragment newInstanceOfType(int type) {
        NameplateFragment fragment = new NameplateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("decorationType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Refetches the list without showing the refresh spinner.
     */
    public void notifyDataSetChanged() {
        getMvpPresenter().requestHeadWearList(decorationType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is assigned only in initViews, which must have run for this view.
        adapter.release();
    }

    @Override
    public void initViews() {
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        decorationList = mView.findViewById(com.feiyou666.tangdou.R.id.decoration_list);
        emptyView = mView.findViewById(com.feiyou666.tangdou.R.id.empty_view);
        descriptionView = mView.findViewById(com.feiyou666.tangdou.R.id.description);
        errorView = mView.findViewById(com.feiyou666.tangdou.R.id.error_view);
        errorView.setText(com.feiyou666.tangdou.R.string.none_nameplate);
        // The listener reads decorationType when the user pulls, so the argument read just below
        // is in place by then.
        swipeRefreshLayout.setOnRefreshListener(() -> getMvpPresenter().requestHeadWearList(decorationType));
        Bundle bundle = getArguments();
        if (bundle != null) {
            decorationType = bundle.getInt("decorationType", 5);
            isSendDecoration = bundle.getBoolean("isSendDecoration", false);
        }


        // Keeps a second spacing decoration from being added if views are set up again on the same
        // RecyclerView.
        if (decorationList.getItemDecorationCount() == 0) {
            decorationList.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(8f), DensityUtils.dpToPx(8f), false));
        }
        decorationList.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new DecorationByNewAdapter(decorationItems);
        decorationList.setAdapter(adapter);
        // A tap moves the single selection: clear the old flag, set the new one, redraw both
        // cells, record the position, then notify the listener. Tapping the already selected cell
        // returns early.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectedPosition == position) {
                return;
            }
            // Depends on selectedPosition indexing the adapter's current data, which the success
            // callback keeps true by resetting it to 0.
            DecorationItem lastItem = (DecorationItem) this.adapter.getItem(selectedPosition);
            lastItem.decoration.isSelected = false;

            DecorationItem decorationItem = (DecorationItem) this.adapter.getItem(position);
            selectedDecoration = decorationItem.decoration;
            selectedDecoration.isSelected = true;

            this.adapter.notifyItemChanged(selectedPosition);
            this.adapter.notifyItemChanged(position);

            selectedPosition = position;
            selectDecoration(selectedDecoration);
        });
    }


    @Override
    public void loadData() {
        // Only fetches while the adapter is empty, so a loaded page is not reloaded when shown
        // again.
        if (adapter.getData().size() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            getMvpPresenter().requestHeadWearList(decorationType);
        }
    }

    @Override
    public void releaseData() {

    }

    @Override
    public int getLayoutId() {
        return com.feiyou666.tangdou.R.layout.decoration_list;
    }

    @Override
    public void requestHeadWearListFail() {
        // Items from a previous load stay visible; the spinner stops and the error view appears.
        swipeRefreshLayout.setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestHeadWearListSuccess(List<Decoration> decorationList) {

        swipeRefreshLayout.setRefreshing(false);
        decorationItems.clear();
        selectedDecoration = null;
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Example: three decorations with none show-only give three items, position 0 is flagged
        // and passed to onDefaultSelected.
        if (decorationList != null && decorationList.size() > 0) {
            for (Decoration decoration : decorationList) {

                //showonly的不再送礼展示
                if (isSendDecoration && decoration.isShowOnly) {
                    continue;
                }
                decoration.isSend = isSendDecoration;
                decorationItems.add(new DecorationItem(decoration, decorationType));
            }

            selectedPosition = 0;
            if (decorationItems.size() > 0) {
                selectedDecoration = decorationItems.get(0).decoration;
                selectedDecoration.isSelected = true;
                if (null != selectionListener) {
                    // The value 3 identifies the nameplate list to the listener; the car list
                    // passes 0 and the head-wear list 1.
                    selectionListener.onDefaultSelected(selectedDecoration, 3);
                }
            }
        } else {
            // A null or empty server list sets the description text and shows the error view.
            descriptionView.setText(com.feiyou666.tangdou.R.string.none_nameplate);
            errorView.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(decorationItems);
    }

    public Decoration getSelectedDecoration() {
        return selectedDecoration;
    }

    public void setListener(DecorationSelectListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Called only from the click handler, so onNameplateSelected reports user taps while
     * onDefaultSelected covers the pick after loading.
     */
    private void selectDecoration(Decoration decoration) {
        selectedDecoration = decoration;
        if (null != selectionListener) {
            selectionListener.onNameplateSelected(decoration);
        }
    }


}
