/*
 * Drives PlantTreeGiftWaterView's floating prize items on the main looper, one step about every 30
 * ms. A weak reference lets the view be collected while the loop is still pending.
 */
package com.evdeza.papa.avroom.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Message 1 moves the prize items one step and comes back after a frame, until the view stops. */
class WaterMessageHandler extends Handler {
    private final WeakReference<PlantTreeGiftWaterView> viewRef;

    WaterMessageHandler(PlantTreeGiftWaterView view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        PlantTreeGiftWaterView view = viewRef.get();
        // The loop ends when the view has been collected or stopped, or when the message is not 1.
        if (msg.what != 1 || view == null || view.stopped) return;
        view.floatItems();
        // Posts itself again, so one message 1 keeps the loop running until the checks above end
        // it.
        sendEmptyMessageDelayed(1, 30);
    }
}
