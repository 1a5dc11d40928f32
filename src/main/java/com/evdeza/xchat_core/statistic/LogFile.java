/*
 * Manages the app's local log directory. Each log is appended to one file per date string, named
 * papa- plus DateUtils.getDateStr() plus .log, and the file is created on first write.
 * sortLogFileByLastModified orders the directory newest first, and deleteLogFiles relies on that
 * order to trim beyond seven files. zipLogFiles runs that trim and then zips the whole directory
 * into a dated archive located through FileHelper.
 */
package com.evdeza.xchat_core.statistic;

import androidx.annotation.Keep;

import com.evdeza.papa.libcommon.utils.DateUtils;
import com.evdeza.papa.libcommon.utils.FileUtils;
import com.evdeza.papa.libcommon.utils.ZipUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 管理本地日志文件
 */
@Keep
final class LogFile {
    private static final String PREFIXION = "papa-";
    private static final String SUFFIX = ".log";
    private static final String SUFFIX_ZIP = ".zip";
    private static final String ZIP_PREFIXION = "papa-android-log";
    /**
     * Number of newest files kept: indices 0 to 6 of the newest-first listing are never deleted.
     */
    private static final int MAX_LOG_FILE = 7;

    /**
     * 删除超出7个之外的最新一个日志文件
     */
    static boolean deleteLogFiles() {
        // Files arrive newest first. With ten files, indices 7, 8 and 9 are candidates, but the
        // loop stops after the first one that exists, so only index 7 is removed per call. Returns
        // false when seven or fewer files are present or the directory is unusable.
        File[] files = sortLogFileByLastModified();
        if (files == null || files.length <= MAX_LOG_FILE) return false;
        boolean result = false;
        for (int i = 0; i < files.length; i++) {
            if (i > MAX_LOG_FILE - 1) {
                File file = files[i];
                if (file.exists()) {
                    result = file.delete();
                    if (result) {
                        LogUtils.info("删除多余7个日志记录文件成功：" + file.getAbsolutePath());
                    }
                    break;
                }
            }
        }
        return result;
    }

    private static File getLogFile() throws IOException {
        // A missing file is created here. A false result from createNewFile is only logged, not
        // thrown, and the file is returned either way.
        File file = new File(BasicConfig.INSTANCE.getAppLogDir(), getLogStrFile());
        if (!file.exists()) {
            boolean success = file.createNewFile();
            LogUtils.info("创建日志文件:" + file.getAbsolutePath() + (success ? "成功" : "失败"));
        }
        return file;
    }

    private static String getLogStrFile() {
        return PREFIXION + DateUtils.getDateStr() + SUFFIX;
    }

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + DateUtils.getDateStr() + SUFFIX_ZIP;
    }

    static File[] sortLogFileByLastModified() {
        File dir = BasicConfig.INSTANCE.getAppLogDir();
        // Returns null, not an empty array, when the configured directory is absent or is not a
        // directory; deleteLogFiles checks for this.
        if (dir == null || !dir.isDirectory() || !dir.exists()) return null;
        File[] files = dir.listFiles();
        Arrays.sort(files, new LogFileComparator());
        return files;
    }

    /**
     * 写入日志文件
     * @param log 日志信息
     */
    static void writeLog(String log) throws IOException {
        FileUtils.write(getLogFile(), log);
    }

    /**
     * 压缩日志文件为 zip
     */
    static String zipLogFiles() {
        // 删除旧的日志文件
        deleteLogFiles();
        // 先生成压缩文件
        File file = FileHelper.getFile(BasicConfig.INSTANCE.getAppContext(), getLogZipStrFile());
        // The zip source is the entire log directory, not only the current day's file.
        return ZipUtils.zip(BasicConfig.INSTANCE.getAppLogDir().getAbsolutePath(), file.getAbsolutePath());
    }

    /**
     * Orders by lastModified descending: the more recently modified file compares as smaller, so
     * it sorts first.
     */
    private static class LogFileComparator implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            if (f1.lastModified() > f2.lastModified()) {
                return -1;
            } else if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
