/*
 * Reads a file into Base64 on an io thread, posts it through FileApi, and reports the outcome on
 * the main thread by broadcasting to registered IFileCoreClient methods. Every failure ends in the
 * same onUploadFail broadcast with no detail, whether it is a missing file, a read error, a
 * network error or a non-200 envelope.
 */
package com.evdeza.xchat_core.file;

import android.util.Base64;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads files to the server, reading them off the main thread.
 */
public class FileCoreImpl implements IFileCore {
    private FileApi api;

    private FileApi api() {
        if (api == null) {
            api = ServiceCreator.create(FileApi.class);
        }
        return api;
    }

    @Override
    public void upload(File file) {
        // fromCallable defers the read until subscription, so with subscribeOn below the disk read
        // and the request both run on the io scheduler.
        Single.fromCallable(() -> read(file))
                .flatMap(content -> api().upload(file.getName(), content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    // A success envelope without data also counts as a failure.
                    if (error == null && result.isSuccess() && result.getData() != null) {
                        CoreManager.notifyClients(IFileCoreClient.class, "onUpload", result.getData());
                    } else {
                        CoreManager.notifyClients(IFileCoreClient.class, "onUploadFail");
                    }
                });
    }

    private static String read(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }
}
