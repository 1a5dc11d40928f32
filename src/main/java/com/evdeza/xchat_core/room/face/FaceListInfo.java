/*
 * The data part of FaceResult; its list may be null, which FaceCoreImpl checks before using it.
 */
package com.evdeza.xchat_core.room.face;

import java.util.List;

/**
 * The server's face list.
 */
public class FaceListInfo {
    private List<FaceInfo> faces;

    public List<FaceInfo> getFaces() {
        return faces;
    }
}
