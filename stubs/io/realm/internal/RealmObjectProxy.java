/* Stand-in for Realm (its native library is built for phones): the interface of Realm's managed proxies; no proxy classes exist here, since nothing is stored in a Realm. */
package io.realm.internal;

/**
 * Declares only realm$injectObjectContext here; Realm's RealmObjectProxy also declares
 * realmGet$proxyState.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
