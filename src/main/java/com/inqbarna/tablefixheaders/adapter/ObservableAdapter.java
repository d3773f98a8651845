/*
 * Base adapter that fulfils TableAdapter's observer methods by delegating to one
 * DataSetObservable. Subclasses notify registered observers through the public observable field.
 */
package com.inqbarna.tablefixheaders.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ObservableAdapter implements TableAdapter {
	public final DataSetObservable observable = new DataSetObservable();

	@Override
	public final void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public final void unregisterObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
