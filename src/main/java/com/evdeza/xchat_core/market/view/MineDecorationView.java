/*
 * Receives the user's decorations as title and item rows, or the failure's code and message.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;

import java.util.List;

public interface MineDecorationView extends MvpView {
    void requestSuccess(List<MineDecorationSection> result);

    void showError(int code, String msg);
}
