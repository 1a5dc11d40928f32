/*
 * Results of PraiseCoreImpl's requests, sent on the main thread: success carries the target uid,
 * failure a message text.
 */
package com.evdeza.xchat_core.praise;

/**
 * Callbacks of IPraiseCore, received by @CoreClient(coreClientClass = IPraiseCoreClient.class)
 * methods.
 */
public interface IPraiseCoreClient {
    void onPraise(long uid);

    void onPraiseFail(String error);

    void onCancelPraise(long uid);

    void onCancelPraiseFail(String error);
}
