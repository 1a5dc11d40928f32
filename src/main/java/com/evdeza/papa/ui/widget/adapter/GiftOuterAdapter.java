/*
 * Lays out gift pages as RecyclerView items, each built in code as two rows of four inflated gift
 * cells. The selection is kept as tab, page and item indexes in shared fields; a cell is
 * highlighted when its page and index match, and a tap records the new indexes and reports them to
 * the listener. setSelection does not rebind, so the caller must refresh the adapter for a new
 * highlight to show.
 */
package com.evdeza.papa.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.feiyou666.tangdou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift pages of the gift dialogs: each page a 4 x 2 grid; a tapped gift becomes the selection.
 * On the bag tab (1) each gift shows how many the user has.
 */
public class GiftOuterAdapter extends RecyclerView.Adapter<GiftOuterAdapter.PageHolder> {

    public interface GiftOuterListener {
        void onItemSelected(int page, int item);
    }

    private final Context context;
    private List<List<GiftInfo>> pages = new ArrayList<>();
    private GiftOuterListener listener;
    /**
     * The tab the pages belong to; only tab 1 adds the owned count to the names.
     */
    private int tab;
    private int selectedPage;
    private int selectedItem;

    public GiftOuterAdapter(Context context) {
        this.context = context;
    }

    public void setGiftOuterListener(GiftOuterListener listener) {
        this.listener = listener;
    }

    public void setSelection(int tab, int page, int item) {
        this.tab = tab;
        selectedPage = page;
        selectedItem = item;
    }

    public void setGiftPages(List<List<GiftInfo>> pages) {
        // The outer list is copied, so later adds or removals on the caller's list do not change
        // the page count; the inner page lists are shared.
        this.pages = new ArrayList<>(pages);
        notifyDataSetChanged();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Cells are collected row by row, so cell i sits in row i / 4, column i % 4; index 5 is
        // row 1, column 1.
        List<View> items = new ArrayList<>();
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < 4; i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.item_gift, line, false);
                line.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                items.add(item);
            }
            page.addView(line);
        }
        return new PageHolder(page, items);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        List<GiftInfo> gifts = pages.get(position);
        for (int i = 0; i < holder.items.size(); i++) {
            View item = holder.items.get(i);
            // A short page hides its spare cells as INVISIBLE so the grid keeps its shape; with 5
            // gifts, cells 5 to 7 are hidden, and gifts past the eighth on a page are not shown.
            if (i >= gifts.size()) {
                item.setVisibility(View.INVISIBLE);
                continue;
            }
            GiftInfo gift = gifts.get(i);
            item.setVisibility(View.VISIBLE);
            item.setSelected(position == selectedPage && i == selectedItem);
            ImageLoader.load(gift.getPicUrl(), item.findViewById(R.id.iv_gift_image));
            ((TextView) item.findViewById(R.id.tv_gift_name)).setText(tab == 1 ? gift.getGiftName() + " x" + gift.getCount() : gift.getGiftName());
            ((TextView) item.findViewById(R.id.tv_gift_price)).setText(gift.getGoldPrice() + "金币");
            final int index = i;
            item.setOnClickListener(v -> {
                // The tab stays as it was; only page and item change, and no rebind happens here.
                setSelection(tab, position, index);
                if (listener != null) {
                    listener.onItemSelected(position, index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final List<View> items;

        PageHolder(View view, List<View> items) {
            super(view);
            this.items = items;
        }
    }
}
