/*
 * Receives the patch SDK's lifecycle callbacks and writes each stage to the error log under a
 * single tag. Nothing here downloads, applies or rolls back a patch.
 */
package com.evdeza.papa.application;

import com.evdeza.papa.utils.LogUtils;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

/**
 * Logs what happens to a hot-fix patch; downloading and applying stay manual (see initBugly).
 */
public class HotfixPatchListener implements BetaPatchListener {
    private static final String TAG = "HotfixPatchListener";
    /**
     * Read only when a patch applies, to put the package name into that log line.
     */
    private final XChatApplication application;

    public HotfixPatchListener(XChatApplication application) {
        this.application = application;
    }

    @Override
    public void onPatchReceived(String patchFile) {
        LogUtils.error(TAG, "patch received: " + patchFile);
    }

    /**
     * Progress reports (bytes saved out of the total) are ignored, and only the outcome of a
     * download is logged.
     */
    @Override
    public void onDownloadReceived(long savedLength, long totalLength) {
    }

    @Override
    public void onDownloadSuccess(String msg) {
        LogUtils.error(TAG, "patch downloaded: " + msg);
    }

    @Override
    public void onDownloadFailure(String msg) {
        LogUtils.error(TAG, "patch download failed: " + msg);
    }

    @Override
    public void onApplySuccess(String msg) {
        LogUtils.error(TAG, "patch applied in " + application.getApplication().getPackageName() + ": " + msg);
    }

    @Override
    public void onApplyFailure(String msg) {
        LogUtils.error(TAG, "patch failed: " + msg);
    }

    @Override
    public void onPatchRollback() {
        LogUtils.error(TAG, "patch rolled back");
    }
}
