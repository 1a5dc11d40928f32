/*
 * The three outcomes of a room share; ShareCoreImpl calls exactly one per shareRoom.
 */
package com.evdeza.xchat_core.share;

/**
 * Callbacks of IShareCore, received by @CoreClient(coreClientClass = IShareCoreClient.class)
 * methods.
 */
public interface IShareCoreClient {
    void onShareRoom();

    void onShareRoomFail();

    void onShareRoomCancel();
}
