// Stand-in for io.realm.internal.RealmObjectProxy of Realm 0.87: marker of generated proxies, and
// the cache entry used when proxies make detached copies.
package io.realm.internal;

public interface RealmObjectProxy {

    class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
