/*
 * Receives CarPresent's car list, or the failure's message without its code.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.List;

public interface CarView extends MvpView {
    void requestCarListFail(String msg);

    void requestCarListSuccess(List<Decoration> decorationList);
}
