package com.evdeza.xchat_core.withdraw.bean;

/**
 * EventBus event: the withdrawal account changed (a bank card was bound), so screens showing it
 * ask for it again.
 */
public class RefreshInfo {
}
