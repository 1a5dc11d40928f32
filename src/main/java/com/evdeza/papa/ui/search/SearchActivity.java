/*
 * Searches rooms and users with one key and shows both in one list. search trims the key, hides
 * the keyboard and asks for rooms, and only after rooms succeed asks for users, collecting both
 * into a single list with rooms first. show replaces the results and toggles the empty label. The
 * shared adapter draws each item by its type, and a tap opens a room or a user profile.
 */
package com.evdeza.papa.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.papa.ui.user.UserInfoActivity;
import com.feiyou666.tangdou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：按房间名或 ID 找房间，按昵称或 ID 找用户；点房间进入房间。
 */
public class SearchActivity extends BaseActivity {
    private EditText input;
    private TextView emptyView;
    private final ResultAdapter adapter = new ResultAdapter();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initTitleBar("搜索");
        input = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.tv_empty);
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // Any editor action, not only search, runs the search, and returning true consumes the
        // event.
        input.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        RecyclerView list = findViewById(R.id.rv_search);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Object item = adapter.getItem(position);
            // Rooms open by their room uid; any other item is treated as a UserInfo and opens that
            // profile.
            if (item instanceof HomeRoom) AVRoomActivity.start(this, ((HomeRoom) item).getRoomUid());
            else UserInfoActivity.start(this, ((UserInfo) item).getUid());
        });
    }

    private void search() {
        String key = input.getText().toString().trim();
        // A blank key shows a hint and sends nothing.
        if (key.isEmpty()) {
            toast("请输入房间名、昵称或ID");
            return;
        }
        hideIME(input);
        // Collects results across both callbacks; rooms are added before users, so rooms always
        // list first.
        List<Object> found = new ArrayList<>();
        ApiManage.searchRooms(key, new HttpCallback<List<HomeRoom>>() {
            @Override
            public void onSuccess(List<HomeRoom> rooms) {
                found.addAll(rooms);
                // Users are asked for only after the room search succeeds.
                ApiManage.searchUsers(key, new HttpCallback<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> users) {
                        found.addAll(users);
                        show(found);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // A failed user search still shows the rooms found.
                        show(found);
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                // A failed room search only toasts; the previous results stay on screen.
                toast(error);
            }
        });
    }

    private void show(List<Object> found) {
        adapter.setNewData(found);
        // The empty label shows only when neither search found anything.
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One item layout serves both types; convert fills it by the item's class.
     */
    private static class ResultAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        ResultAdapter() {
            super(R.layout.item_search);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            if (item instanceof HomeRoom) {
                HomeRoom room = (HomeRoom) item;
                helper.setText(R.id.tv_name, room.getTitle())
                        .setText(R.id.tv_desc, "房间 · " + room.getNick() + " · " + room.onlineNum + "人在线");
                ImageLoader.load(room.getCoverUrl(), helper.getView(R.id.iv_avatar));
            } else {
                UserInfo user = (UserInfo) item;
                helper.setText(R.id.tv_name, user.getNick()).setText(R.id.tv_desc, "用户 · ID:" + user.getPapaNo());
                ImageLoader.load(user.getAvatar(), helper.getView(R.id.iv_avatar));
            }
        }
    }
}
