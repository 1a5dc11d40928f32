/*
 * Loads tail lights (kind "taillight") of the given type from DecorationModel through the
 * headwear-named view methods; failures reach the view without code or message.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.TailLightView;

public class TailLightPresent extends BaseMvpPresenter<TailLightView> {
    /** type 5 the shop's, 6 the user's own. */
    public void requestHeadWearList(int type) {
        DecorationModel.list("taillight", type, ViewCallback.of(this, TailLightView::requestHeadWearListSuccess,
                (view, code, error) -> view.requestHeadWearListFail()));
    }
}
