/*
 * Declares a class-level annotation that holds one layout resource id and stays readable at run
 * time.
 */
package com.evdeza.papa.libcommon.annotation;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the layout a data-binding screen or dialog inflates; read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindingLayout {
    @LayoutRes int value();
}
