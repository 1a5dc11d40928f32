/*
 * Receives NameplatePresent's list through headwear-named methods; a failure arrives without
 * detail.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.List;

public interface NameplateView extends MvpView {
    void requestHeadWearListFail();

    void requestHeadWearListSuccess(List<Decoration> list);
}
