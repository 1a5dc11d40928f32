/*
 * Animates gifts and entrance cars on a layer above the room. showGiftSend flies one pooled image
 * per receiver and may play the full-screen effect. startArriveAnim bursts an image at its target
 * point. showMemberIn plays a car movie in a pooled SVGA view. Every animator goes through
 * start(), which tracks it until it ends, so release() can cancel all of them and clear the layer.
 * Views are borrowed from and returned to the two ViewPools rather than created for each gift.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.MemberInAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift layer (inflated from the room's ViewStub vs_gift_view, layout
 * layout_room_gift_v2). A gift sent (30/301, data uid, nick, giftName, picUrl, svgaUrl, giftNum,
 * targetUids, targetNick) flies from the sender's mic to each receiver's mic and bursts there;
 * a gift with an SVGA movie also plays it full-screen. A member coming in with a car (34, data
 * carUrl) plays the car's movie. Mic points are AvRoomDataManager.mMicPointMap (window
 * coordinates); a user on no mic flies from or to the middle.
 */
public class GiftV2View extends FrameLayout {
    /**
     * A pooled view is detached but may still carry the alpha, scale or position of its last use,
     * which borrowImage and showMemberIn reset.
     */
    final ViewPool<SimpleDraweeView> imagePool = new ViewPool<>();
    final ViewPool<SVGAImageView> svgaViewPool = new ViewPool<>();
    /**
     * Animators still running; start() adds each one and its end removes it.
     */
    private final List<Animator> animators = new ArrayList<>();
    /**
     * getContext() is already set here, because field initialisers run after the View constructor
     * returns.
     */
    private final int giftSize = DensityUtils.dpToPx(getContext(), 48);
    /**
     * Created on the first gift with an SVGA movie and reused after that; release() drops it.
     */
    private GiftEffectView effectView;

