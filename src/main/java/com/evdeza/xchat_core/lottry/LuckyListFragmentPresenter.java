/*
 * Adds nothing to BaseMvpPresenter; it binds to ILuckyListFragmentView.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.xchat_core.base.BaseMvpPresenter;

public class LuckyListFragmentPresenter extends BaseMvpPresenter<ILuckyListFragmentView> {

}
