package com.lorridor.finance.trading.model;

/**
 * Holder for one closed trade. It has closeTime, openPrice and closePrice where the order and
 * position holders have openTime and limitPrice. All values are raw strings.
 */
public class TradeItem {

	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String closeTime;
	private String code;
	private String buySell;
	private String units;
	private String openPrice;
	private String closePrice;
	/**
	 * profitLoss and commission are stored as received text. Any sign or number format comes from
	 * the source, not from this class.
	 */
	private String profitLoss;
	private String commission;
	private String keepPrice;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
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
	 * @param tradeId
	 *            the tradeId to set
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
	 * @param ticketId
	 *            the ticketId to set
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
	 * @param orderType
	 *            the orderType to set
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * @return the closeTime
	 */
	public String getCloseTime() {
		return closeTime;
	}

	/**
	 * @param closeTime
	 *            the closeTime to set
	 */
	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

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
	 * @return the buySell
	 */
	public String getBuySell() {
		return buySell;
	}

	/**
	 * @param buySell
	 *            the buySell to set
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
	 * @param units
	 *            the units to set
	 */
	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * @return the openPrice
	 */
	public String getOpenPrice() {
		return openPrice;
	}

	/**
	 * @param openPrice
	 *            the openPrice to set
	 */
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	/**
	 * @return the closePrice
	 */
	public String getClosePrice() {
		return closePrice;
	}

	/**
	 * @param closePrice
	 *            the closePrice to set
	 */
	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	/**
	 * @return the profitLoss
	 */
	public String getProfitLoss() {
		return profitLoss;
	}

	/**
	 * @param profitLoss
	 *            the profitLoss to set
	 */
	public void setProfitLoss(String profitLoss) {
		this.profitLoss = profitLoss;
	}

	/**
	 * @return the commission
	 */
	public String getCommission() {
		return commission;
	}

	/**
	 * @param commission
	 *            the commission to set
	 */
	public void setCommission(String commission) {
		this.commission = commission;
	}

	/**
	 * @return the keepPrice
	 */
	public String getKeepPrice() {
		return keepPrice;
	}

	/**
	 * @param keepPrice
	 *            the keepPrice to set
	 */
	public void setKeepPrice(String keepPrice) {
		this.keepPrice = keepPrice;
	}

	/**
	 * The output spells the commission field as "commision", so log searches must match that
	 * spelling.
	 */
	@Override
	public String toString() {
		return "Tradeitem [id=" + id + ", tradeid=" + tradeId + ", ticketid="
				+ ticketId + ", ordertype=" + orderType + ", closetime="
				+ closeTime + ", code=" + code + ", buysell=" + buySell
				+ ", units=" + units + ", openprice=" + openPrice
				+ ", closeprice=" + closePrice + ", profitloss=" + profitLoss
				+ ", commision=" + commission + ", keepprice=" + keepPrice
				+ "]";
	}

}
