/*
 * A header view with an open/close button, a timer row and an explanation text, all inflated from
 * one layout. setData copies a CharmValueBean into the button text, the button background and the
 * timer visibility. setOpen applies the same change for a local toggle and also posts the new
 * state on the default EventBus. Both start the timer through startCountDown, which keeps at most
 * one CountDownHelper and sends its ticks to timerText through CountDownTextCallback.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.CountDownHelper;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.room.bean.CharmValueBean;

import org.greenrobot.eventbus.EventBus;

public class CharmValueView extends LinearLayout {
    private Context context;
    private LinearLayout openTimeLayout;
    TextView timerText;
    public Button openButton;
    private TextView explainText;
    private ImageView macLogoView;
    private CountDownHelper countDown;
    public CharmValueView(Context context) {
        this(context, null);
    }


    public CharmValueView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharmValueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews(context);
        initData();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children straight to this
        // LinearLayout, so the lookups below search this view's own children.
        View view = inflater.inflate(R.layout.activity_charm_value_head_view, this);
        macLogoView = view.findViewById(R.id.iv_mac_logo);
        openTimeLayout = view.findViewById(R.id.ll_open_time);
        timerText = view.findViewById(R.id.tv_timer);
        openButton = view.findViewById(R.id.btn_open);
        explainText = view.findViewById(R.id.tv_explain);
    }

    private void initData() {}

    public void setData(CharmValueBean charmValueBean) {
        if (charmValueBean.isOpen()) {
            openButton.setText("点击关闭");
            openTimeLayout.setVisibility(VISIBLE);
            openButton.setBackgroundResource(R.drawable.bg_stroke_dddddd_solid_dddddd_corners25);
        } else {
            openButton.setText("开启");
            openTimeLayout.setVisibility(INVISIBLE);
            openButton.setBackgroundResource(R.drawable.bg_stroke_ff5068_solid_ff5068_corners25);
        }
        // A null or empty describe leaves the explanation text that is already shown.
        if (!TextUtils.isEmpty(charmValueBean.describe)) {
            explainText.setText(charmValueBean.describe);
        }
        // The timer starts only when the state is open and createAt is positive. Its seed is the
        // current time in whole seconds minus createAt; for example, now 5060 and createAt 5000
        // give 60.
        if (charmValueBean.createAt > 0 && charmValueBean.isOpen()) {
            startCountDown((System.currentTimeMillis()/1000)-charmValueBean.createAt);
        }
    }
    /**
     * Listeners go only to openButton, never to this container. A null listener is ignored, so
     * this method cannot clear an existing one.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        if (listener != null) {
            openButton.setOnClickListener(listener);
        }
    }
    public void setOpen(boolean open) {
        if (open) {
            openButton.setText("点击关闭");
            openButton.setBackgroundResource(R.drawable.bg_stroke_dddddd_solid_dddddd_corners25);
            openTimeLayout.setVisibility(VISIBLE);
            // A local open restarts the timer from zero rather than from a server time.
            startCountDown(0);
            // Subscribers on the default EventBus get the state under this key: true here, false
            // in the closed branch.
            AppEventBusBean appEventBusBean = new AppEventBusBean("tag_open_charm_value_state_bus_key", true);
            EventBus.getDefault().post(appEventBusBean);
        } else {
            openButton.setText("开启");
            openButton.setBackgroundResource(R.drawable.bg_stroke_ff5068_solid_ff5068_corners25);
            openTimeLayout.setVisibility(INVISIBLE);
            stopCountDown();
            AppEventBusBean appEventBusBean = new AppEventBusBean("tag_open_charm_value_state_bus_key", false);
            EventBus.getDefault().post(appEventBusBean);
        }
    }

    public void startCountDown(long time) {
        // Stopping first means a restart never leaves an older helper running beside the new one.
        stopCountDown();
        countDown = new CountDownHelper(time);
        countDown.start();
        countDown.setCountDownListener(new CountDownTextCallback(this));
    }

    public void stopCountDown() {
        if (countDown != null) {
            countDown.stop();
            countDown = null;
        }
    }
}
