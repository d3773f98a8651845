/*
 * Holds one holding's volumes, prices, market value, profit, margin, commission and VAT rates plus
 * flags, returned exactly as stored. No getter derives one value from another, so marketValue,
 * profit and percentProfit are never recomputed from marketPrice, averagePrice or volumes. The
 * same type also carries the total row in PortfolioResponse.
 */
package com.brabetix.r2d2.message.api;

public class Portfolio {

	/**
	 * actualVolume, currentVolume and startVolume are three distinct long counts with no relation
	 * enforced between them.
	 */
	private long actualVolume;
	private double amount;
	private double averagePrice;
	/**
	 * commissionRate, marginRate and vatRate are stored as given; this code does not fix whether
	 * they are fractions or percentages.
	 */
	private double commissionRate;
	private long currentVolume;
	private String flag;
	private double liabilities;
	private double marginRate;
	private double marketPrice;
	private double marketValue;
	private String nvdrFlag;
	private double percentProfit;
	private String portFlag;
	private double profit;
	private double realizeProfit;
	/**
	 * showNA is a stored flag only; no getter here changes its output based on it.
	 */
	private boolean showNA;
	private double startPrice;
	private long startVolume;
    private String symbol;
	private double vatRate;

	public Portfolio() {
	}

	public long getActualVolume() {
		return actualVolume;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * @return average price.
	 */
	public double getAveragePrice() {
		return averagePrice;
	}

	public double getCommissionRate() {
		return commissionRate;
	}

	public long getCurrentVolume() {
		return currentVolume;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * liabilities value
	 * @return amount of money.
	 */
	public double getLiabilities() {
		return liabilities;
	}

	/**
	 * @return margin rate.
	 */
	public double getMarginRate() {
		return marginRate;
	}

	/**
	 * @return current market price. 
	 */
	public double getMarketPrice() {
		return marketPrice;
	}

	/**
	 * @return market value.
	 */
	public double getMarketValue() {
		return marketValue;
	}
	
	/**
     * @return nvdr flag
     */
	public String getNvdrFlag() {
	    return nvdrFlag;
	}

	/**
	 * @return percent profit.
	 */
	public double getPercentProfit() {
		return percentProfit;
	}

	/**
	 * @return portFlag.
	 */
	public String getPortFlag() {
		return portFlag;
	}

	/**
	 * @return profit.
	 */
	public double getProfit() {
		return profit;
	}

	public double getRealizeProfit() {
		return realizeProfit;
	}

	public boolean isShowNA() {
		return showNA;
	}

	public double getStartPrice() {
		return startPrice;
	}

	public long getStartVolume() {
		return startVolume;
	}

	/**
	 * @return symbol.
	 */
	public String getSymbol() {
		return symbol;
	}

	public double getVatRate() {
		return vatRate;
	}
}
