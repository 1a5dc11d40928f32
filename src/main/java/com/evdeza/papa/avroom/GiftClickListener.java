/*
 * A single callback that the user card's gift item calls to open the gift dialog.
 */
package com.evdeza.papa.avroom;

import com.evdeza.xchat_core.gift.GiftInfo;

/** "送礼物" on a user card: the gift dialog for targetUid (giftInfo and count preset when known). */
public interface GiftClickListener {
    void onGiftClick(GiftInfo giftInfo, long targetUid, int batchGiftCount, String targetUserName);
}
