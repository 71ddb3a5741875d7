package com.lorridor.finance.trading.model;

/**
 * Holder for one open position row. Every field is the raw string received, with no parsing, range
 * check or null default.
 */
public class PositionItem {

	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String openTime;
	private String code;
	private String buySell;
	private String units;
	private String limitPrice;
	private String sl;
	private String tp;
	/**
	 * The keepPrice, lastPrice, floatPl, earnRstCoef and usedMargin strings are stored as given.
	 * Anything that reads them as numbers must handle null and bad input itself.
	 */
	private String keepPrice;
	private String lastPrice;
	private String floatPl;
	private String earnRstCoef;
	private String usedMargin;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the tradeId
	 */
	public String getTradeId() {
		return tradeId;
	}

	/**
	 * @param tradeId the tradeId to set
	 */
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	/**
	 * @return the ticketId
	 */
	public String getTicketId() {
		return ticketId;
	}

	/**
	 * @param ticketId the ticketId to set
	 */
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return orderType;
	}

	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * @return the openTime
	 */
	public String getOpenTime() {
		return openTime;
	}

	/**
	 * @param openTime the openTime to set
	 */
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the buySell
	 */
	public String getBuySell() {
		return buySell;
	}

	/**
	 * @param buySell the buySell to set
	 */
	public void setBuySell(String buySell) {
		this.buySell = buySell;
	}

	/**
	 * @return the units
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * @param units the units to set
	 */
	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * @return the limitPrice
	 */
	public String getLimitPrice() {
		return limitPrice;
	}

	/**
	 * @param limitPrice the limitPrice to set
	 */
	public void setLimitPrice(String limitPrice) {
		this.limitPrice = limitPrice;
	}

	/**
	 * @return the sl
	 */
	public String getSl() {
		return sl;
	}

	/**
	 * @param sl the sl to set
	 */
	public void setSl(String sl) {
		this.sl = sl;
	}

	/**
	 * @return the tp
	 */
	public String getTp() {
		return tp;
	}

	/**
	 * @param tp the tp to set
	 */
	public void setTp(String tp) {
		this.tp = tp;
	}

	/**
	 * @return the keepPrice
	 */
	public String getKeepPrice() {
		return keepPrice;
	}

	/**
	 * @param keepPrice the keepPrice to set
	 */
	public void setKeepPrice(String keepPrice) {
		this.keepPrice = keepPrice;
	}

	/**
	 * @return the lastPrice
	 */
	public String getLastPrice() {
		return lastPrice;
	}

	/**
	 * @param lastPrice the lastPrice to set
	 */
	public void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}

	/**
	 * @return the floatPl
	 */
	public String getFloatPl() {
		return floatPl;
	}

	/**
	 * @param floatPl the floatPl to set
	 */
	public void setFloatPl(String floatPl) {
		this.floatPl = floatPl;
	}

	/**
	 * @return the earnRstCoef
	 */
	public String getEarnRstCoef() {
		return earnRstCoef;
	}

	/**
	 * @param earnRstCoef the earnRstCoef to set
	 */
	public void setEarnRstCoef(String earnRstCoef) {
		this.earnRstCoef = earnRstCoef;
	}

	/**
	 * @return the usedMargin
	 */
	public String getUsedMargin() {
		return usedMargin;
	}

	/**
	 * @param usedMargin the usedMargin to set
	 */
	public void setUsedMargin(String usedMargin) {
		this.usedMargin = usedMargin;
	}

	/**
	 * The label reads "TPositionitem" and the field names are lower-cased in the output.
	 */
	@Override
	public String toString() {
		return "TPositionitem [id=" + id + ", tradeid=" + tradeId
				+ ", ticketid=" + ticketId + ", ordertype=" + orderType
				+ ", opentime=" + openTime + ", code=" + code + ", buysell="
				+ buySell + ", units=" + units + ", limitprice=" + limitPrice
				+ ", sl=" + sl + ", tp=" + tp + ", keepprice=" + keepPrice
				+ ", lastprice=" + lastPrice + ", floatpl=" + floatPl
				+ ", earnrstcoef=" + earnRstCoef + ", usedmargin=" + usedMargin
				+ "]";
	}

}
