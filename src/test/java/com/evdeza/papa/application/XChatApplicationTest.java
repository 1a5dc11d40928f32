/*
 * Checks what the application sets up at start, against the stub server. It asserts that every
 * core interface has an implementation in CoreManager and that the web base URL points at the stub
 * server. It also checks that an ApiManage call delivers both success and failure through
 * HttpCallback, that a screen's presenter is built and bound to it, and that signing in on the
 * sign-in screen reaches the auth core.
 */
package com.evdeza.papa.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.ui.login.ForgetPayPswActivity;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_core.im.notification.INotificationCore;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.im.sysmsg.ISysMsgCore;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.presenter.ForgetPayPswPresenter;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.praise.IPraiseCore;
import com.evdeza.xchat_core.realm.IRealmCore;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.withdraw.IWithdrawCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class XChatApplicationTest {

    /** Runs the main looper until the answer of a request has been delivered. */
    static void waitFor(AtomicReference<?> answer) {
        // Gives up after 10 seconds without failing; the caller's assert on the answer then
        // reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // idle() runs queued main-looper work, where the answer is delivered, and yield gives
            // other threads time to reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void startRegistersEveryCoreAndPointsHttpAtTheServer() {
        Class<?>[] cores = {IAuthCore.class, IUserCore.class, IIMLoginCore.class, IIMMessageCore.class,
                IIMRoomCore.class, ISysMsgCore.class, INotificationCore.class, IPayCore.class,
                IWithdrawCore.class, IPlayerCore.class, IFaceCore.class, IRealmCore.class, IFileCore.class,
                IShareCore.class, IPraiseCore.class};
        for (Class<?> core : cores) {
            // isInstance fails both when a core is not registered and when it doesn't implement
            // its interface.
            assertTrue(core.getName(), core.isInstance(CoreManager.getCore(core)));
        }
        assertEquals(TestServers.server().baseUrl(), UriProvider.JAVA_WEB_URL);
    }

    @Test
    public void apiCallReachesServerAndFailureCodeReachesOnFail() {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpCallback<UserInfo> callback = new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                answer.set(data);
            }

            @Override
            public void onFail(int code, String error) {
                // A failure is stored as "code:message", so one reference can hold either outcome.
                answer.set(code + ":" + error);
            }
        };
        ApiManage.getUserInfo("100002", callback);
        waitFor(answer);
        assertEquals("阿豆", ((UserInfo) answer.get()).getNick());

        // Cleared so waitFor waits for the second answer instead of returning at once with the
        // first.
        answer.set(null);
        ApiManage.getUserInfo("999", callback);
        waitFor(answer);
        // The stub server has no user with this uid, so the answer must start with code 404.
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).startsWith("404:"));
    }

    @Test
    public void screensPresenterIsCreatedFromItsAnnotation() {
        ForgetPayPswActivity activity = Robolectric.buildActivity(ForgetPayPswActivity.class).setup().get();
        assertTrue(activity.getMvpPresenter() instanceof ForgetPayPswPresenter);
        assertEquals(activity, activity.getMvpPresenter().getMvpView());
    }

    @Test
    public void coreNotificationReachesRegisteredScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((android.widget.EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        ((android.widget.EditText) activity.findViewById(R.id.et_password)).setText("654321");
        // Signs in as the second user. The loop below runs until the screen finishes itself, which
        // shows the core's success notice reached it.
        activity.findViewById(R.id.btn_login).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(activity.isFinishing());
        // The signed-in uid and a non-null ticket show the auth core kept the session.
        assertEquals(100002L, CoreManager.getCore(IAuthCore.class).getCurrentUid());
        assertNotNull(CoreManager.getCore(IAuthCore.class).getTicket());
    }
}
