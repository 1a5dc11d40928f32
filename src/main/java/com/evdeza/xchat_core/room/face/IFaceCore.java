package com.evdeza.xchat_core.room.face;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * The room faces, fetched from the server when the core is made.
 */
public interface IFaceCore extends CoreProxy {

    /**
     * The face with that id, or null (also while the list is not yet fetched).
     */
    FaceInfo findFaceInfoById(int faceId);
}
