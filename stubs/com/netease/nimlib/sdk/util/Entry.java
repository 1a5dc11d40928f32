/* Stand-in for the NetEase NIM SDK (not served here): a key/value pair, as the chat room queue hands them out. */
package com.netease.nimlib.sdk.util;

public class Entry<K, V> {
    public final K key;
    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
