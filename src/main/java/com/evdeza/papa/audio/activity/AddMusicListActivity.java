/*
 * Shows songs in a recycler view. The title, the right-hand action, the data source and the tap
 * handling all come from five package-private hooks, so a subclass changes the behaviour by
 * overriding them. onCreate builds the list and wires the hooks once. onResume reloads the data
 * from songs() every time the screen returns, so changes made on another screen show up.
 */
package com.evdeza.papa.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

import java.util.List;

/** The room's play list: a tap plays the song; the title bar opens the local music to add from. */
public class AddMusicListActivity extends BaseActivity {
    /**
     * Package-private, so a subclass can refill it from its own callbacks.
     */
    BaseQuickAdapter<LocalMusicInfo, BaseViewHolder> adapter;

    public static void start(Context context, String imageBg) {
        context.startActivity(new Intent(context, AddMusicListActivity.class).putExtra("imageBg", imageBg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        initTitleBar(title());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(R.layout.item_music) {
            @Override
            protected void convert(BaseViewHolder helper, LocalMusicInfo item) {
                helper.setText(R.id.tv_name, item.getSongName());
            }
        };
        // The item is looked up by position when the tap happens, so it matches whatever data the
        // last setNewData call supplied.
        adapter.setOnItemClickListener((a, view, position) -> onSong(adapter.getItem(position)));
        list.setAdapter(adapter);
        TextView action = findViewById(R.id.tv_action_right);
        action.setVisibility(View.VISIBLE);
        action.setText(actionText());
        action.setOnClickListener(action());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also the first load, because onResume follows onCreate. Reloading here means
        // songs added on the local music screen appear on return.
        adapter.setNewData(songs());
    }

    String title() {
        return "播放列表";
    }

    String actionText() {
        return "本地音乐";
    }

    /**
     * Called once from onCreate. The listener also receives the action text.
     */
    View.OnClickListener action() {
        return new OpenLocalMusicAction(this, actionText());
    }

    List<LocalMusicInfo> songs() {
        return CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
    }

    void onSong(LocalMusicInfo song) {
        CoreManager.getCore(IPlayerCore.class).play(song);
    }
}
