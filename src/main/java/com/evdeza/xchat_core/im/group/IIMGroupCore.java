/*
 * Declares no methods of its own; it only extends CoreProxy.
 */
package com.evdeza.xchat_core.im.group;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

public interface IIMGroupCore extends CoreProxy {
}
