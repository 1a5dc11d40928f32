/*
 * Flattens a list of MineDecorationSection rows into one RecyclerView. A row with no decoration is
 * a header; any other row is a decoration cell bound through DecorationByNewAdapter.bind. The view
 * type from getItemViewType decides both which layout is inflated and, on a grid, how many columns
 * a row spans. The sections list is kept as given, so callers that change it must notify this
 * adapter.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;
import com.feiyou666.tangdou.R;

import java.util.List;

/**
 * The user's own decorations: each kind's title across the grid, then its decorations.
 */
public class MineDecorationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final LayoutInflater inflater;
    private final List<MineDecorationSection> sections;

    public MineDecorationAdapter(Context context, List<MineDecorationSection> sections) {
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means header and 1 means decoration. onCreateViewHolder, onBindViewHolder and the
        // span lookup all rely on this mapping.
        return sections.get(position).decoration == null ? 0 : 1;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header layout's root must itself be a TextView, because onBindViewHolder casts
        // itemView to TextView directly.
        return new BaseViewHolder(inflater.inflate(viewType == 0 ? R.layout.list_item_mine_decoration_header
                : R.layout.list_item_decoration, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        MineDecorationSection section = sections.get(position);
        if (section.decoration == null) {
            ((TextView) holder.itemView).setText(section.title);
        } else {
            DecorationByNewAdapter.bind(holder, section.decoration);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the span lookup. Under any other layout manager, headers
        // are ordinary rows.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take every span of the row, for example all 4 in a 4-column grid, so
                    // each kind starts on a new line. Decorations take one span each.
                    return getItemViewType(position) == 0 ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
