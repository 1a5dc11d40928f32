/*
 * Carries one chat-room event as a mutable bag: a code plus whichever payload fields that code
 * uses. Producers build it with new RoomEvent().setEvent(code) and chained setters that return
 * this, then push it on the shared observable. Subscribers switch on getEvent() and read only the
 * fields their code fills; the others stay null or 0.
 */
package com.evdeza.xchat_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;

import java.util.List;

/**
 * One event of the chat room the app is in, on IMNetEaseManager.getChatRoomEventObservable().
 * Codes IMNetEaseManager posts (from the IM service, or from custom attachments by first/second):
 * <pre>
 *  1 entered the IM chat room of AvRoomDataManager's current room
 *  2 put out of that room (getReason)
 *  4 asked down from the mic (8/82 to this user; message, micPosition)
 *  5 taken up onto a mic (8/81 to this user; micPosition)
 *  6 queue key offered: someone is up on mic micPosition (account)
 *  8 a member was put out of the room (account)
 *  9 queue key taken out: mic micPosition left (account)
 * 10 room settings or notice changed (20, 31)
 * 73 box prize for everyone (27/272)      75 global notice (27/271)
 * 76 gift sent in the room (30/301, getGiftSendAttachment)
 * 78 member entrance (34)                  79 decoration state changed (36)
 * 80 decorations seen (noticeDecorationToExpireRead)
 * 82 decoration received (35/353)          1002 member profile updated (35/351, 35/352)
 * 1003 hat gifts changed (30/302)          1008 tree planting progress (27/274)
 * 2001 mics changed (38/381-383, micPosition)
 * </pre>
 * Others post 3 (KickModel), 16 (not enough gold) and 20 (entering failed) themselves; the
 * attachment of a code is in getCustomAttachment.
 */
public class RoomEvent {
    /**
     * Only some codes have names here. Codes 3, 11, 16, 20 and 39 are posted as bare numbers, so a
     * search for a code must look for both forms.
     */
    public static final int ENTER_ROOM = 1;
    public static final int KICK_OUT_ROOM = 2;
    public static final int KICK_DOWN_MIC = 4;
    public static final int INVITE_UP_MIC = 5;
    public static final int UP_MIC = 6;
    public static final int MEMBER_KICKED = 8;
    public static final int DOWN_MIC = 9;
    public static final int ROOM_INFO_UPDATE = 10;
    public static final int GLOBAL_BOX_PRIZE = 73;
    public static final int GLOBAL_NOTICE = 75;
    public static final int GIFT_SEND = 76;
    public static final int MEMBER_ENTRANCE = 78;
    public static final int DECORATION_UNREAD = 79;
    public static final int DECORATION_READ = 80;
    public static final int DECORATION_RECEIVED = 82;
    public static final int USER_INFO_UPDATE = 1002;
    public static final int HAT_GIFT_REFRESH = 1003;
    public static final int PLANT_TREE = 1008;
    public static final int MIC_REFRESH = 2001;

    /**
     * Stays 0 when setEvent is never called, and no code here uses 0.
     */
    private int event;
    private ChatRoomMessage chatRoomMessage;
    private ChatRoomKickOutEvent reason;
    private String account;
    /**
     * The default 0 is also a real seat, so this field only means something for codes that set it
     * (4, 5, 6, 9, 2001).
     */
    private int micPosition;
    private int posState;
    private List<Integer> micPositionList;
    /**
     * A generic attachment; readers check its type with instanceof before casting, as
     * MicApiInfoManager does for 2001.
     */
    private CustomAttachment customAttachment;
    /**
     * A separate field from customAttachment, read for code 76.
     */
    private GiftSendAttachment giftSendAttachment;

    public int getEvent() {
        return event;
    }

    /**
     * Any int is accepted as is; returning this lets the payload setters follow in one chain.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    public RoomEvent setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
        return this;
    }

    public GiftSendAttachment getGiftSendAttachment() {
        return giftSendAttachment;
    }

    public RoomEvent setGiftSendAttachment(GiftSendAttachment giftSendAttachment) {
        this.giftSendAttachment = giftSendAttachment;
        return this;
    }
}
