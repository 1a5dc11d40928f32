package com.evdeza.xchat_core.file;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

import java.io.File;

/**
 * Files the app sends to the server; results arrive through IFileCoreClient.
 */
public interface IFileCore extends CoreProxy {

    /**
     * onUpload(address of the stored file) or onUploadFail.
     */
    void upload(File file);
}
