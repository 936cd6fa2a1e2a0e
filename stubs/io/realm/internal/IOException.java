// Stand-in for io.realm.internal.IOException of Realm 0.87 (the library is not served and its
// native core cannot load on the JVM). Unchecked, as callers catch it around code that throws no
// checked exception.
package io.realm.internal;

public class IOException extends RuntimeException {

    public IOException() {
        super();
    }

    public IOException(String message) {
        super(message);
    }
}
