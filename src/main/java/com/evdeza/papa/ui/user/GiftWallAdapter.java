/*
 * Shows one cell per received gift with its picture, its name and an "x" count, each cell painted
 * in the colour fixed at construction. setGiftList replaces the whole list, and every replacement
 * redraws all cells.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.GiftWallInfo;
import com.feiyou666.tangdou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift wall cells: each gift the user received, with how many, on the given cell colour.
 */
public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.Holder> {
    private final Context context;
    /**
     * The colour int is applied once to each view created in onCreateViewHolder, so it also holds
     * for recycled cells; it cannot change after construction.
     */
    private final int cellColor;
    private List<GiftWallInfo> gifts = new ArrayList<>();

    public GiftWallAdapter(Context context, int cellColor) {
        this.context = context;
        this.cellColor = cellColor;
    }

    public void setGiftList(List<GiftWallInfo> gifts) {
        // Keeps the caller's list itself, not a copy; a null list becomes an empty one, so
        // getItemCount returns 0 instead of failing.
        this.gifts = gifts == null ? new ArrayList<>() : gifts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift_wall, parent, false);
        view.setBackgroundColor(cellColor);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GiftWallInfo gift = gifts.get(position);
        ImageLoader.loadUrl(gift.getPicUrl(), holder.image);
        holder.name.setText(gift.getGiftName());
        // The count shows, for example, as "x3" for three of a gift.
        holder.count.setText("x" + gift.getGiftNum());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_gift);
            name = view.findViewById(R.id.tv_gift_name);
            count = view.findViewById(R.id.tv_gift_num);
        }
    }
}
