/*
 * Retrofit GET of the whole face list, answered as one FaceResult.
 */
package com.evdeza.xchat_core.room.face;

import com.evdeza.xchat_core.bean.response.result.FaceResult;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The server's face path.
 */
public interface FaceApi {

    @GET("face/list")
    Single<FaceResult> getFaceList();
}
