/*
 * Loads the headwear list of the given type from DecorationModel under kind "headwear" and passes
 * it to the view; failures reach the view without code or message.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.HeadWearView;

public class HeadWearPresent extends BaseMvpPresenter<HeadWearView> {
    /** type 5 the shop's, 6 the user's own. */
    public void requestHeadWearList(int type) {
        DecorationModel.list("headwear", type, ViewCallback.of(this, HeadWearView::requestHeadWearListSuccess,
                (view, code, error) -> view.requestHeadWearListFail()));
    }
}
