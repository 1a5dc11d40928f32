/*
 * Kept at runtime so that CoreManager can read it by reflection. A method may name several client
 * interfaces, and it is then reached by notifications for any of them.
 */
package com.evdeza.xchat_framework.coremanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object as a callback of the named client interfaces: a core's
 * CoreManager.notifyClients(client, name, args) calls every such method with that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreClient {
    Class<?>[] coreClientClass();
}
