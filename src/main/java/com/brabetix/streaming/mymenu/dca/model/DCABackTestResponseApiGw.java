/*
 * Back-test result with numeric money and volume fields, a List chart of DCABackTestChartData and
 * a List of ProfitAndLossProbRate. It declares getters only, with no setters or constructors, so
 * every field keeps its Java default unless filled without accessors.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.List;

public class DCABackTestResponseApiGw {
 	private double profitLoss;
 	private double percentProfitLoss;
 	private double percentWin;
 	private double dividendReceive;
	private double marketValue;
	private double prevClose;
	private String marketValueAsOfDate;
	private double investmentCost;
	private double avgCost;
	/**
	 * A long here, while DCABackTestResponse keeps totalVolume as a String, so copying it across
	 * needs formatting.
	 */
	private long totalVolume;
	private double avgPerProfitAndLoss;
	private double avgDividendReceived;

	/**
	 * Shares its field name with DCABackTestResponse but holds DCABackTestChartData rather than
	 * UnrealizedProfitLoss, so the elements must be mapped, not copied.
	 */
	private List<DCABackTestChartData> unrealizedProfitLossChart;
	private List<ProfitAndLossProbRate> profitAndLossProbRates;
	private String period;
	
	private int numberOfTransaction;
	private String date;
	
	public double getProfitLoss() {
		return profitLoss;
	}
	public double getPercentProfitLoss() {
		return percentProfitLoss;
	}
	public double getPercentWin() {
		return percentWin;
	}
	public double getDividendReceive() {
		return dividendReceive;
	}
	public String getPeriod() {
		return period;
	}
	
	public String getMarketValueAsOfDate() {
		return marketValueAsOfDate;
	}
	public double getMarketValue() {
		return marketValue;
	}
	public double getInvestmentCost() {
		return investmentCost;
	}
	public double getAvgCost() {
		return avgCost;
	}

	public String getDate() {
		return date;
	}
	public double getAvgPerProfitAndLoss() {
		return avgPerProfitAndLoss;
	}
	public double getAvgDividendReceived() {
		return avgDividendReceived;
	}
	public double getPrevClose() {
		return prevClose;
	}
	public int getNumberOfTransaction() {
		return numberOfTransaction;
	}
	public List<DCABackTestChartData> getUnrealizedProfitLossChart() {
		return unrealizedProfitLossChart;
	}
	public long getTotalVolume() {
		return totalVolume;
	}
	public List<ProfitAndLossProbRate> getProfitAndLossProbRates() {
		return profitAndLossProbRates;
	}
}
