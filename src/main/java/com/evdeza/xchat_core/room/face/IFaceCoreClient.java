/*
 * Delivers the faces thrown in a room, several at a time as a list.
 */
package com.evdeza.xchat_core.room.face;

import java.util.List;

/**
 * Callbacks about room faces, received by @CoreClient(coreClientClass = IFaceCoreClient.class)
 * methods.
 */
public interface IFaceCoreClient {
    void onReceiveFace(List<FaceReceiveInfo> receiveInfos);
}
