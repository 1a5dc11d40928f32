/*
 * Asks DecorationModel for the car list of the given type and passes it to the view; a failure
 * hands on only its message and drops the code.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.CarView;

public class CarPresent extends BaseMvpPresenter<CarView> {
    /** type 5 the shop's cars, 6 the user's own. */
    public void requestCarList(int type) {
        DecorationModel.list("car", type, ViewCallback.of(this, CarView::requestCarListSuccess,
                (view, code, error) -> view.requestCarListFail(error)));
    }
}
