package com.inqbarna.tablefixheaders.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a table's cells by row and column, with sizes and a view type for each cell.
 */
public interface TableAdapter {

    /**
     * For the column in position column and row position row, retrieves the view to show.
     * The recycled view may be null
     *
     * @param row         row for the view
     * @param column      column for the view
     * @param convertView the recycled view if any
     * @param parent      the parent view
     *
     * @return the view that should be shown in its position.
     */
    public View getView(int row, int column, View convertView, ViewGroup parent);

    /**
     * Returns the width of the column for which you want to know
     *
     * @param column the column for which you want to know the width
     *
     * @return the width of the column for which you want to know
     */
    public int getColumnWidth(int column);

    /**
     * Returns the height of the row for which you want to know
     *
     * @param row the row for which you want to know the height
     *
     * @return the height of the row for which you want to know
     */
    public int getRowHeight(int row);

    /**
     * @return the number of different columns that you are going to show
     */
    public int getColumnCount();

    /**
     * @return the number of different rows that you are going to show
     */
    public int getRowCount();

    /**
     * Returns the type of the view for a cell
     *
     * @param row    the row of the item we want the view for
     * @param column the column of the item we want the view for
     *
     * @return the type of the view for that cell
     */
    public int getCellType(int row, int column);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via {@link #registerObserver}.
     *
     * @param observer the object to unregister.
     */
    public void unregisterObserver(DataSetObserver observer);

}
