/*
 * Builds the default column layout as a new mutable ArrayList on each call, so a caller can edit
 * its copy without changing what later calls return.
 */
package com.brabetix.streaming.realtime.quote.columns;

import java.util.ArrayList;
import java.util.List;

public final class DefaultColumns {

    public static List<ColumnDef> getDefaultColumns() {
        ArrayList<ColumnDef> columns = new ArrayList<>();
        columns.add(new ColumnDef(1));
        columns.add(new ColumnDef(2));
        columns.add(new ColumnDef(3));

        // Each named entry precedes the column it labels
        columns.add(new ColumnDef("Ticker"));
        columns.add(new ColumnDef(4));
        columns.add(new ColumnDef("Volume By Price"));
        columns.add(new ColumnDef(5));
        columns.add(new ColumnDef("%Buy / %Sell"));
        // Ids 7 and 6 are added in that order, so the result is not sorted by id; list order is
        // exactly insertion order.
        columns.add(new ColumnDef(7));
        columns.add(new ColumnDef("Volume By Date"));
        columns.add(new ColumnDef(6));
        return columns;
    }
}
