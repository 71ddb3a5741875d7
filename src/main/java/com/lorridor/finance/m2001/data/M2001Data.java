/*
 * Carries one fetched round: a status code and message, the chart's metadata and its candle list.
 * refreshData reads only the last two, and the code and message appear only in toString.
 */
package com.lorridor.finance.m2001.data;

import java.util.List;

public class M2001Data {
	private String code;
	private String msg;
	private M2001Kline kline;
	private List<KGameData> klineList;
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public M2001Kline getKline() {
		return kline;
	}
	public void setKline(M2001Kline kline) {
		this.kline = kline;
	}
	public List<KGameData> getKlineList() {
		return klineList;
	}
	public void setKlineList(List<KGameData> klineList) {
		this.klineList = klineList;
	}
	@Override
	public String toString() {
		return "M2001Data [code=" + code + ", msg=" + msg + ", kline=" + kline + ", klineList=" + klineList + "]";
	}
	
}
