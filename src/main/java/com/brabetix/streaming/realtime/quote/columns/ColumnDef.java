/*
 * Describes one column entry, either by numeric id alone with name left null, or by name with a
 * fixed id.
 */
package com.brabetix.streaming.realtime.quote.columns;

public final class ColumnDef {
    public int id;
    public String name;

    public ColumnDef(int id) {
        this.id = id;
    }

    // Named entries always carry id 99
    public ColumnDef(String name) {
        this.id = 99;
        this.name = name;
    }
}
