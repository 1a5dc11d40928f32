package com.evdeza.xchat_core.realm;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * The local database core. The Application only makes it early; nothing is stored in it yet.
 */
public interface IRealmCore extends CoreProxy {
}
