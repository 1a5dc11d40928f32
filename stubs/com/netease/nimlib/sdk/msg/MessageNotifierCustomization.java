/* Stand-in for the NetEase NIM SDK (not served here): how notification texts for new messages are made; the in-process service posts no
   status-bar notifications, so it asks nothing of it. */
package com.netease.nimlib.sdk.msg;

public interface MessageNotifierCustomization {
}
