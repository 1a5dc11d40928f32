/*
 * A single-method callback that delivers a non-null KeyInfo to its receiver.
 */
package com.evdeza.papa.avroom.treasurebox;

import androidx.annotation.NonNull;

import com.evdeza.xchat_core.room.bean.KeyInfo;

interface KeyInfoCallback {
    void onKeyInfo(@NonNull KeyInfo keyInfo);
}
