/*
 * Two callbacks that the core broadcasts by method name as a string, so renaming either one
 * silently stops delivery.
 */
package com.evdeza.xchat_core.file;

/**
 * Callbacks of IFileCore, received by @CoreClient(coreClientClass = IFileCoreClient.class) methods.
 */
public interface IFileCoreClient {
    void onUpload(String url);

    void onUploadFail();
}
