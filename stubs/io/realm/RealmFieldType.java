// Stand-in for io.realm.RealmFieldType of Realm 0.87: the column types the generated proxies use.
package io.realm;

public enum RealmFieldType {
    STRING,
    BOOLEAN,
    LIST
}
