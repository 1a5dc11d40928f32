/*
 * Declares no callbacks beyond MvpView; LuckyListFragmentPresenter binds to it.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;

public interface ILuckyListFragmentView extends MvpView {

}