    public GiftV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGiftSend(GiftSendAttachment attachment) {
        JSONObject data = attachment.data;
        // A gift without data shows nothing at all.
        if (data == null) {
            return;
        }
        String picUrl = data.getString("picUrl");
        // Computed once, so every receiver's image starts from the same point.
        Point from = micPoint(data.getLongValue("uid"));
        JSONArray targets = data.getJSONArray("targetUids");
        // One flying image per receiver: three targetUids give three images. A missing array gives
        // none, though the full-screen effect below may still play.
        for (int i = 0; targets != null && i < targets.size(); i++) {
            SimpleDraweeView image = borrowImage(from);
            ImageLoader.loadFrescoController(image, picUrl);
            Point to = micPoint(targets.getLongValue(i));
            AnimatorSet fly = new AnimatorSet();
            // x and y move to the target together over 800 ms, so the path is a straight line.
            fly.playTogether(ObjectAnimator.ofFloat(image, "x", to.x), ObjectAnimator.ofFloat(image, "y", to.y));
            fly.setDuration(800);
            // The listener receives the image, its URL, the target point and the gift name for
            // what follows the flight.
            fly.addListener(new GiftFlyEndListener(this, image, picUrl, to, data.getString("giftName")));
            start(fly);
        }
        String svgaUrl = data.getString("svgaUrl");
        // Both an SVGA URL and the room's gift-effect switch are needed.
        if (!TextUtils.isEmpty(svgaUrl) && AvRoomDataManager.get().mIsNeedGiftEffect) {
            if (effectView == null) {
                effectView = new GiftEffectView(getContext());
                addView(effectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // A missing giftNum shows as x0, because getIntValue returns 0 for an absent key.
            effectView.show(svgaUrl, data.getString("nick") + " 送给 " + data.getString("targetNick") + " "
                    + data.getString("giftName") + " x" + data.getIntValue("giftNum"));
        }
    }

    public void showMemberIn(MemberInAttachment attachment) {
        // Nothing plays without data, without a car URL, or with gift effects off.
        String carUrl = attachment.data == null ? null : attachment.data.getString("carUrl");
        if (TextUtils.isEmpty(carUrl) || !AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        SVGAImageView borrowed = svgaViewPool.borrowObject();
        SVGAImageView car = borrowed != null ? borrowed : new SVGAImageView(getContext());
        // A pooled view may have been faded to alpha 0 on its last run, so alpha is reset before
        // reuse.
        car.setAlpha(1f);
        car.setLoops(1);
        addView(car, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        car.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // After its single loop the car fades out over 300 ms, and GiftV2ReleaseListener
                // is handed the view for the end of the fade.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(car, "alpha", 1f, 0f).setDuration(300);
                fadeOut.addListener(new GiftV2ReleaseListener(GiftV2View.this, car));
                start(fadeOut);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        SvgaCache.getInstance().load(carUrl, (videoItem, dynamicEntity) -> {
            // A failed load returns the view to the pool at once; returnObject also removes it
            // from this layer.
            if (videoItem == null) {
                svgaViewPool.returnObject(car);
            } else {
                car.setVideoItem(videoItem);
                car.startAnimation();
            }
        });
    }

    /** The gift reached point: it grows and fades there with a second copy, then both go back to the pool. */
    void startArriveAnim(Point point, SimpleDraweeView image, String name) {
        // The gift name is kept on the image as its content description.
        image.setContentDescription(name);
        SimpleDraweeView burst = borrowImage(point);
        if (image.getController() != null) {
            // The copy loads the same URI as the arriving image; if no controller is set, the copy
            // gets no picture.
            ImageLoader.loadFrescoController(burst, String.valueOf(image.getController().getUri()));
        }
        AnimatorSet arrive = new AnimatorSet();
        // Over 600 ms the copy doubles in size and fades out while the original fades in place;
        // GiftRecycleListener receives both views.
        arrive.playTogether(ObjectAnimator.ofFloat(burst, "scaleX", 1f, 2f), ObjectAnimator.ofFloat(burst, "scaleY", 1f, 2f),
                ObjectAnimator.ofFloat(burst, "alpha", 1f, 0f), ObjectAnimator.ofFloat(image, "alpha", 1f, 0f));
        arrive.setDuration(600);
        arrive.addListener(new GiftRecycleListener(this, image, burst));
        start(arrive);
    }

    public void release() {
        // Iterates over a copy because cancel() triggers onAnimationEnd, which removes the
        // animator from animators and would break iteration over the live list.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        // Detaches every gift and car view; views already in the pools stay there.
        removeAllViews();
        // The effect view was removed with the rest, so the next SVGA gift builds a new one.
        effectView = null;
    }

    private void start(Animator animator) {
        animators.add(animator);
        // The tracking listener is attached before start(), so the end is never missed.
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
            }
        });
        animator.start();
    }

    private SimpleDraweeView borrowImage(Point at) {
        SimpleDraweeView borrowed = imagePool.borrowObject();
        SimpleDraweeView image = borrowed != null ? borrowed : new SimpleDraweeView(getContext());
        // A reused image may have ended its last run faded and scaled to 2, so alpha and scale go
        // back to 1.
        image.setAlpha(1f);
        image.setScaleX(1f);
        image.setScaleY(1f);
        image.setX(at.x);
        image.setY(at.y);
        // Every image is a giftSize square whose top-left corner sits at the given point.
        addView(image, new LayoutParams(giftSize, giftSize));
        return image;
    }

    /** The mic of user uid in this view's coordinates, or the middle. */
    private Point micPoint(long uid) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The user's mic position keys mMicPointMap; a user on no mic has no point there.
        Point point = manager.mMicPointMap.get(manager.getMicPosition(uid));
        if (point == null) {
            // This top-left point centres a giftSize square: a 1080 by 1920 view with giftSize 144
            // gives (468, 888).
            return new Point((getWidth() - giftSize) / 2, (getHeight() - giftSize) / 2);
        }
        int[] offset = new int[2];
        getLocationInWindow(offset);
        // Converts from window coordinates: a mic point of (300, 500) with this view at (0, 200)
        // in the window gives (300, 300).
        return new Point(point.x - offset[0], point.y - offset[1]);
    }

    /** Views handed back after their animation, for the next one. */
    static final class ViewPool<T extends View> {
        /**
         * push and poll both work at the head, so the last view returned is the first one reused.
         */
        private final ArrayDeque<T> free = new ArrayDeque<>();

        /** A returned view, or null when none is free. */
        T borrowObject() {
            // Callers create a new view when this returns null.
            return free.poll();
        }

        void returnObject(T view) {
            // Detaching first lets the next borrower add the view again without it still having a
            // parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Duplicates are refused, so a view returned twice is never lent to two animations at
            // once.
            if (!free.contains(view)) {
                free.push(view);
            }
        }
    }
}
