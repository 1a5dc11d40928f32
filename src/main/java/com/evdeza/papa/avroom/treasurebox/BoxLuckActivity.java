/*
 * Shows up to 50 box-prize records for the room id given to start() in a vertical list, fetched
 * once as page 1 when the screen is created. Two scroll listeners run on every scroll, in the
 * order they were added. The first comes from scrollListener(), which subclasses replace; the
 * second shows the back-to-top button whenever isAtTop is false. Tapping the button jumps the list
 * to its first row.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.avroom.adapter.BoxLuckAdapter;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.api.RoomApi;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;
import com.feiyou666.tangdou.R;

import java.util.List;

/** The box prizes won in a room (newest first); back-to-top shows once the list has left its top. */
public class BoxLuckActivity extends BaseActivity {
    /**
     * layoutManager, isAtTop and backToTopView are package-visible, so the scroll listener, which
     * is handed this activity, can reach them.
     */
    LinearLayoutManager layoutManager;
    /**
     * Starts true; the visibility listener below only reads it.
     */
    boolean isAtTop = true;
    View backToTopView;

    public static void start(Context context, String roomId) {
        context.startActivity(new Intent(context, BoxLuckActivity.class).putExtra("roomId", roomId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_luck);
        RecyclerView list = findViewById(R.id.rv_list);
        backToTopView = findViewById(R.id.iv_back_top);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        BoxLuckAdapter adapter = new BoxLuckAdapter(this);
        list.setAdapter(adapter);
        // This listener is added first, so it runs before the visibility listener on every scroll;
        // RecyclerView calls its listeners in the order they were added.
        list.addOnScrollListener(scrollListener());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isAtTop) backToTopView.setVisibility(View.VISIBLE);
            }
        });
        backToTopView.setOnClickListener(v -> list.scrollToPosition(0));
        // Page 1 with 50 rows; a failure only shows the error and leaves the list empty.
        RoomApi.boxLuckRecord(getIntent().getStringExtra("roomId"), 1, 50, new HttpCallback<List<BoxLuckBean>>() {
            @Override
            public void onSuccess(List<BoxLuckBean> data) {
                adapter.setNewData(data);
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Hook for subclasses, called once from onCreate.
     */
    RecyclerView.OnScrollListener scrollListener() {
        return new BoxLuckScrollListener(this);
    }
}
