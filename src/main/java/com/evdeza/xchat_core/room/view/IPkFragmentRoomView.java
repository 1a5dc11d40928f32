/*
 * Adds to the shared room view the answers of the PK switch and PK ranking requests. Each arrives
 * as a success with its bean, or as a failure with the server's code and message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;

/** The PK room screen: the room's views and the PK state and scores. */
public interface IPkFragmentRoomView extends IRoomFragmentView {

    void requestFindPkSwitchSuccess(FindPkSwitchBean findPkSwitchBean);

    void requestFindPkSwitchFaile(int code, String message);

    void requestPkRoomTopInfoSuccess(FindPkRankingListBean findPkRankingListBean);

    void requestPkRoomTopInfoFaile(int code, String message);
}
