/* Stand-in for Realm (its native library is built for phones): the base of Realm model classes; with no Realm database in this process every instance is unmanaged, a plain Java object holding its own fields. */
package io.realm;

/**
 * Has no members in this stub, unlike Realm's RealmObject, which offers methods such as isManaged,
 * isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
