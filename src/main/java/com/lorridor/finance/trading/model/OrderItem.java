package com.lorridor.finance.trading.model;

/**
 * Holder for one pending order row. All values are raw strings, including the numeric ones, and
 * nothing is validated or defaulted, so readers must handle null and unparsable text.
 */
public class OrderItem {

	private String id;
	private String tradeId;
	private String ticketId;
	private String orderType;
	private String openTime;
	private String code;
	private String buySell;
	private String units;
	private String limitPrice;
	/**
	 * Holds the sl value as text. PositionListFragment parses it with Double.parseDouble, so a
	 * null or non-numeric value throws there.
	 */
	private String sl;
	private String tp;
	/**
	 * The frozen margin and commission strings are parsed as doubles by PositionListFragment, so
	 * the same null and format rule applies to them.
	 */
	private String frozenMargin;
	private String frozenCommission;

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
	 * @return the openTime
	 */
	public String getOpenTime() {
		return openTime;
	}

	/**
	 * @param openTime
	 *            the openTime to set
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
	 * @return the limitPrice
	 */
	public String getLimitPrice() {
		return limitPrice;
	}

	/**
	 * @param limitPrice
	 *            the limitPrice to set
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
	 * @param sl
	 *            the sl to set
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
	 * @param tp
	 *            the tp to set
	 */
	public void setTp(String tp) {
		this.tp = tp;
	}

	/**
	 * @return the frozenMargin
	 */
	public String getFrozenMargin() {
		return frozenMargin;
	}

	/**
	 * @param frozenMargin
	 *            the frozenMargin to set
	 */
	public void setFrozenMargin(String frozenMargin) {
		this.frozenMargin = frozenMargin;
	}

	/**
	 * @return the frozenCommission
	 */
	public String getFrozenCommission() {
		return frozenCommission;
	}

	/**
	 * @param frozenCommission
	 *            the frozenCommission to set
	 */
	public void setFrozenCommission(String frozenCommission) {
		this.frozenCommission = frozenCommission;
	}

	/**
	 * The label reads "TOrderitem" and the field names are lower-cased, so searches of log output
	 * must use those spellings.
	 */
	@Override
	public String toString() {
		return "TOrderitem [id=" + id + ", tradeid=" + tradeId + ", ticketid="
				+ ticketId + ", ordertype=" + orderType + ", opentime="
				+ openTime + ", code=" + code + ", buysell=" + buySell
				+ ", units=" + units + ", limitprice=" + limitPrice + ", sl="
				+ sl + ", tp=" + tp + ", frozenmargin=" + frozenMargin
				+ ", frozencommission=" + frozenCommission + "]";
	}

}
