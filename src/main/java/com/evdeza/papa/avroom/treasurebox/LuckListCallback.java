/*
 * Fills the luck list screen's pager when the request succeeds. It builds two LuckyListFragment
 * pages from the same response, with indexes 0 and 1, and titles them for today and yesterday. A
 * failure only shows a short toast and leaves the adapter untouched.
 */
package com.evdeza.papa.avroom.treasurebox;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.room.bean.LuckyList;

import java.util.ArrayList;

class LuckListCallback implements HttpCallback<LuckyList.DataBean> {

    final LuckListActivity activity;

    LuckListCallback(LuckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LuckyList.DataBean data) {
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(LuckyListFragment.newInstance(0, data));
        fragments.add(LuckyListFragment.newInstance(1, data));
        final ArrayList<String> titles = new ArrayList<>();
        titles.add("今日");
        titles.add("昨日");
        // Fragments and titles are added in the same order, so index 0 pairs with the first title.
        // The refresh is triggered only after both lists are set.
        activity.adapter.setFragments(fragments);
        activity.adapter.setTitles(titles);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(int code, String msg) {
        ToastUtils.showShort("数据加载失败");
    }

}
