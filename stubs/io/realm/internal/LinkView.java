// Stand-in for io.realm.internal.LinkView of Realm 0.87: a list of links from one cell to rows of
// a target table, kept as row indexes.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {

    private final Table targetTable;
    private final List<Long> targetRows = new ArrayList<Long>();

    LinkView(Table targetTable) {
        this.targetTable = targetTable;
    }

    public void add(long rowIndex) {
        targetTable.checkRowIndex(rowIndex);
        targetRows.add(rowIndex);
    }

    public void clear() {
        targetRows.clear();
    }

    public long size() {
        return targetRows.size();
    }

    public long getTargetRowIndex(long position) {
        return targetRows.get((int) position);
    }

    public Table getTargetTable() {
        return targetTable;
    }
}
