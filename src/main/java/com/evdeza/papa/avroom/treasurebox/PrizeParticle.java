package com.evdeza.papa.avroom.treasurebox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class PrizeParticle {

    /**
     * 要显示的奖品
     */
    private Bitmap bitmap;
    /**
     * 随机的目标位置
     */
    private double targetX;
    private double targetY;

    /**
     * 移动的x、y速度（分量）
     */
    private double velocityX;
    private double velocityY;
    /**
     * 缩放因子
     */
    private float scale = 0.0f;
    /**
     * 移动距离的分母
     */
    private double speedDivisor = 45;
    /**
     * 移动时的缩放大小因子
     */
    private double scaleStep;

    /**
     * 透明度
     */
    private int alpha = 6;

    private long startTime;
    /**
     * 平移与缩放
     */
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    private float x;
    private float y;

    /**
     * The bitmap must be non-null. Integer division applies to width / 2 and to the height terms.
     * targetX is negative if the bitmap is wider than width.
     */
    public PrizeParticle(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        x = width / 2;
        y = height - 150;
        //随机目标位置
        targetX = (Math.random() * (width - this.bitmap.getWidth()));
        targetY = (Math.random() * (height / 2 - this.bitmap.getHeight() / 2));

        // Moves from the bottom center toward the random target in about 45 frames. Example: width
        // 1080 and targetX 800 give (800 - 540) / 45 ≈ 5.8 px per frame.
        velocityX = (targetX - x) / speedDivisor;
        velocityY = (targetY - y) / speedDivisor;

        // 1 / 45 ≈ 0.022, so the scale reaches 1 after about 45 draws. The first frame draws at
        // scale 0.
        scaleStep = 1 / speedDivisor;

        startTime = System.currentTimeMillis();
    }

    public void draw(Canvas canvas) {
        matrix.reset();
        // The translate uses this frame's position before it is advanced below.
        matrix.preTranslate(x, y);

        //向目标位置移动
        if ((velocityX > 0.0 && targetX > x) || (velocityX < 0.0 && targetX < x)) {
            x += velocityX;
        }
        if (targetY < y) {
            y += velocityY;
        }

        if (scale < 1.0f) {
            matrix.preScale(scale, scale);
            scale = (float) (scale + scaleStep);
        }

        // Alpha runs 6, 16, … 246 over 25 draws and then stays at 246.
        if (alpha < 256) {
            paint.setAlpha(alpha);
            alpha += 10;
        }

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getStartTime() {
        return startTime;
    }
}
