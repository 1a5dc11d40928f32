/*
 * Types a noble event's data part as DataBean; the rest of the message envelope comes from
 * BaseProtocol.
 */
package com.evdeza.xchat_core.noble;

import com.evdeza.xchat_core.bean.BaseProtocol;

/**
 * A noble event from IM message 40, as NobleAttachment republishes it: who (uid, nick, avatar),
 * what happened (type) and the noble rank.
 */
public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    /**
     * A mutable bean: each field has a plain getter and setter with no checks. A field the message
     * leaves out keeps its Java default, which is 0 for type and uid and null for the others.
     */
    public static class DataBean {
        private int type;
        private long uid;
        private String nick;
        private String avatar;
        private NobleInfo nobleInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public NobleInfo getNobleInfo() {
            return nobleInfo;
        }

        public void setNobleInfo(NobleInfo nobleInfo) {
            this.nobleInfo = nobleInfo;
        }
    }
}
