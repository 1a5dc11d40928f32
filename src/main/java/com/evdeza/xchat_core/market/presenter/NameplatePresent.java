/*
 * Loads nameplates (kind "nameplate") of the given type from DecorationModel through the
 * headwear-named view methods; failures reach the view without code or message.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.NameplateView;

public class NameplatePresent extends BaseMvpPresenter<NameplateView> {
    /** type 5 the shop's, 6 the user's own. */
    public void requestHeadWearList(int type) {
        DecorationModel.list("nameplate", type, ViewCallback.of(this, NameplateView::requestHeadWearListSuccess,
                (view, code, error) -> view.requestHeadWearListFail()));
    }
}
