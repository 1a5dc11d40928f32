/*
 * Collects IM message ids queued from elsewhere, drops any already seen among the last ten ids
 * checked, and fetches the rest in one HTTP call through ApiManage.getImMsg. Each returned string
 * is DES-decrypted and parsed as a JSON array, and each entry becomes a ChatRoomMessageCustom with
 * room, sender and parsed attachment. Messages whose attachment has a positive delay are handed to
 * pool tasks that sleep first. All others go straight to IMNetEaseManager.dealHttpChatMessage.
 * requestMsgDisposable keeps a new request from starting while one is live, and ids queued
 * meanwhile start the next round when it ends.
 */
package com.evdeza.xchat_core.im.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.DesUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.im.chat.ChatRoomMessageCustom;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.threadpool.ThreadPoolFactory;
import com.evdeza.xchat_core.threadpool.manager.ThreadTaskObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HttpRequestMsgManager {
    /**
     * Single instance, created lazily by getInstance.
     */
    private static HttpRequestMsgManager msgManager;
    /**
     * Ids waiting for the next request; startRequest takes them all as one batch and then empties
     * the list.
     */
    private ArrayList<String> mRequestIds = new ArrayList<>();
    /**
     * Turns each fetched message's attach object into a CustomAttachment. It is built with
     * setAlreadyDes(true), and the whole payload has already been decrypted before attachments
     * reach it.
     */
    private CustomAttachParser customAttachParser = new CustomAttachParser().setAlreadyDes(true);
    /**
     * Sliding window of at most ten recently checked ids, used by isIdenticalMessage to drop
     * duplicates.
     */
    private LinkedList<String> mMessageList = new LinkedList<>();
    /**
     * Handle of the running request; null or disposed means none is in flight.
     */
    private Disposable requestMsgDisposable;
    /**
     * Its handleMessage is called directly from pool threads rather than posted, so delayed
     * delivery happens on the pool thread.
     */
    private DelayHandler delayHandler=new DelayHandler();

    /**
     * Private so getInstance is the only way to obtain a manager.
     */
    private HttpRequestMsgManager() {
        requestMsgDisposable = null;
    }

    public static HttpRequestMsgManager getInstance() {
        // Checks null again under the class lock, so two threads racing on the first call build
        // only one instance.
        if (msgManager == null) {
            synchronized (HttpRequestMsgManager.class) {
                if (msgManager == null) {
                    msgManager = new HttpRequestMsgManager();
                }
            }
        }
        return msgManager;
    }

    private void isAgainRequest() {
        // Runs in the request's own answer, before its observer counts as disposed.
        requestMsgDisposable = null;
        if (mRequestIds.size() > 0) {//请求完成之后 还有消息进来  再去请求
            startRequest();
        }
    }


    public synchronized void addRequestId(String id) {
        mRequestIds.add(id);
    }

    /**
     * 查询某条IM消息ID是否有重复
     *
     * @param id IM消息ID
     * @return 是否重复了。 true:重复， false:不重复
     */
    public boolean isIdenticalMessage(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Checking also records a new id, so a second call with the same id returns true.
        boolean result = false;
        Iterator<String> iterator = mMessageList.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next.equals(id)) {
                result = true;
                LogUtils.e("----消息重复---");
                break;
            }
        }
        // When ten ids are held, the oldest goes first. For example, after a to j, checking k
        // drops a and then adds k. A duplicate hit also drops the oldest, leaving nine.
        if (mMessageList.size() >= 10) {
            mMessageList.remove(0);
        }
        if (!result) {
            mMessageList.add(id);
        }
        return result;
    }

    public synchronized void clearIds() {
        mRequestIds.clear();
    }

    public void startRequest() {
        // While a request is running no new one starts. Queued ids stay in mRequestIds and are picked up
        // by isAgainRequest when it finishes.
        if (requestMsgDisposable != null && !requestMsgDisposable.isDisposed()) {
            LogUtils.d("already request im msg 上一次请求还没有结束");
            return;
        }
        // An empty queue does nothing, and the guard stays as it was.
        if (mRequestIds.size() > 0) {
            List<String> cacheList = new ArrayList<>();
            Iterator<String> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();

                // Duplicates inside one batch are also removed: the first occurrence is recorded,
                // so a queue of [x, x, y] yields [x, y].
                if (!isIdenticalMessage(id)) {
                    cacheList.add(id);
                }
            }
            clearIds();//清空队列
            // If every id was a duplicate, no request is made and requestMsgDisposable stays
            // unset.
            if (cacheList.size() == 0) {
                LogUtils.d("api消息id重复");
                return;
            }
            requestMsgDisposable = ApiManage.getImMsg(cacheList, new HttpCallback<List<String>>() {
                @Override
                public void onFail(int code, String error) {
                    // Ids added since are fetched now; the failed batch is no longer counted as
                    // seen and waits in the queue for the next round.
                    isAgainRequest();
                    // Taking the failed ids out of the window keeps them from being flagged as
                    // duplicates when they are retried.
                    mMessageList.removeAll(cacheList);
                    mRequestIds.addAll(cacheList);
                    LogUtils.e("获取消息接口失败：code=" + code + "  error=" + error);
                }

                @Override
                public void onSuccess(List<String> strings) {
                    // A payload that does not decrypt or parse is skipped; the others are
                    // dispatched. The next round still runs.
                    try {
                        // Both lists are created only when a message of that kind appears.
                        ArrayList<ChatRoomMessage> notDelayList = null;
                        ArrayList<ChatRoomMessageCustom> delayList = null;
                        Iterator<String> iterator = strings.iterator();
                        while (iterator.hasNext()) {
                            String s = iterator.next();
                            JSONArray jsonArray;
                            try {
                                String des = DesUtils.decrypt(s);
                                LogUtils.d("http获取的解密消息=" + des);
                                jsonArray = JSON.parseArray(des);
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    ChatRoomMessageCustom chatRoomMessage = new ChatRoomMessageCustom();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Missing keys leave that field unset instead of failing the
                                    // entry.
                                    if (jsonObject.containsKey("roomId")) {
                                        chatRoomMessage.sessionId=jsonObject.getString("roomId");
                                    }
                                    if (jsonObject.containsKey("fromAccount")) {
                                        chatRoomMessage.setFromAccount(jsonObject.getString("fromAccount"));
                                    }
                                    if (jsonObject.containsKey("attach")) {
                                        JSON attach = jsonObject.getJSONObject("attach");
                                        // The attach object is serialized back to text because the
                                        // parser takes a string.
                                        CustomAttachment attachment = (CustomAttachment) customAttachParser.parse(attach.toJSONString());
                                        chatRoomMessage.setAttachment(attachment);
                                    }
                                    // Read back from the message, so an entry without attach
                                    // counts as not delayed.
                                    CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                                    // A positive delay sends the message to the delayed path; zero
                                    // or a negative value delivers it at once.
                                    if (attachment!=null&&attachment.getDelayed()>0) {
                                        if (delayList==null){
                                            delayList=new ArrayList<>();
                                        }
                                        delayList.add(chatRoomMessage);
                                    }else {
                                        if (notDelayList==null){
                                            notDelayList=new ArrayList<>();
                                        }
                                        notDelayList.add(chatRoomMessage);
                                    }
                                }
                            }
                        }
                        // Immediate messages go out as one batch, before any delayed task is
                        // scheduled.
                        if (notDelayList!=null&&notDelayList.size()>0){
                            IMNetEaseManager.get().dealHttpChatMessage(notDelayList);
                        }
                        if (delayList!=null&&delayList.size()>0){
                            delayOperation(delayList);
                        }
                    } catch (Exception e) {
                        // An exception here, for example a cast of a non-CustomAttachment,
                        // abandons the rest of this response, including dispatch.
                        e.printStackTrace();
                    }
                    isAgainRequest();
                }
            });
        }
    }

    /**
     * Each message gets its own pool task, so it is delivered on its own once its delay has
     * elapsed.
     */
    private void delayOperation(List<ChatRoomMessageCustom> data) {
        if (data!=null&&data.size()>0){
            for (ChatRoomMessageCustom chatRoomMessage : data) {
                ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                    @Override
                    public void run() {
                        super.run();
                        CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                        if (attachment!=null&&attachment.getDelayed()>0) {
                            try {
                                LogUtils.d("延时时间=="+attachment.getDelayed());
                                // The delay is passed to Thread.sleep in milliseconds, so 3000
                                // waits about three seconds. An interrupt cuts the wait short, and
                                // the message is still delivered.
                                Thread.sleep(attachment.getDelayed());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Message.obtain reuses a pooled Message; obj carries the chat message to
                        // the handler.
                        Message message = Message.obtain();
                        message.obj=chatRoomMessage;
                        delayHandler.handleMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Static, so it holds no reference to the manager. It wraps the single message in a list
     * because dealHttpChatMessage takes a list.
     */
    private  static class DelayHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null) {
                Object obj = msg.obj;
                // Anything other than a ChatRoomMessage is ignored silently.
                if (obj instanceof ChatRoomMessage){
                    ChatRoomMessage chatRoomMessage= (ChatRoomMessage) obj;
                    List<ChatRoomMessage> data=new ArrayList<>();
                    data.add(chatRoomMessage);
                    IMNetEaseManager.get().dealHttpChatMessage(data);
                }

            }
        }
    }
}
