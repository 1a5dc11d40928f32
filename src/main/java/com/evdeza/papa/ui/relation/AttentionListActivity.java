/*
 * Shows a paged user list from DecorationModel.users, with type() choosing the list and the title.
 * load requests a page number and, on success, records it, replaces the data for page 1 or appends
 * for later pages, and ends paging when a page is short. The adapter's load-more listener asks for
 * page + 1, and a tap opens the tapped user's profile. Subclasses override only type().
 */
package com.evdeza.papa.ui.relation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.market.adapter.SearchFriendAdapter;
import com.evdeza.papa.ui.user.UserInfoActivity;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.feiyou666.tangdou.R;

import java.util.List;

/**
 * 我的关注: the users the signed-in user follows, a page at a time; a tap opens the user's profile.
 */
public class AttentionListActivity extends BaseActivity {
    private SearchFriendAdapter adapter;
    /**
     * Last page loaded successfully; set only on success, so a failed load asks for the same next
     * page again.
     */
    private int page;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AttentionListActivity.class));
    }

    /** The DecorationModel.users list: 1 followed users, 0 fans. */
    protected int type() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_list);
        getBaseView().initTitleBar();
        // Type 1 is titled 我的关注, anything else 我的粉丝.
        getBaseView().setTitle(type() == 1 ? "我的关注" : "我的粉丝");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchFriendAdapter(this);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> UserInfoActivity.start(this, adapter.getItem(position).getUid()));
        // Asks for the page after the last loaded one: after page 2, the listener loads 3.
        adapter.setOnLoadMoreListener(() -> load(page + 1), list);
        load(1);
    }

    private void load(int next) {
        DecorationModel.users(type(), next, "", new HttpCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> users) {
                page = next;
                // Page 1 replaces the list; later pages are appended to it.
                if (next == 1) {
                    adapter.setNewData(users);
                } else {
                    adapter.addData(users);
                }
                // A page shorter than PAGE_SIZE, including an empty one, ends paging; a full page
                // leaves load-more open for another request.
                if (users.size() < DecorationModel.PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFail(int code, String error) {
                // The error is shown and the adapter is told the load-more failed.
                toast(error);
                adapter.loadMoreFail();
            }
        });
    }
}
