/*
 * Shows queued box-prize notices one at a time. It reads the head of the attachment list held by
 * GlobalMessagesManager, slides a gift card in from the right, and after a delay slides it out to
 * the left. The showing flag blocks a new prize while one is on screen. A PrizeHandler schedules
 * the slide-out and, when a head has nothing to show, the retry with the next head. The view
 * starts hidden, and its handler is dropped on detach and rebuilt on attach.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.evdeza.xchat_core.manager.GlobalMessagesManager;
import com.evdeza.xchat_framework.util.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BoxPrizeView extends RelativeLayout {
    private Context context;
    private int screenWidth;

    private ImageView giftImage;
    private TextView ownerNick;
    private TextView giftNumber;
    RelativeLayout boxContainer;
    PrizeHandler handler;
    boolean showing;

    public BoxPrizeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BoxPrizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BoxPrizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_box_prize, this, true);

        handler = new PrizeHandler(this);

        boxContainer = findViewById(R.id.box_container);

        giftImage = findViewById(R.id.gift_img);

        ownerNick = findViewById(R.id.owner_nick);

        giftNumber = findViewById(R.id.gift_number);

        // One full screen width is the slide distance for both the entrance and the exit.
        screenWidth = DisplayUtils.getScreenWidth(context);

        setVisibility(GONE);

    }

    /**
     * 显示下一个礼物
     */
    public void showNextPrize() {
        List<CustomAttachment> attachments = GlobalMessagesManager.get().getCustomAttachment();
        if (!showing && attachments.size() > 0) {
            CustomAttachment customAttachment = attachments.get(0);
            showPrize(customAttachment);
            // The head is removed whatever showPrize did with it. An attachment that is not a
            // RoomBoxPrizeAttachment, or has no gift, is passed over for the next one.
            GlobalMessagesManager.get().removeCustomAttachment(0);
        }
    }

    /**
     * Same steps as showNextPrize: nothing happens while a prize is showing or while the list is
     * empty.
     */
    public void tryShowNextPrize() {
        List<CustomAttachment> attachments = GlobalMessagesManager.get().getCustomAttachment();
        if (!showing && attachments.size() > 0) {
            CustomAttachment customAttachment = attachments.get(0);
            showPrize(customAttachment);
            GlobalMessagesManager.get().removeCustomAttachment(0);
        }
    }

    private void showPrize(CustomAttachment attachment) {

        // A null head returns without posting NEXT_PAGE, so the chain stops until showNextPrize or
        // tryShowNextPrize is called again. The caller still removes that head.
        if (attachment == null) return;

        if (attachment instanceof RoomBoxPrizeAttachment) {
            RoomBoxPrizeAttachment prizeAttachment = (RoomBoxPrizeAttachment) attachment;
            GiftInfo giftInfo = prizeAttachment.getGift();

            if (giftInfo != null) {
                setVisibility(VISIBLE);
                boxContainer.setVisibility(VISIBLE);

                ImageLoader.load(giftInfo.getPicUrl(), giftImage);

                ownerNick.setText(prizeAttachment.getNick());

                Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BoldItalic.otf");

                giftNumber.setTypeface(typeFace);
                // For a prize number of 3 the text reads "x3".
                giftNumber.setText("x" + prizeAttachment.getPrizeNum());

                showing = true;
                // Slides in from the right edge (translationX = screenWidth) to 0 over 700 ms.
                // SLIDE_OUT_PAGE fires 2200 ms after start, so the prize rests for
                // about 1500 ms.
                ObjectAnimator showAnim = ObjectAnimator.ofFloat(boxContainer, "translationX", screenWidth, 0).setDuration(700);
                showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                showAnim.start();

                if (handler != null) {

                    handler.sendEmptyMessageDelayed(PrizeHandler.SLIDE_OUT_PAGE, 2200);
                }
                return;
            }
        }
        // Nothing to show: the next prize in the queue is tried.
        if (handler != null) {
            // sendEmptyMessage only queues the message. The caller's removeCustomAttachment(0)
            // therefore runs first, and the handler then reads the following entry as the new
            // head.
            handler.sendEmptyMessage(PrizeHandler.NEXT_PAGE);
        }
    }

    private void slideOut() {
        // The card exits to the left, the side opposite its entrance, over 500 ms. What follows
        // the end of the animation is left to BoxPrizeAnimListener.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(boxContainer, "translationX", 0, -screenWidth).setDuration(500);
        hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnim.addListener(new BoxPrizeAnimListener(this));
        hideAnim.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach dropped the handler and any pending slide-out: a new handler, and a prize left
        // showing slides out so the next can come.
        if (handler == null) {
            handler = new PrizeHandler(this);
            if (showing) {
                handler.sendEmptyMessage(PrizeHandler.SLIDE_OUT_PAGE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        if (handler != null) {
            handler.removeMessages(PrizeHandler.NEXT_PAGE);
            handler.removeMessages(PrizeHandler.SLIDE_OUT_PAGE);
            handler.removeMessages(PrizeHandler.RESTORE_PAGE);
            handler.removeCallbacksAndMessages(null);
            // onAttachedToWindow checks for a null handler to decide whether to rebuild it.
            handler = null;
        }

        LogUtils.log("BoxPrizeView--->onDetachedFromWindow");
    }

    public void hide() {
        setVisibility(GONE);
    }


    static class PrizeHandler extends Handler {

        static final int NEXT_PAGE = 101;
        static final int SLIDE_OUT_PAGE = 100;
        static final int RESTORE_PAGE = 102;

        /**
         * The view is held only weakly, so a pending delayed message does not keep a detached view
         * reachable.
         */
        private WeakReference<BoxPrizeView> viewRef;

        PrizeHandler(BoxPrizeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);

            if (viewRef != null) {

                BoxPrizeView view = viewRef.get();
                if (view == null) return;
                // Unlike the public entry points, NEXT_PAGE does not check showing. It is posted
                // only from showPrize, and only when nothing was shown.
                if (msg.what == NEXT_PAGE) {
                    List<CustomAttachment> attachments = GlobalMessagesManager.get().getCustomAttachment();
                    if (attachments.size() > 0) {
                        view.showPrize(attachments.get(0));
                        GlobalMessagesManager.get().removeCustomAttachment(0);
                    }
                } else if (msg.what == SLIDE_OUT_PAGE) {
                    view.slideOut();
                }
            }
        }
    }
}
