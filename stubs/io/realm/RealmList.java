// Stand-in for io.realm.RealmList of Realm 0.87: a list of model objects. Unmanaged, it is a plain
// list. Held by a stored object, adding an unmanaged object stores a copy of it (inside a
// transaction), as Realm does. Built by a generated proxy over a LinkView, it reads and writes the
// links of a table row.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final Class<E> clazz;
    private final LinkView view;
    /** The Realm of a managed list, null while unmanaged. */
    BaseRealm realm;
    private final List<E> items = new ArrayList<E>();

    public RealmList() {
        this.clazz = null;
        this.view = null;
        this.realm = null;
    }

    public RealmList(Class<E> clazz, LinkView view, BaseRealm realm) {
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    /** A list held by a stored object. */
    RealmList(BaseRealm realm) {
        this.clazz = null;
        this.view = null;
        this.realm = realm;
    }

    /** The objects of a list that is not backed by a LinkView, for the store. */
    List<E> items() {
        return items;
    }

    @Override
    public E get(int location) {
        if (view != null) {
            realm.checkIfValid();
            return realm.get(clazz, view.getTargetRowIndex(location));
        }
        return items.get(location);
    }

    @Override
    public int size() {
        if (view != null) {
            realm.checkIfValid();
            return (int) view.size();
        }
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        if (view != null) {
            checkLinkable(object);
            if (location != size()) {
                throw new UnsupportedOperationException("Objects can only be appended to a link list.");
            }
            view.add(object.row.getIndex());
        } else if (realm != null) {
            items.add(location, managed(object));
        } else {
            items.add(location, object);
        }
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        if (view != null) {
            throw new UnsupportedOperationException("A link list cannot be changed in place.");
        }
        return items.set(location, realm != null ? managed(object) : object);
    }

    @Override
    public E remove(int location) {
        if (view != null) {
            throw new UnsupportedOperationException("Only clear() removes links from a link list.");
        }
        if (realm != null) {
            realm.checkIfInTransaction();
        }
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        if (view != null) {
            realm.checkIfValid();
            view.clear();
        } else {
            if (realm != null) {
                realm.checkIfInTransaction();
            }
            items.clear();
        }
        modCount++;
    }

    private E managed(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        realm.checkIfInTransaction();
        return realm.copyToRealmIfNeeded(object);
    }

    private void checkLinkable(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        realm.checkIfValid();
        if (object.realm != realm || object.row == null) {
            throw new IllegalArgumentException("Only objects of the same Realm can be linked.");
        }
    }
}
