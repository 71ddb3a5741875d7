package com.lorridor.finance.trading.model;

/**
 * Account summary holder. All amounts, including riskRate, are kept as unparsed strings and may be
 * null.
 */
public class UserDataItem {

	private String name;
	private String currentEquity;
	private String floatPl;
	private String availableMargin;
	private String usedMargin;
	private String frozenMargin;
	private String frozenCommission;
	private String riskRate;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the currentEquity
	 */
	public String getCurrentEquity() {
		return currentEquity;
	}

	/**
	 * @param currentEquity
	 *            the currentEquity to set
	 */
	public void setCurrentEquity(String currentEquity) {
		this.currentEquity = currentEquity;
	}

	/**
	 * @return the floatPl
	 */
	public String getFloatPl() {
		return floatPl;
	}

	/**
	 * @param floatPl
	 *            the floatPl to set
	 */
	public void setFloatPl(String floatPl) {
		this.floatPl = floatPl;
	}

	/**
	 * @return the availableMargin
	 */
	public String getAvailableMargin() {
		return availableMargin;
	}

	/**
	 * @param availableMargin
	 *            the availableMargin to set
	 */
	public void setAvailableMargin(String availableMargin) {
		this.availableMargin = availableMargin;
	}

	/**
	 * @return the usedMargin
	 */
	public String getUsedMargin() {
		return usedMargin;
	}

	/**
	 * @param usedMargin
	 *            the usedMargin to set
	 */
	public void setUsedMargin(String usedMargin) {
		this.usedMargin = usedMargin;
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
	 * @return the riskRate
	 */
	public String getRiskRate() {
		return riskRate;
	}

	/**
	 * @param riskRate
	 *            the riskRate to set
	 */
	public void setRiskRate(String riskRate) {
		this.riskRate = riskRate;
	}

	/**
	 * The label reads "TUserdataitem" and the field names are lower-cased.
	 */
	@Override
	public String toString() {
		return "TUserdataitem [name=" + name + ", currentequity="
				+ currentEquity + ", floatpl=" + floatPl
				+ ", availablemargin=" + availableMargin + ", usedmargin="
				+ usedMargin + ", frozenmargin=" + frozenMargin
				+ ", frozencommission=" + frozenCommission + ", riskrate="
				+ riskRate + "]";
	}

}
