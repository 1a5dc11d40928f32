/* Stand-in for the NetEase NIM UI kit (not served here): the screens (AudioObserver) told about messages sent from a chat room
   message list. */
package com.netease.nim.uikit.audionotice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AudioObservable {
    private static final AudioObservable INSTANCE = new AudioObservable();

    private final List<AudioObserver> observers = new CopyOnWriteArrayList<>();

    private AudioObservable() {
    }

    public static AudioObservable getInstance() {
        return INSTANCE;
    }

    public void attach(AudioObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(AudioObserver observer) {
        observers.remove(observer);
    }

    /**
     * False when no screen is attached.
     */
    public boolean notifyMsgSend(ChatRoomMessage message) {
        for (AudioObserver observer : observers) {
            observer.refreshTabHallSendMsg(message);
        }
        return !observers.isEmpty();
    }
}
