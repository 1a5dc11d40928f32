/* Stand-in for the NetEase NIM SDK (not served here): a notice from the service to one account (the server sends
   them); one that finds the account signed out waits for its next sign-in. */
package com.netease.nimlib.sdk.systemmessage;

public class SystemMessage {
    private final String fromAccount;
    private final String targetId;
    private final String content;
    private final long time;

    public SystemMessage(String fromAccount, String targetId, String content, long time) {
        this.fromAccount = fromAccount;
        this.targetId = targetId;
        this.content = content;
        this.time = time;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
