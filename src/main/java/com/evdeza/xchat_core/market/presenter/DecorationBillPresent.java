/*
 * Loads one page of decoration bills from DecorationModel for the view; a failure passes neither
 * code nor message, so the view learns only that the request failed.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.DecorationBillView;

public class DecorationBillPresent extends BaseMvpPresenter<DecorationBillView> {
    /** type 0 the user's purchases, 1 what others gave; page from 1. */
    public void requestDecorationBillList(int type, int page) {
        DecorationModel.bills(type, page, ViewCallback.of(this, DecorationBillView::requestBillListSuccess,
                (view, code, error) -> view.requestBillListFail()));
    }
}
