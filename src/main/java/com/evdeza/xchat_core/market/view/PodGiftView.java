/*
 * Receives PodGiftPresent's gift list; a failure arrives without code or message.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.PodGift;

import java.util.List;

public interface PodGiftView extends MvpView {
    void requestGiftListFail();

    void requestGiftListSuccess(List<PodGift> giftList);
}
