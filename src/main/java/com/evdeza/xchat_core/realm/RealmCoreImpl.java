package com.evdeza.xchat_core.realm;

/**
 * Empty: the app keeps no rows in a local database yet (Realm's native library is not used).
 */
public class RealmCoreImpl implements IRealmCore {
}
