/*
 * Covers three outputs of LogModel: a local log file in the app log directory with its cleanup,
 * statistics posted to the server, and uploads to LOGClient under project and store papa-app with
 * a cached token. log builds an INFO entry on the statistic topic with one key. Upload tests sign
 * in first, then compare the entries LOGClient holds and the rows in the server's logTokens table.
 */
package com.evdeza.xchat_core.statistic;

import static com.evdeza.papa.ui.setting.SettingTestSupport.signIn;
import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.sdk.LOGClient;
import com.blankj.utilcode.util.FileIOUtils;
import com.evdeza.papa.libcommon.utils.DateUtils;
import com.evdeza.xchat_core.statistic.protocol.LogProtocol;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.feiyou666.tangdou.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class LogModelTest {
    private static LogWrapper log(String value) {
        return LogFactory.create(LogProtocol.LogLevel.INFO, LogProtocol.Topic.STATISTIC, null).append("k", value);
    }

    @Test
    public void localLogIsWrittenAndDeletedOnceSevenNewerFilesExist() throws Exception {
        LogModel model = new LogModel();
        // The file is named papa-<date>.log and written asynchronously, so its text is polled.
        model.logToLocalFile(log("本地日志"));
        File dir = BasicConfig.INSTANCE.getAppLogDir();
        File today = new File(dir, "papa-" + DateUtils.getDateStr() + ".log");
        waitUntil(() -> String.valueOf(FileIOUtils.readFile2String(today)).contains("本地日志"));
        // With only today's file present, cleanup deletes nothing and reports false.
        assertFalse(model.deleteLogFiles().blockingGet());
        // Today's file is made the oldest, at 1000 ms after the epoch. With seven newer files
        // beside it, the eight files trigger deletion of the oldest, so cleanup reports true and
        // today's file is gone.
        today.setLastModified(1000);
        for (int i = 0; i < 7; i++) assertTrue(new File(dir, "papa-" + i + ".log").createNewFile());
        assertTrue(model.deleteLogFiles().blockingGet());
        assertFalse(today.exists());
    }

    @Test
    public void statisticsReachServerAndFailureCarriesServerMessage() {
        signIn("13800000001", "123456");
        Map<String, String> params = new HashMap<>();
        params.put("event", "open_app_success");
        // The server answers 成功 and records the event with the signed-in uid 100001.
        new LogModel().sendStatisticToService(params).test().awaitDone(10, TimeUnit.SECONDS).assertValue("成功");
        assertEquals("100001", TestServers.server().store.find("records", "event", "open_app_success").get("uid").getAsString());
        params.remove("event");
        params.put("label", "x");
        // Without event, the error carries the server's own message text.
        new LogModel().sendStatisticToService(params).test().awaitDone(10, TimeUnit.SECONDS).assertErrorMessage("缺少参数 event");
    }

    @Test
    public void logUploadTakesTokenOnceAndReusesIt() {
        signIn("13800000001", "123456");
        LogModel model = new LogModel();
        // The count is taken first, so only this test's uploads are compared.
        int before = LOGClient.stored("papa-app", "papa-app").size();
        model.sendAliyunLog(log("1"));
        waitUntil(() -> LOGClient.stored("papa-app", "papa-app").size() == before + 1);
        model.sendAliyunLog(log("2"));
        waitUntil(() -> LOGClient.stored("papa-app", "papa-app").size() == before + 2);
        // Two uploads left one token row, so the second upload reused the token cached by the
        // first.
        assertEquals(1, TestServers.server().store.table("logTokens").size());
        assertEquals("statistic", LOGClient.stored("papa-app", "papa-app").get(before).getTopic());
    }

    @Test
    public void tokenTheLogServiceRefusesIsDroppedAndTheNextLogTakesANewOne() throws Exception {
        signIn("13800000001", "123456");
        LogModel model = new LogModel();
        // Reflection plants an empty token in the private cache field, bypassing the normal token
        // fetch.
        Field cached = LogModel.class.getDeclaredField("mAliyunLogToken");
        cached.setAccessible(true);
        // Credentials the log service no longer takes, as once the temporary ones expire.
        AliyunLogToken expired = new AliyunLogToken();
        cached.set(model, expired);
        int before = LOGClient.stored("papa-app", "papa-app").size();
        model.sendAliyunLog(log("1"));
        // The wait ends once the cache no longer holds the planted token, either cleared or
        // replaced.
        waitUntil(() -> {
            try {
                return cached.get(model) != expired;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        model.sendAliyunLog(log("2"));
        waitUntil(() -> LOGClient.stored("papa-app", "papa-app").size() == before + 1);
        // One more entry and a single token row show that the second log fetched a fresh token and
        // was uploaded with it.
        assertEquals(1, TestServers.server().store.table("logTokens").size());
    }
}
