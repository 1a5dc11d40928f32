/*
 * Helpers shared by the profile tests: a polling wait that also advances the main looper's clock,
 * a sign-in as user 100001, a way to open UserInfoByNewActivity for a uid, and two readers that
 * ask the server over HTTP about a praise relation or a user row.
 */
package com.evdeza.papa.ui.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Steps the profile screens' tests share. */
public final class ProfileTesting {
    private ProfileTesting() {
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock 20 ms forward on each turn, so delayed posts also
            // run, which a plain idle would leave pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        // The condition is evaluated once more for the assertion, so it must give the same answer
        // when called repeatedly.
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /** Signs in as 100001. */
    public static void signIn() {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        waitUntil(() -> CoreManager.getCore(IAuthCore.class).isLogin());
    }

    /** The profile page of a user on its own screen, as a tap on a chat avatar opens it. */
    public static UserInfoByNewActivity openProfile(long uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoByNewActivity.class);
        // The uid goes into the userId extra as a long, and setup creates, starts and resumes the
        // screen before it is returned.
        return Robolectric.buildActivity(UserInfoByNewActivity.class, intent.putExtra("userId", uid)).setup().get();
    }

    /** Whether the server holds that uid praised other, asked over HTTP. */
    public static boolean serverPraised(long uid, long other) {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        // The answer is set from the reply's data in the subscription callback; waitUntil pumps
        // the looper until that callback has run.
        FollowModel.get().isPraised(uid, other).subscribe((result, error) -> answer.set(result.getData()));
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The user as the server holds it now, asked over HTTP. */
    public static UserInfo serverUser(long uid) {
        // blockingFirst waits on the calling thread for the first emission, so this reader needs
        // no looper pumping.
        return ApiManage.getServiceInstance().getUserInfo(String.valueOf(uid)).blockingFirst().getData();
    }
}
