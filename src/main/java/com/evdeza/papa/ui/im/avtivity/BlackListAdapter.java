/*
 * Each row shows an IM account and a remove button. The button calls
 * FriendService.removeFromBlackList for that row's account, and the row leaves the adapter's data
 * only when the IM call succeeds. A failure or exception leaves the row in place and shows a
 * toast.
 */
package com.evdeza.papa.ui.im.avtivity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.ToastUtils;
import com.feiyou666.tangdou.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Rows of the IM blacklist; the remove button takes the account off the IM blacklist.
 */
public class BlackListAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {

    /** recyclerView: the list the screen sets this adapter on. */
    public BlackListAdapter(RecyclerView recyclerView) {
        super(R.layout.item_black_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, NimUserInfo item) {
        // Both the nick cell and the ID cell show getAccount(); no other profile field is shown.
        helper.setText(R.id.tv_nick, item.getAccount());
        helper.setText(R.id.tv_id, "ID:" + item.getAccount());
        // The listener is set on every bind, so a recycled row always acts on the item it
        // currently shows.
        helper.setOnClickListener(R.id.tv_remove, v -> NIMClient.getService(FriendService.class)
                .removeFromBlackList(item.getAccount()).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Removes the item by object from getData(); notifyDataSetChanged then
                        // redraws the whole list.
                        getData().remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show("操作失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show("操作失败");
                    }
                }));
    }
}
