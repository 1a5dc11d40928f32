/*
 * An enum singleton holding process-wide settings, whose fields are null until their setters run.
 * The order of setup matters. setAppContext must come before setRootDir, which reads the context's
 * files directory. setRootDir must come before the other directory setters, which build under
 * rootDir. dir creates each directory as it is set.
 */
package com.evdeza.xchat_framework.util.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The app-wide settings that the Application fills in at start: context, channel and directories.
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;
    private String channel;
    private File rootDir;
    private File logDir;
    private File configDir;
    private File voiceDir;
    private File cacheDir;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }


    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The root directory is named relative to the app's files directory; the other directories
     * relative to the root.
     */
    public void setRootDir(String name) {
        // This throws NullPointerException if setAppContext has not run yet.
        rootDir = dir(appContext.getFilesDir(), name);
    }

    public void setLogDir(String name) {
        // Before setRootDir, rootDir is null, and new File(null, name) gives a bare relative path.
        logDir = dir(rootDir, name);
    }

    public void setConfigDir(String name) {
        configDir = dir(rootDir, name);
    }

    public void setVoiceDir(String name) {
        voiceDir = dir(rootDir, name);
    }

    public void setCacheDir(String name) {
        cacheDir = dir(rootDir, name);
    }

    public File getLogDir() {
        return logDir;
    }

    /**
     * Returns the same directory as getLogDir.
     */
    public File getAppLogDir() {
        return logDir;
    }

    public boolean isDebuggable() {
        // This is false before setAppContext, so early callers see a non-debuggable build.
        return appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns "" instead of throwing when the package is not found.
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        // An existing directory is left as it is, and the File is returned whether or not mkdirs
        // managed to create it.
        dir.mkdirs();
        return dir;
    }
}
