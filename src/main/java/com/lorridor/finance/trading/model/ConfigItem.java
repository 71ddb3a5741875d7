package com.lorridor.finance.trading.model;

/**
 * Plain holder for one quote configuration row. Every field is kept as the raw string it arrived
 * as, so no field is parsed or checked here and any may be null.
 */
public class ConfigItem {

	private String code;
	private String buy;
	private String sell;
	private String high;
	private String low;
	private String quoteTime;
	private String limitPoint;
	private String buySellDc;

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the buy
	 */
	public String getBuy() {
		return buy;
	}

	/**
	 * @param buy
	 *            the buy to set
	 */
	public void setBuy(String buy) {
		this.buy = buy;
	}

	/**
	 * @return the sell
	 */
	public String getSell() {
		return sell;
	}

	/**
	 * @param sell
	 *            the sell to set
	 */
	public void setSell(String sell) {
		this.sell = sell;
	}

	/**
	 * @return the high
	 */
	public String getHigh() {
		return high;
	}

	/**
	 * @param high
	 *            the high to set
	 */
	public void setHigh(String high) {
		this.high = high;
	}

	/**
	 * @return the low
	 */
	public String getLow() {
		return low;
	}

	/**
	 * @param low
	 *            the low to set
	 */
	public void setLow(String low) {
		this.low = low;
	}

	/**
	 * @return the quoteTime
	 */
	public String getQuoteTime() {
		return quoteTime;
	}

	/**
	 * @param quoteTime
	 *            the quoteTime to set
	 */
	public void setQuoteTime(String quoteTime) {
		this.quoteTime = quoteTime;
	}
	
	/**
	 * @return the limitPoint
	 */
	public String getLimitPoint() {
		return limitPoint;
	}

	/**
	 * @param limitPoint the limitPoint to set
	 */
	public void setLimitPoint(String limitPoint) {
		this.limitPoint = limitPoint;
	}

	/**
	 * @return the buySellDc
	 */
	public String getBuySellDc() {
		return buySellDc;
	}

	/**
	 * @param buySellDc the buySellDc to set
	 */
	public void setBuySellDc(String buySellDc) {
		this.buySellDc = buySellDc;
	}

	/**
	 * The label reads "TConfigitem" and the field names are lower-cased, so log text differs from
	 * the class and field names in this file.
	 */
	@Override
	public String toString() {
		return "TConfigitem [code=" + code + ", buy=" + buy + ", sell=" + sell
				+ ", high=" + high + ", low=" + low + ", quotetime="
				+ quoteTime + ", limitpoint=" + limitPoint + ", buyselldc="
				+ buySellDc + "]";
	}

}
