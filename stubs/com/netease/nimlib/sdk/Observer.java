/* Stand-in for the NetEase NIM SDK (not served here): a listener of IM events, called on the main thread. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
