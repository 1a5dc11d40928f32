/*
 * Second annotation accepted by MvpPresenter.create; on a class carrying both, PresenterBinding is
 * used and this one is ignored.
 */
package com.evdeza.papa.libcommon.base.factory;

import com.evdeza.papa.libcommon.base.MvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter that an MVP screen creates for itself, like PresenterBinding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    /**
     * Built by reflection with its no-argument constructor.
     */
    Class<? extends MvpPresenter> value();
}
