/*
 * An Rx error callback. accept always logs the failure, and it posts a short toast only when built
 * with showToast true and an app context is set.
 */
package com.evdeza.xchat_core.utils.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evdeza.xchat_framework.util.config.BasicConfig;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Logs a request's error; with showToast it also tells the user (on the main thread).
 */
public class ErrorConsumer implements Consumer<Throwable> {
    private static final String TAG = "ErrorConsumer";
    private final boolean showToast;

    public ErrorConsumer() {
        this(false);
    }

    public ErrorConsumer(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        Log.e(TAG, "request failed", throwable);
        // Without a context there is nothing to build the toast with, so accept stops after
        // logging.
        if (!showToast || BasicConfig.INSTANCE.getAppContext() == null) {
            return;
        }
        // HTTP and I/O failures, and errors without a message, get the fixed network error text.
        // Any other error shows its own message, such as the server text that RxHelper puts into
        // its exceptions.
        String message = throwable instanceof HttpException || throwable instanceof IOException
                || TextUtils.isEmpty(throwable.getMessage()) ? "网络错误,请稍后再试..." : throwable.getMessage();
        // The toast is posted to the main looper rather than shown here, because accept can run on
        // a background thread and a Toast needs a looper thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
