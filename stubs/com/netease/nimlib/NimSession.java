/* Stand-in for the NetEase NIM SDK (not served here): one client of the in-process IM service: the account it is signed
   in with, its attachment parser, its listeners and its services. NIMClient uses the process's
   default client; NimServer.newClient() makes more, so that two accounts can talk in one process. */
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.systemmessage.SystemMessage;
import com.netease.nimlib.sdk.systemmessage.SystemMessageObserver;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimSession implements OnlineClient {
    private static final String TAG = "NimSession";
    private static volatile NimSession current;
    private static Handler mainHandler;

    final NimCloud cloud;
    /** Guarded by cloud: the signed-in account (null when signed out), its state and its rooms. */
    String account;
    StatusCode status = StatusCode.UNLOGIN;
    final Set<String> rooms = new LinkedHashSet<>();
    private volatile MsgAttachmentParser parser;

    final List<Observer<StatusCode>> onlineStatusObservers = new CopyOnWriteArrayList<>();
    final List<Observer<List<OnlineClient>>> otherClientsObservers = new CopyOnWriteArrayList<>();
    final List<Observer<LoginSyncStatus>> loginSyncObservers = new CopyOnWriteArrayList<>();
    final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    final List<Observer<List<RecentContact>>> recentContactObservers = new CopyOnWriteArrayList<>();
    final List<Observer<CustomNotification>> customNotificationObservers = new CopyOnWriteArrayList<>();
    final List<Observer<SystemMessage>> systemMessageObservers = new CopyOnWriteArrayList<>();
    final List<Observer<List<ChatRoomMessage>>> roomReceiveObservers = new CopyOnWriteArrayList<>();
    final List<Observer<ChatRoomKickOutEvent>> roomKickObservers = new CopyOnWriteArrayList<>();
    final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();

    private final Map<Class<?>, Object> services = new HashMap<>();

    NimSession(NimCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * Makes a new default client of the current service (NIMClient.init).
     */
    public static NimSession startDefault() {
        current = new NimSession(NimCloud.get());
        return current;
    }

    public static NimSession current() {
        NimSession session = current;
        if (session == null) {
            throw new IllegalStateException("NIMClient.init has not been called");
        }
        return session;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                service = create(clazz);
                services.put(clazz, service);
            }
            return (T) service;
        }
    }

    private Object create(Class<?> clazz) {
        if (clazz == AuthService.class) {
            return new NimServices.Auth(this);
        } else if (clazz == AuthServiceObserver.class) {
            return new NimServices.AuthObserver(this);
        } else if (clazz == MsgService.class) {
            return new NimServices.Msg(this);
        } else if (clazz == MsgServiceObserve.class) {
            return new NimServices.MsgObserve(this);
        } else if (clazz == ChatRoomService.class) {
            return new NimServices.ChatRoom(this);
        } else if (clazz == ChatRoomServiceObserver.class) {
            return new NimServices.ChatRoomObserver(this);
        } else if (clazz == SystemMessageObserver.class) {
            return new NimServices.SystemMessages(this);
        } else if (clazz == FriendService.class || clazz == UserService.class) {
            return new NimFriends(this);
        }
        // Only the services listed above are available; asking for any other, such as TeamService,
        // throws here, while the NIM SDK's NIMClient.getService also returns those.
        throw new IllegalArgumentException("the IM stand-in has no service " + clazz.getName());
    }

    public StatusCode getStatus() {
        synchronized (cloud) {
            return status;
        }
    }

    /**
     * Null when signed out.
     */
    public String getAccount() {
        synchronized (cloud) {
            return account;
        }
    }

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return cloud.login(this, info);
    }

    void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * Null without a parser, for text the parser cannot read, or when the parser fails.
     */
    MsgAttachment parseAttachment(String text) {
        MsgAttachmentParser reader = parser;
        if (reader == null || text == null) {
            return null;
        }
        try {
            return reader.parse(text);
        } catch (RuntimeException e) {
            Log.w(TAG, "attachment not readable: " + text, e);
            return null;
        }
    }

    /**
     * Runs on the main thread, after what is already queued there.
     */
    static void post(Runnable runnable) {
        Handler handler;
        synchronized (NimSession.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(runnable);
    }

    /**
     * Each listener is called on the main thread, unless it was unregistered in between.
     */
    static <T> void emit(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : observers) {
            post(() -> {
                if (observers.contains(observer)) {
                    observer.onEvent(event);
                }
            });
        }
    }

    static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
