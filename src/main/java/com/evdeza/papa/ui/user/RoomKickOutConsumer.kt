/*
 * Rx consumer of room events for UserInfoActivity. It hides the room text view only for a kick-out
 * event whose reason is that the chat room is no longer valid. Null events, other events and other
 * kick-out reasons are ignored.
 */
package com.evdeza.papa.ui.user

import android.view.View
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.evdeza.xchat_core.manager.RoomEvent
import io.reactivex.functions.Consumer

internal class RoomKickOutConsumer(val activity: UserInfoActivity) : Consumer<RoomEvent> {

    override fun accept(roomEvent: RoomEvent?) {
        if (roomEvent != null && roomEvent.event == RoomEvent.KICK_OUT_ROOM) {
            val reason = roomEvent.reason
            // 聊天室已失效时隐藏房间入口
            if (reason != null && reason.reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                activity.getRoomText()!!.visibility = View.GONE
            }
        }
    }
}
