package com.evdeza.xchat_core.gift;

/**
 * A gift given to several users at once; the app reads none of its fields.
 */
public class MultiGiftReceiveInfo {
}
