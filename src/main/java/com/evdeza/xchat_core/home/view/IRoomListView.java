/*
 * Receives the outcome of RoomListPresenter.getData, with one success and one failure callback for
 * each request type: first load, refresh and load more.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.RoomListItem;

import java.util.List;

public interface IRoomListView extends MvpView {

    void loadFirstSuccess(List<RoomListItem> data);

    void loadFirstFail();

    void refreshSuccess(List<RoomListItem> data);

    void refreshFail();

    void loadMoreSuccess(List<RoomListItem> data);

    void loadMoreFail();
}
