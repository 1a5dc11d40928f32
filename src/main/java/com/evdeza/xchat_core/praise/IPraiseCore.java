package com.evdeza.xchat_core.praise;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * Likes ("praise") of other users; results arrive through IPraiseCoreClient.
 */
public interface IPraiseCore extends CoreProxy {

    /**
     * onPraise(uid) or onPraiseFail.
     */
    void praise(long uid);

    /**
     * onCancelPraise(uid) or onCancelPraiseFail.
     */
    void cancelPraise(long uid);
}
