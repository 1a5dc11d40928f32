/*
 * Binds exchange mall items and runs a once-a-second countdown over their remaining durations.
 * startCountdown queues a background task that takes one second off each positive duration, asks
 * the UI thread to redraw, sleeps a second and queues itself again. stopCountdown sets the state
 * that makes the next run return early. Binding shows price, name and selection frame, plus the
 * remaining time for owned items, or permanent ownership when duration is -1. Tapping a row makes
 * it the selected one.
 */
package com.evdeza.papa.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.ConstellationUtils;
import com.evdeza.papa.utils.ErrorUtils;
import com.evdeza.papa.utils.ThreadUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.ExchangeMall;

import java.util.List;

public class ExchangeMallAdapter extends BaseMultiItemQuickAdapter<ExchangeMall.DataBean.ListBean.ChildrenBean, BaseViewHolder> {

    private final int typeItem = 0;
    private final int typeOwned = 1;
    private final int typeExpired = 2;
    /**
     * Once stopCountdown sets this to 2, nothing sets it back, so any later startCountdown queues
     * a task that returns at once.
     */
    private int countdownState = 0;//倒计时状态， 0--未开启，1--开启 2--销毁
    private Runnable countdownTask = () -> tickCountdown();

    public ExchangeMallAdapter(List<ExchangeMall.DataBean.ListBean.ChildrenBean> data) {
        super(data);
        // 商品
        addItemType(typeItem, R.layout.item_exchange_mall_item);
    }

    private void tickCountdown() {
        try {
            if (countdownState == 2) return;
            countdownState = 1;

            for (ExchangeMall.DataBean.ListBean.ChildrenBean item : getData()) {
                // Zero and negative durations are skipped, so -1 (permanent) is never counted down
                // and every count stops at 0.
                if (item.duration <= 0) continue;
                item.duration -= 1;
            }

            ThreadUtils.runOnUiThread(() -> notifyDataSetChanged());
            // The sleep runs on the background thread after the redraw is posted, so each tick
            // takes about a second plus the loop's own time.
            Thread.sleep(1000);
            ThreadUtils.runInBackground(this.countdownTask);
        } catch (Exception e) {
            ErrorUtils.handle(e);
        }
    }

    private void clearSelection() {
        for (ExchangeMall.DataBean.ListBean.ChildrenBean item : getData()) {
            item.isSelect = false;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeMall.DataBean.ListBean.ChildrenBean item) {

        LinearLayout parentLayout = helper.getView(R.id.ll_parent);

        ImageView image = helper.getView(R.id.iv_image);
        ImageView haveIcon = helper.getView(R.id.iv_have);

        TextView sumText = helper.getView(R.id.tv_sum);
        TextView surplusTimeText = helper.getView(R.id.tv_surplus_time);
        TextView nameText = helper.getView(R.id.tv_name);
        LinearLayout bottomLayout = helper.getView(R.id.ll_bottom);
        View selectHolder = helper.getView(R.id.view_select_holder);

        //item通用处理逻辑
        ImageLoader.loadUrl(item.imgUrl, image);
        sumText.setText(String.valueOf(item.flower));
        surplusTimeText.setVisibility(View.GONE);

        if (item.isSelect) {
            selectHolder.setBackgroundResource(R.drawable.bg_exchange_mall_list_item_select);
        }else {
            selectHolder.setBackground(null);
        }

        nameText.setText(item.ornamentsName);

        if (item.has) {
            haveIcon.setVisibility(View.VISIBLE);
            surplusTimeText.setVisibility(View.VISIBLE);
            // Duration is in seconds and is turned into milliseconds for formatting, e.g. 90
            // becomes 90000.
            surplusTimeText.setText(item.duration == -1 ? "永久拥有" : "剩余:" + ConstellationUtils.formatDuration(item.duration * 1000L, 4));
            bottomLayout.setVisibility(View.GONE);

        } else {
            haveIcon.setVisibility(View.GONE);
            surplusTimeText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // A countdown that reached 0 ends ownership. has is cleared on the item itself, so the row
        // shows the purchase area from then on.
        if (item.duration == 0) {
            item.has = false;
            haveIcon.setVisibility(View.GONE);
            surplusTimeText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        haveIcon.setVisibility(item.has ? View.VISIBLE : View.GONE);
        surplusTimeText.setVisibility(item.has ? View.VISIBLE : View.GONE);

        // Clears every selection before marking this item and redrawing, so after a tap only this
        // item is selected.
        helper.itemView.setOnClickListener(v -> {
            clearSelection();
            item.isSelect = true;
            notifyDataSetChanged();
        });

    }

    public void startCountdown() {
        if (countdownState == 1) return;
        ThreadUtils.runInBackground(this.countdownTask);
    }

    public void stopCountdown() {
        this.countdownState = 2;
        ThreadUtils.cancel(this.countdownTask);
    }

}
