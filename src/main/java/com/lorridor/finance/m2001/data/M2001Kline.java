/*
 * Holds the metadata of one chart, as read by refreshData: the exchange and symbol codes with
 * their display names, the candle period and the decimal setting. The id and creation time can be
 * set and appear in toString, but have no getters.
 */
package com.lorridor.finance.m2001.data;

public class M2001Kline {
	private String id;
	private String excode;
	private String code;
	private String excodeName;
	private String codeName;
	private String createdTime;
	/**
	 * The activity maps "min1", "min5", "min15", "min30", "min60", "hr2", "hr4", "day", "week" and
	 * "month" to period labels for the result dialog. Any other value leaves the label unset.
	 */
	private String klineType;
	private String decimal;
	public String getDecimal() {
		return decimal;
	}
	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExcode() {
		return excode;
	}
	public void setExcode(String excode) {
		this.excode = excode;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public String getExcodeName() {
		return excodeName;
	}
	public void setExcodeName(String excodeName) {
		this.excodeName = excodeName;
	}
	public String getCodeName() {
		return codeName;
	}
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
	public String getKlineType() {
		return klineType;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setKlineType(String klineType) {
		this.klineType = klineType;
	}
	@Override
	public String toString() {
		return "M2001Kline [id=" + id + ", excode=" + excode + ", code=" + code + ", excode_name=" + excodeName
				+ ", code_name=" + codeName + ", created_time=" + createdTime + ", kline_type=" + klineType
				+ ", decimal=" + decimal + "]";
	}
	
	
}
