/*
 * Adds the normal room's own actions to RoomFragmentPresenter: the top-three list, the owner
 * taking a seat, and clearing charm by a room uid given as text.
 */
package com.evdeza.xchat_core.room.presenter;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.view.IPapaFragmentRoomView;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

/** The normal room screen (PapaRoomFragment). */
public class PapaFragmentRoomPresenter extends RoomFragmentPresenter<IPapaFragmentRoomView> {

    public void getRoomTopThree(long roomUid) {
        // A failure is toasted by callback; success reaches the view only while one is attached.
        ApiManage.request(ApiManage.getServiceInstance().getRoomTopThree(roomUid), callback(list -> {
            if (getMvpView() != null) {
                getMvpView().getTopThreeSuccess(list);
            }
        }));
    }

    /** The owner takes the owner's seat (-1). */
    public void upMicroRoomOwner(int micPosition, long uid) {
        // Does nothing when the user already sits at micPosition, so the owner is not sent up
        // twice.
        if (AvRoomDataManager.get().getMicPosition(uid) != micPosition) {
            upMicroPhone(micPosition, String.valueOf(uid), false);
        }
    }

    public void clearMicCharmValue(String roomUid) {
        // roomUid must be decimal digits; other text throws NumberFormatException before any
        // request is sent.
        clearCharm(Long.parseLong(roomUid));
    }
}
