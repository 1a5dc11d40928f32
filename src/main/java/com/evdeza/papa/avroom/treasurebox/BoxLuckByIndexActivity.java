/*
 * Reuses the box-luck screen with its own scroll listener. start() puts no roomId extra, so the
 * record request receives null as the room id.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

/** BoxLuckActivity over every room's records, followed by its own scroll listener. */
public class BoxLuckByIndexActivity extends BoxLuckActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, BoxLuckByIndexActivity.class));
    }

    /**
     * The parent's onCreate calls this in place of its own listener.
     */
    @Override
    RecyclerView.OnScrollListener scrollListener() {
        return new BoxLuckByIndexScrollListener(this);
    }
}
