// Stand-in for io.realm.internal.Table of Realm 0.87: a small in-memory table of named, typed
// columns and rows. Link-list cells hold a LinkView to the column's target table.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Table implements TableOrView {

    public static final long NO_PRIMARY_KEY = -2;

    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final Table linkTarget;
        boolean indexed;

        Column(String name, RealmFieldType type, boolean nullable, Table linkTarget) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.linkTarget = linkTarget;
        }
    }

    private final String name;
    private final List<Column> columns = new ArrayList<Column>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private long primaryKey = NO_PRIMARY_KEY;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        if (type == RealmFieldType.LIST) {
            throw new IllegalArgumentException("Use addColumnLink() for link lists.");
        }
        return addColumn(new Column(name, type, isNullable, null));
    }

    public long addColumnLink(RealmFieldType type, String name, Table target) {
        if (type != RealmFieldType.LIST) {
            throw new IllegalArgumentException("Only link lists are supported: " + type);
        }
        return addColumn(new Column(name, type, false, target));
    }

    private long addColumn(Column column) {
        if (getColumnIndex(column.name) != NO_MATCH) {
            throw new IllegalArgumentException("Column '" + column.name + "' already exists in " + name);
        }
        columns.add(column);
        int index = columns.size() - 1;
        for (int i = 0; i < rows.size(); i++) {
            Object[] grown = new Object[columns.size()];
            System.arraycopy(rows.get(i), 0, grown, 0, index);
            grown[index] = defaultValue(column);
            rows.set(i, grown);
        }
        return index;
    }

    private static Object defaultValue(Column column) {
        if (column.type == RealmFieldType.LIST) {
            return new LinkView(column.linkTarget);
        }
        if (column.nullable) {
            return null;
        }
        return column.type == RealmFieldType.BOOLEAN ? (Object) Boolean.FALSE : "";
    }

    public void addSearchIndex(long columnIndex) {
        column(columnIndex).indexed = true;
    }

    public boolean hasSearchIndex(long columnIndex) {
        return column(columnIndex).indexed;
    }

    /**
     * Makes the named column the primary key; an empty or null name removes the primary key.
     */
    public void setPrimaryKey(String columnName) {
        if (columnName == null || columnName.isEmpty()) {
            primaryKey = NO_PRIMARY_KEY;
            return;
        }
        long index = getColumnIndex(columnName);
        if (index == NO_MATCH) {
            throw new IllegalArgumentException("No column '" + columnName + "' in " + name);
        }
        primaryKey = index;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long columnIndex) {
        return column(columnIndex).name;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return column(columnIndex).type;
    }

    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public boolean isColumnNullable(long columnIndex) {
        return column(columnIndex).nullable;
    }

    public Table getLinkTarget(long columnIndex) {
        return column(columnIndex).linkTarget;
    }

    /**
     * Same column names, types, nullability and link-target names, in the same order.
     */
    public boolean hasSameSchema(Table other) {
        if (other == null || other.columns.size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column a = columns.get(i);
            Column b = other.columns.get(i);
            if (!a.name.equals(b.name) || a.type != b.type || a.nullable != b.nullable) {
                return false;
            }
            if (a.linkTarget != null && !a.linkTarget.getName().equals(b.linkTarget.getName())) {
                return false;
            }
        }
        return true;
    }

    public long size() {
        return rows.size();
    }

    /**
     * Appends a row holding each column's default value and returns its index.
     */
    public long addEmptyRow() {
        Object[] values = new Object[columns.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = defaultValue(columns.get(i));
        }
        rows.add(values);
        return rows.size() - 1;
    }

    public long findFirstString(long columnIndex, String value) {
        if (column(columnIndex).type != RealmFieldType.STRING) {
            throw new IllegalArgumentException("Column " + columnIndex + " of " + name + " is not a string column.");
        }
        for (int i = 0; i < rows.size(); i++) {
            Object cell = rows.get(i)[(int) columnIndex];
            if (cell == null ? value == null : cell.equals(value)) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, rowIndex);
    }

    Object get(long columnIndex, long rowIndex) {
        return rows.get((int) rowIndex)[(int) columnIndex];
    }

    void set(long columnIndex, long rowIndex, Object value, RealmFieldType type) {
        Column column = column(columnIndex);
        if (column.type != type) {
            throw new IllegalArgumentException("Column '" + column.name + "' holds " + column.type + ", not " + type);
        }
        if (value == null && !column.nullable) {
            throw new IllegalArgumentException("Column '" + column.name + "' is not nullable.");
        }
        rows.get((int) rowIndex)[(int) columnIndex] = value;
    }

    void checkRowIndex(long rowIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + name + " with " + rows.size() + " rows");
        }
    }

    private Column column(long columnIndex) {
        if (columnIndex < 0 || columnIndex >= columns.size()) {
            throw new IndexOutOfBoundsException("Column " + columnIndex + " of " + name);
        }
        return columns.get((int) columnIndex);
    }
}
