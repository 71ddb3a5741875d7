/*
 * Supplies a Gson TypeToken of TempMap through the generic superclass, keeping the creating
 * GameApiClient.
 */
package com.lorridor.finance.m2001.loader;

import com.google.gson.reflect.TypeToken;
import com.lorridor.finance.m2001.data.TempMap;

class SecondTempMapType extends TypeToken<TempMap> {
	final GameApiClient loader;
	SecondTempMapType(GameApiClient loader){
		super();
		this.loader = loader;
	}
}
