/*
 * Serializable selection record of a label, symbol strings and instrument entries, which start as
 * an empty label and empty lists rather than null.
 */
package com.brabetix.streaming.share.favorite.selection;

import com.brabetix.streaming.share.favorite.model.FavoriteInstrumentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class FavoriteSelection implements Serializable {
	public String label = "";
	public List<String> symbols = new ArrayList<>();
	public List<FavoriteInstrumentInfo> instruments = new ArrayList<>();
}
