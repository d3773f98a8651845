/*
 * Chart point for a back test: data type, numeric value, display label, vertical-line flag,
 * timestamp and date string. Only getters are declared, so the fields keep Java defaults unless
 * something fills them without accessors.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class DCABackTestChartData {

	private String dataType;
	private double value;
	private String showLabel;
	private boolean isVline;
	private long timestamp;
	private String date;
	
	public double getValue() {
		return value;
	}
	public String getShowLabel() {
		return showLabel;
	}

	public String getDataType() {
		return dataType;
	}	
	public boolean isVline() {
		return isVline;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public String getDate() {
		return date;
	}	
}
