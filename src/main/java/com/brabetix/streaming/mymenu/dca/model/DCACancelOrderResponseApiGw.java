/*
 * Read-only list of per-policy cancel outcomes, each a DcaCancelOrderDetailApiGw.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.List;

public class DCACancelOrderResponseApiGw {

	private List<DcaCancelOrderDetailApiGw> cancelResults;

	public List<DcaCancelOrderDetailApiGw> getCancelResults() {
		return cancelResults;
	}

}
