/*
 * View fed by RoomPresenter: home banners and tab labels, error text, and the results of opening a
 * room or entering the user's own room.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.LabelInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IRoomView extends MvpView {

    /**
     * Called when the banner and tab request fails.
     */
    void loadFail();

    void setBanner(List<BannerInfo> list);

    void setTab(List<LabelInfo> labels);

    /**
     * 显示错误信息
     *
     * @param error 错误信息
     */
    void showErrorMessage(String error);

    /**
     * 查询首页房间的信息成功
     */
    void requestOpenRoomSuccess(RoomInfo data);

    /**
     * 进入自己的房间成功
     */
    void inMyselfRoomSuccess(long roomId);

}
