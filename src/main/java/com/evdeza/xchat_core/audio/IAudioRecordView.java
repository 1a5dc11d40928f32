/*
 * An empty MvpView subtype that declares no methods of its own.
 */
package com.evdeza.xchat_core.audio;

import com.evdeza.papa.libcommon.base.MvpView;

public interface IAudioRecordView extends MvpView {
}
