/*
 * Drives the user's decoration screen: it loads a profile, buys a decoration for the signed-in
 * user, and puts one on or takes it off. Each result reaches the view only while one is attached.
 */
package com.evdeza.xchat_core.market.presenter;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.MyDecorationsView;

public class MyDecorationsPresent extends BaseMvpPresenter<MyDecorationsView> {
    public void getUserInfo(long uid) {
        ApiManage.getUserInfo(String.valueOf(uid), ViewCallback.of(this, MyDecorationsView::requestUserInfoSuccess,
                MyDecorationsView::showErrorInfo));
    }

    /** Buys or renews the decoration for the signed-in user; nothing without one. */
    public void buyDecoration(Decoration decoration) {
        if (decoration != null) {
            // A null target uid makes the purchase for the signed-in user, not a gift.
            DecorationModel.buy(decoration.id, null, ViewCallback.of(this, MyDecorationsView::buyDecorationSuccess,
                    MyDecorationsView::buyDecorationFailed));
        }
    }

    public void useDecoration(int id) {
        changeState(id, true);
    }

    public void cancelUseDecoration(int id) {
        changeState(id, false);
    }

    /**
     * Both toggles share this request; use maps to state 0 and cancel to 1, the codes the view's
     * success callback expects.
     */
    private void changeState(int id, boolean use) {
        DecorationModel.use(id, use, ViewCallback.of(this,
                (view, user) -> view.changeDecorationStateSuccess(user, use ? 0 : 1),
                (view, code, error) -> view.changeDecorationStateFailed(error)));
    }
}
