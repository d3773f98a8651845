package com.brabetix.streaming.mymenu;

import com.brabetix.streaming.data.message.FvNewsSource;

import java.io.Serializable;

/**
 * Pairs a display title with its news source. It is Serializable, so FvNewsSource must be
 * serializable too.
 */
public final class NewsSourceEntry implements Serializable {
	public String title;
	public FvNewsSource source;

	public NewsSourceEntry(String title, FvNewsSource source) {
		this.title = title;
		this.source = source;
	}
}
