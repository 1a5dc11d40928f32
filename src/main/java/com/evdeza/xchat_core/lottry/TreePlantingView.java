/*
 * Callbacks TreePlantingPresenter uses. openBoxSuccess and repairKeySuccess carry back the
 * containerId their request was made with, while requestKeySuccess gets only the KeyInfo.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;

public interface TreePlantingView extends MvpView {

    void openBoxFail(String msg);
    void openBoxSuccess(OpenBoxResult result, int containerId);
    void repairKeyFail(int errorCode, String msg);
    void repairKeySuccess(KeyInfo result, int containerId);
    void requestKeySuccess(KeyInfo keyInfo);

}
