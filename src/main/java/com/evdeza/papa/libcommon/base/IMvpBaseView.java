/*
 * Marker view type that adds nothing to MvpView, for screens to implement.
 */
package com.evdeza.papa.libcommon.base;

public interface IMvpBaseView extends MvpView {
}
