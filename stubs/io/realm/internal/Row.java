// Stand-in for io.realm.internal.Row of Realm 0.87 (its UncheckedRow): one row of an in-memory
// Table, read and written by column index.
package io.realm.internal;

import io.realm.RealmFieldType;

public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        table.checkRowIndex(index);
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public String getString(long columnIndex) {
        return (String) table.get(columnIndex, index);
    }

    public void setString(long columnIndex, String value) {
        table.set(columnIndex, index, value, RealmFieldType.STRING);
    }

    public boolean getBoolean(long columnIndex) {
        return (Boolean) table.get(columnIndex, index);
    }

    public void setBoolean(long columnIndex, boolean value) {
        table.set(columnIndex, index, value, RealmFieldType.BOOLEAN);
    }

    public boolean isNull(long columnIndex) {
        return table.get(columnIndex, index) == null;
    }

    public void setNull(long columnIndex) {
        table.set(columnIndex, index, null, table.getColumnType(columnIndex));
    }

    public LinkView getLinkList(long columnIndex) {
        if (table.getColumnType(columnIndex) != RealmFieldType.LIST) {
            throw new IllegalArgumentException("Column " + columnIndex + " is not a link list.");
        }
        return (LinkView) table.get(columnIndex, index);
    }
}
