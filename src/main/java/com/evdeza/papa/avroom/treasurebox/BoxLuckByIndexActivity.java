package com.evdeza.papa.avroom.treasurebox;

import androidx.recyclerview.widget.RecyclerView;

/** BoxLuckActivity followed by its own scroll listener. */
public class BoxLuckByIndexActivity extends BoxLuckActivity {
    @Override
    RecyclerView.OnScrollListener scrollListener() {
        return new BoxLuckByIndexScrollListener(this);
    }
}
