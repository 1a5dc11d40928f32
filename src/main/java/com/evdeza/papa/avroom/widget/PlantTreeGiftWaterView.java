/*
 * Shows a batch of prize items that each run a flight animation tied to the bottom-centre point,
 * bob up and down around their spot, and shrink away when tapped. setWater posts setData, which
 * clears the previous batch and refills the ratio pools. It then places and adds one inflated item
 * per PrizeInfo, gives each a random bob speed and sends the handler its start message. Placement
 * multiplies pooled ratios by the size from onSizeChanged and rejects spots too close to earlier
 * ones. Each item's state lives in view tags (speed, baseline Y, direction), which floatItems
 * reads and updates.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PlantTreeGiftWaterView extends FrameLayout {
    private Point center;//飞的终点
    private float diagonal;//对角线用来计算view飞行时间
    //飞的速率
    private List<Float> spdSteps = Arrays.asList(0.5f, 0.3f, 0.2f,0.1f);
    private int viewWidth;
    private Random random = new Random();
    /**
     * Holds the items that are floating now. A tapped item leaves this list before it disappears,
     * so floatItems stops moving it.
     */
    private List<View> childViews = new ArrayList<>();
    /**
     * 随机选中的 xy比例
     */
    private List<Float> usedXRatios = new ArrayList<>();
    private List<Float> usedYRatios = new ArrayList<>();
    private List<Float> yPositions = new ArrayList<>();
    /**
     * Holds the placed coordinates of every item in the batch, in matching order. Entries stay
     * when an item is tapped, so its spot remains taken until the next batch.
     */
    private List<Float> xPositions = new ArrayList<>();
    /**
     * random x , y ratio to width , height
     */
    private static final List<Float> xRatioSource = Arrays.asList(
            0.01F ,0.05F ,0.10F , 0.60f,
            0.11F, 0.16f, 0.40f,
              0.51F,
            0.21f, 0.26f, 0.31f,
            0.70F, 0.65F, 0.76f
    );
    /**
     * The pools hold 14 x ratios and 13 y ratios. Each placement attempt uses one of each.
     */
    private static final List<Float> yRatioSource = Arrays.asList(
            0.01F, 0.06f, 0.11f, 0.17f, 0.23f, 0.29f, 0.35f, 0.41f, 0.47f, 0.53f, 0.59f, 0.65f, 0.71f
    );
    private List<Float> xRatios = new ArrayList<>();
    private List<Float> yRatios = new ArrayList<>();

    private int minDistance = DensityUtils.dpToPx(30.0F);
    private int itemLayoutRes = R.layout.layout_water_item;

    public PlantTreeGiftWaterView(@NonNull Context context) {
        this(context, null);
    }
    private void setChildViewLocation(View child) {
        //判断是否重复 否则重新生成一个
        boolean isRepeat = true;
        float cCenterX = 0, cCenterY = 0;
        int attempts = 1;
        // It starts at 1 and is raised before the check, so there are at most 15 attempts. After
        // that the last candidate is kept even if it clashes. Every attempt uses up one x ratio
        // and one y ratio.
        while (isRepeat) {
            attempts++;
            // 如果出现重复位置则重新设置
            cCenterX = (float) (viewWidth * pickRatio(xRatios, usedXRatios));
            cCenterY = (float) (usableHeight * pickRatio(yRatios, usedYRatios));
            isRepeat = false;
            for (int k = 0; k < xPositions.size(); k++) {
                if (Math.abs(cCenterX - xPositions.get(k)) < minDistance && Math.abs(cCenterY - yPositions.get(k)) < minDistance) {
                    LogUtils.debug("中心点有重复");
                    isRepeat = true;
                    //循环中断
                    break;
                }
            }
            //防死循环
            if (attempts > 15) {
                LogUtils.debug("重复次数过多不再计算");
                isRepeat = false;
            }
        }

        xPositions.add(cCenterX);
        yPositions.add(cCenterY);
        child.setX(cCenterX);
        child.setY(cCenterY);
        child.setTag(R.string.original_y, child.getY());
    }


    private void setData(List<PrizeInfo> infos) {
        clearViews();
        stopped = false;

        refillRatios();//分配小花位置 需要先填

        // Speeds are set only after every item is added, and the start message is sent last, so
        // the first float pass finds complete tags.
        addGiftViews(infos);

        randomizeSpeeds();

        startAnimation();
    }
    private void refillRatios() {
        xRatios.addAll(xRatioSource);
        yRatios.addAll(yRatioSource);
    }
    private int usableHeight;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Placement uses 90% of the height. With y ratios of at most 0.71, a top edge lands no
        // lower than 0.9 × 0.71 ≈ 64% of the height.
        diagonal = (float) Math.sqrt(w * w + h * h);
        center = new Point(w / 2, h);//要飞的目的点
        viewWidth = w;
        usableHeight = (int) (h *0.9);
    }

    public void setWater(List<PrizeInfo> infos) {
        // Null or empty input is ignored and leaves the current batch in place.
        if (null == infos || infos.isEmpty()) return;

        // Posting defers setData to the UI thread's queue. Placement multiplies by viewWidth and
        // usableHeight, which stay 0 until onSizeChanged has run.
        post(() -> setData(infos));
    }

    /**
     * 小花飘动的逻辑
     */
    final void floatItems() {
        //遍历所有小花朵进行位置刷新

        for (int i = 0; i < childViews.size(); i++) {
            View childView = childViews.get(i);
            if (childView == null) {
                return;
            }
            // All three tags must already be set: speed by setSpd, baseline by placement,
            // direction in addGiftViews. Otherwise the casts and unboxing here fail.
            float spd = (float) childView.getTag(R.string.spd);
            float originalY = (float) childView.getTag(R.string.original_y);
            float y;
            if ((boolean) (childView.getTag(R.string.isUp))) {
                //y下降
                y = childView.getY() - spd;
            } else {
                y = childView.getY() + spd;
            }

            float move = (y - originalY);
            // Movement stays within ±10 px of the baseline. With baseline 200 and speed 0.3 moving
            // up, Y reaches 189.8, is clamped to 190, takes a new speed and turns down. At the
            // lower bound the item only turns.
            if (move > 10) {
                y = originalY + 10;
                childView.setTag(R.string.isUp, true);//false代表向下飞 true代表向上飞
            } else if (move < -10) {
                y = originalY - 10;
                setSpd(childView);
                childView.setTag(R.string.isUp, false);
            }

            childView.setY(y);


        }
    }

    private void randomizeSpeeds() {
        for (int i = 0; i < childViews.size(); i++) {
            setSpd(childViews.get(i));
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new WaterMessageHandler(this);
    private boolean started = false;
    private void startAnimation() {
        // The started flag stops a second setData from sending another start message. clearViews
        // resets the flag and drops all queued messages.
        if (started) return;
        handler.sendEmptyMessage(1);
        started = true;
    }


    private void setSpd(View childView) {
        // Picks one of the four step sizes with equal chance. The pick is repeated each time an
        // item turns at its upper bound.
        childView.setTag(R.string.spd, spdSteps.get(random.nextInt(spdSteps.size())));
    }



    private void addGiftView(View giftView) {
        //初始飞到哪个xy的位置上
        Point point = placeView(giftView);
        childViews.add(giftView);
        addView(giftView);
        flyToCenter(giftView, point.x, point.y);
    }

    private LayoutInflater inflater;

    public PlantTreeGiftWaterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addGiftViews(List<PrizeInfo> prizes) {

        for (int i = 0; i < prizes.size(); i++) {
            PrizeInfo gift = prizes.get(i);
            View itemView = inflater.inflate(itemLayoutRes, this, false);
            //礼物数量
            TextView tv_num = itemView.findViewById(R.id.tv_num);
            //底盖
            ImageView iv_gift_bottom = itemView.findViewById(R.id.iv_gift_bottom);

            ImageView iv_gift_top = itemView.findViewById(R.id.iv_gift_top);
            ImageView iv_gift = itemView.findViewById(R.id.iv_gift);
            // The plain tag holds the PrizeInfo, apart from the keyed tags. A null prize still
            // gets an item, showing the layout's default images and text.
            itemView.setTag(gift);
            if (gift != null) {

                bindGiftViews(gift, tv_num, iv_gift_bottom, iv_gift_top, iv_gift);

            }
            itemView.setOnClickListener(v -> onGiftClicked(itemView));

            //是否向上浮动
            itemView.setTag(R.string.isUp, random.nextBoolean());

            addGiftView(itemView);

        }

    }

    private void bindGiftViews(PrizeInfo gift, TextView tv_num, ImageView iv_gift_bottom, ImageView iv_gift_top, ImageView iv_gift) {
        tv_num.setText("+"+String.valueOf(gift.getPrizeNum()));

        // Tiers are checked in this order, so a prize that reports more than one tier takes the
        // first match. Any other prize gets the first-tier look.
        if (gift.isSecondGift()) {
            tv_num.setBackgroundResource(R.drawable.bg_planting_gift_num_second);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_second_bottom, iv_gift_bottom);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_second_top, iv_gift_top);
        } else if (gift.isMiddleGift()) {
            tv_num.setBackgroundResource(R.drawable.bg_planting_gift_num_third);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_third_bottom, iv_gift_bottom);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_third_top, iv_gift_top);
        } else if (gift.isSeniorGift()) {
            tv_num.setBackgroundResource(R.drawable.bg_planting_gift_num_fourth);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_fourth_bottom, iv_gift_bottom);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_fourth_top, iv_gift_top);
        } else {
            tv_num.setBackgroundResource(R.drawable.bg_planting_gift_num_first);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_first_bottom, iv_gift_bottom);
            ImageLoader.loadResource(R.drawable.icon_plant_gift_first_top, iv_gift_top);
        }
        ImageLoader.loadUrl(gift.getPrizeImgUrl(), iv_gift);
    }

    private void clearViews() {
        stopped = true;
        started = false;
        for (int i = 0; i < childViews.size(); i++) {
            removeView(childViews.get(i));
        }
        childViews.clear();
        usedXRatios.clear();
        usedYRatios.clear();
        yRatios.clear();
        xRatios.clear();
        handler.removeCallbacksAndMessages(null);
        yPositions.clear();
        xPositions.clear();
    }

    boolean stopped;

    public PlantTreeGiftWaterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public void reset() {
        clearViews();

        stopped = false;
    }


    private Point placeView(View child) {
        //判断是否重复 否则重新生成一个
        boolean isRepeat = true;
        float cCenterX = 0, cCenterY = 0;
        int attempts = 1;
        while (isRepeat) {
            attempts++;
            // 如果出现重复位置则重新设置
            cCenterX = (float) (viewWidth * pickRatio(xRatios, usedXRatios));
            cCenterY = (float) (usableHeight * pickRatio(yRatios, usedYRatios));
            isRepeat = false;
            for (int k = 0; k < xPositions.size(); k++) {
                // The clash test is a box, not a circle: both gaps must be under minDistance. With
                // 90 px, a candidate 20 px right of and 60 px below an earlier item clashes.
                if (Math.abs(cCenterX - xPositions.get(k)) < minDistance && Math.abs(cCenterY - yPositions.get(k)) < minDistance) {
                    LogUtils.debug("中心点有重复");
                    isRepeat = true;
                    //循环中断
                    break;
                }
            }
            //防死循环
            if (attempts > 15) {
                LogUtils.debug("重复次数过多不再计算");
                isRepeat = false;
            }
        }

        xPositions.add(cCenterX);
        yPositions.add(cCenterY);
        // The child's top-left corner, not its centre, goes on the picked point. original_y
        // records that Y as the baseline that floatItems bobs around.
        child.setX(cCenterX);
        child.setY(cCenterY);
        child.setTag(R.string.original_y, child.getY());
        return (new Point((int) cCenterX, (int) cCenterY));
    }

    private double pickRatio(List<Float> source, List<Float> used) {
        // An empty pool is refilled before the pick, so the list is never indexed while empty. The
        // refill adds both the x and the y source lists, so the other pool can grow past its first
        // size.
        if (source.isEmpty()) refillRatios();
        float picked = source.get(random.nextInt(source.size()));
        source.remove((Float) picked);
        used.add(picked);

        return picked;
    }

    private void onGiftClicked(View view) {
        // Removing the item first takes it out of floatItems before the animation, and its Y at
        // the tap becomes the saved baseline.
        childViews.remove(view);
        view.setTag(R.string.original_y, view.getY());
        playDisappearAnimation(view);
    }
    private void pause() {
        stopped = true;
        // Passing this as the token drops only the callbacks and messages whose token is this
        // view. clearViews passes null instead, which drops all of them.
        handler.removeCallbacksAndMessages(this);
    }

    private void playDisappearAnimation(View view) {
        //soft fade out
        view.setAlpha(1);
        // Keyframes are spaced evenly over the 300 ms. The item swells to 1.5 at about 112 ms,
        // then shrinks to 0.2 while fading out.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.4f, 1.5f, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.4f, 1.5f, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleXAnim, scaleYAnim, fadeOutAnim);
        set.addListener(new GiftDisappearListener(this, view));
        set.start();
    }

    private void flyToCenter(View view, float left, float top) {
        float flightDistance = distance(new Point((int) left, (int) top), center);//获取起始点到终点的距离
        float giftX = center.x;//终点X坐标
        float giftY = center.y;//终点Y坐标

        // Both offsets are measured from the target. X is the spot minus the target and Y is the
        // target minus the spot, so the two use opposite signs.
        float offsetX = left - giftX;
        float offsetY = giftY - top;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A flight across the full diagonal takes 2 s, and shorter ones scale down. On a 1080 ×
        // 1920 view the diagonal is about 2203 px, so a spot at (108, 0) lies 1968 px from (540,
        // 1920) and flies for about 1787 ms.
        animator.setDuration((long) (2000f / diagonal * flightDistance));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new FlyUpdateListener(this, giftX, offsetX, giftY, offsetY, view));
        animator.start();
    }

    public float distance(Point source, Point dest) {
        float x = Math.abs(dest.x - source.x);
        float y = Math.abs(dest.y - source.y);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * progress drives alpha and both scales together.
     */
    final void applyTransform(View view, float progress, float translationY, float translationX) {
        // On Android, setX stores its value as translationX relative to the layout position. These
        // calls therefore replace the position set at placement rather than add to it.
        view.setTranslationY(translationY);
        view.setTranslationX(translationX);
        view.setAlpha(progress);
        view.setScaleY(progress);
        view.setScaleX(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

}
