/*
 * Mutable back-test result holding profit and loss, win rate, dividends, market value and cost
 * figures, transaction count, period and date, plus two chart lists. Money and volume figures are
 * Strings here, while DCABackTestResponseApiGw carries them as double or long, so filling this
 * class from that one takes a conversion for each field. errorMsg starts empty rather than null.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.ArrayList;

public class DCABackTestResponse {
 	private double profitLoss;
 	private double percentProfitLoss;
 	private double percentWin;
 	private double dividendReceive;
	/**
	 * Held as text, unlike the double in DCABackTestResponseApiGw. The same holds for prevClose,
	 * investmentCost and avgCost, and totalVolume is text where that class has a long.
	 */
	private String marketValue;
	private String prevClose;
	private String marketValueAsOfDate;
	private String investmentCost;
	private String avgCost;
	private String totalVolume; 
	private double avgPerProfitAndLoss;
	private double avgDividendReceived;
	/**
	 * Starts as the empty string, so a caller can test isEmpty without a null check unless
	 * setErrorMsg was given null.
	 */
	private String errorMsg = "";
		
	/**
	 * Reached through getUnrealizedProfitLoss and setUnrealizedProfitLoss, so the accessors expose
	 * the property unrealizedProfitLoss, not the field's own name. Its elements are
	 * UnrealizedProfitLoss, not the DCABackTestChartData used in DCABackTestResponseApiGw.
	 */
	private ArrayList<UnrealizedProfitLoss> unrealizedProfitLossChart;
	private ArrayList<ProfitAndLossProbRate> profitAndLossProbRates;
	private String period;
	
	private int numberOfTransaction;
	private String date;
	
    public String getErrorMsg() {
        return errorMsg;
    }
    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }
	public double getProfitLoss() {
		return profitLoss;
	}
	public void setProfitLoss(double profitLoss) {
		this.profitLoss = profitLoss;
	}
	public double getPercentProfitLoss() {
		return percentProfitLoss;
	}
	public void setPercentProfitLoss(double percentProfitLoss) {
		this.percentProfitLoss = percentProfitLoss;
	}
	public double getPercentWin() {
		return percentWin;
	}
	public void setPercentWin(double percentWin) {
		this.percentWin = percentWin;
	}
	public double getDividendReceive() {
		return dividendReceive;
	}
	public void setDividendReceive(double dividendReceive) {
		this.dividendReceive = dividendReceive;
	}
	public ArrayList<UnrealizedProfitLoss> getUnrealizedProfitLoss() {
		return unrealizedProfitLossChart;
	}
	/**
	 * Takes an ArrayList of a different element type from the API gateway class's List, so that
	 * list must be mapped into a new ArrayList first. The stored reference is the caller's list
	 * itself, so later changes to it show through here.
	 */
	public void setUnrealizedProfitLoss(ArrayList<UnrealizedProfitLoss> unrealizedProfitLoss) {
		this.unrealizedProfitLossChart = unrealizedProfitLoss;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	
	public String getMarketValueAsOfDate() {
		return marketValueAsOfDate;
	}
	public void setMarketValueAsOfDate(String marketValueAsOfDate) {
		this.marketValueAsOfDate = marketValueAsOfDate;
	}
	public String getMarketValue() {
		return marketValue;
	}
	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}
	public String getInvestmentCost() {
		return investmentCost;
	}
	public void setInvestmentCost(String investmentCost) {
		this.investmentCost = investmentCost;
	}
	public String getAvgCost() {
		return avgCost;
	}
	public void setAvgCost(String avgCost) {
		this.avgCost = avgCost;
	}

	public String getTotalVolume() {
		return totalVolume;
	}
	public void setTotalVolume(String totalVolume) {
		this.totalVolume = totalVolume;
	}

	public ArrayList<ProfitAndLossProbRate> getProfitAndLossProbRates() {
		return profitAndLossProbRates;
	}

	public void setProfitAndLossProbRates(ArrayList<ProfitAndLossProbRate> profitAndLossProbRates) {
		this.profitAndLossProbRates = profitAndLossProbRates;
	}
	public double getAvgPerProfitAndLoss() {
		return avgPerProfitAndLoss;
	}
	public void setAvgPerProfitAndLoss(double avgPerProfitAndLoss) {
		this.avgPerProfitAndLoss = avgPerProfitAndLoss;
	}
		
	public double getAvgDividendReceived() {
		return avgDividendReceived;
	}
	public void setAvgDividendReceived(double avgDividendReceived) {
		this.avgDividendReceived = avgDividendReceived;
	}

	public String getPrevClose() {
		return prevClose;
	}
	public void setPrevClose(String prevClose) {
		this.prevClose = prevClose;
	}
	public int getNumberOfTransaction() {
		return numberOfTransaction;
	}
	public void setNumberOfTransaction(int numberOfTransaction) {
		this.numberOfTransaction = numberOfTransaction;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

}
