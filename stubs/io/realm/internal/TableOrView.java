// Stand-in for io.realm.internal.TableOrView of Realm 0.87: the "no row found" marker.
package io.realm.internal;

public interface TableOrView {

    long NO_MATCH = -1;
}
