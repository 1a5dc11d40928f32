/*
 * Fetches the face list once when created and keeps it in memory. Lookups scan the list by id. A
 * lookup starts another fetch only if the list is still empty and no fetch is running.
 */
package com.evdeza.xchat_core.room.face;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the server's face list; a failed fetch is tried again at the next lookup.
 */
public class FaceCoreImpl implements IFaceCore {
    /**
     * Replaced whole only by a successful answer that carries a list; a failure keeps the previous
     * list.
     */
    private List<FaceInfo> faces = new ArrayList<>();
    /**
     * True from the start of a fetch until its answer or error arrives, so lookups do not start a
     * second fetch.
     */
    private boolean loading;

    public FaceCoreImpl() {
        loadFaces();
    }

    private void loadFaces() {
        loading = true;
        ServiceCreator.create(FaceApi.class).getFaceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    // Cleared on success and on error alike, so a later lookup can retry.
                    loading = false;
                    if (error == null && result.isSuccess() && result.getData() != null
                            && result.getData().getFaces() != null) {
                        faces = result.getData().getFaces();
                    }
                });
    }

    @Override
    public FaceInfo findFaceInfoById(int faceId) {
        for (FaceInfo face : faces) {
            if (face.getId() == faceId) {
                return face;
            }
        }
        // An id missing from a loaded list does not trigger a refetch; only an empty list does.
        if (faces.isEmpty() && !loading) {
            loadFaces();
        }
        return null;
    }
}
