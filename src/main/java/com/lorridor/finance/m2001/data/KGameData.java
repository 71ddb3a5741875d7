/*
 * Adds an integer game type to the KData candle record, and toString shows only that field.
 */
package com.lorridor.finance.m2001.data;

import com.lorridor.finance.market.data.KData;

public class KGameData extends KData {
	private int gameType;

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}
	
	@Override
	public String toString(){
		return "KGData [Kgame_type="+gameType+"]";
	}
}
