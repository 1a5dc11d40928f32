/*
 * Holds the state of the voice room the user is in as one shared instance, with public fields open
 * to direct writes. Query methods answer questions about the signed-in user against those fields.
 * The owner, manager and mic checks all compare uids as decimal strings, and they read the
 * signed-in uid from IAuthCore through CoreManager on every call. Mics are keyed by position in a
 * SparseArray, so a lookup by position is direct while a lookup by user scans every mic.
 */
package com.evdeza.xchat_core.manager;

import android.graphics.Point;
import android.util.SparseArray;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room the user is in: the room, its mics and managers, and the answers drawn from
 * them about the signed-in user. Read and written on the main thread.
 */
public class AvRoomDataManager {
    /**
     * getMicPosition of a user on no mic (below the owner's mic, -1).
     */
    public static final int NOT_ON_MIC = Integer.MIN_VALUE;

    /**
     * Created eagerly with the class, so get never returns null and needs no locking.
     */
    private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();

    /**
     * The room the user is in; null when in none.
     */
    public RoomInfo mCurrentRoomInfo;
    /**
     * The mics by position (-1 the owner's), each with the user on it.
     */
    public final SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /**
     * The room's managers (their accounts are uids).
     */
    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    /**
     * Where each mic is on screen, by position.
     */
    public SparseArray<Point> mMicPointMap = new SparseArray<>();
    /**
     * Whether gift and car effects are shown in the room.
     */
    public boolean mIsNeedGiftEffect = true;
    /**
     * Whether the user's mic is to be opened once they are up on a mic.
     */
    public boolean mIsNeedOpenMic;
    /**
     * Whether the home's recommended rooms are to be loaded again.
     */
    public boolean shouldReloadRecommends;
    /**
     * Whether the last change of the room's settings was made by the user.
     */
    public boolean haveSelfChange;

    private AvRoomDataManager() {
    }

    public static AvRoomDataManager get() {
        return INSTANCE;
    }

    /**
     * Whether the signed-in user owns the current room.
     */
    public boolean isRoomOwner() {
        return isRoomOwner(String.valueOf(currentUid()));
    }

    /**
     * Whether the user uid owns the current room.
     */
    public boolean isRoomOwner(String uid) {
        // Compares text, not numbers: for a room uid 1001 the argument must be exactly "1001", so
        // "01001" does not count as the owner.
        return mCurrentRoomInfo != null && String.valueOf(mCurrentRoomInfo.getUid()).equals(uid);
    }

    /**
     * Whether account is the signed-in user.
     */
    public boolean isOwner(String account) {
        // Account strings from the IM service are compared with the signed-in uid written as
        // decimal text.
        return String.valueOf(currentUid()).equals(account);
    }

    /**
     * Whether the signed-in user is a manager of the current room.
     */
    public boolean isRoomAdmin() {
        // With no current room there are no manager rights, even if a manager list is still held.
        if (mCurrentRoomInfo == null || mRoomManagerList == null) {
            return false;
        }
        String account = String.valueOf(currentUid());
        for (ChatRoomMember member : mRoomManagerList) {
            if (account.equals(member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnMic(long uid) {
        return getMicPosition(uid) != NOT_ON_MIC;
    }

    /**
     * The position of the mic the user uid is on, or NOT_ON_MIC.
     */
    public int getMicPosition(long uid) {
        // Scans the occupied mics and returns the key of the first one holding this user, which
        // may be -1 for the owner's mic. NOT_ON_MIC is Integer.MIN_VALUE, so it never clashes with
        // -1.
        String userId = String.valueOf(uid);
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            // Empty mics, with no queueInfo or no userInfoBean, are skipped.
            if (queueInfo != null && queueInfo.userInfoBean != null && userId.equals(queueInfo.userInfoBean.userId)) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return NOT_ON_MIC;
    }

    /**
     * The mic at micPosition, or null when the room has none there.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    /**
     * Read fresh on each call, so a change of signed-in user shows at once in every answer.
     */
    private static long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }
}
