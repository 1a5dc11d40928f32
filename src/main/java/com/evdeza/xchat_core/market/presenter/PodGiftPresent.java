/*
 * Loads the gift list from DecorationModel.podGifts for the view; a failure drops both code and
 * message.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.PodGiftView;

public class PodGiftPresent extends BaseMvpPresenter<PodGiftView> {
    public void requestPodGiftList() {
        DecorationModel.podGifts(ViewCallback.of(this, PodGiftView::requestGiftListSuccess,
                (view, code, error) -> view.requestGiftListFail()));
    }
}
