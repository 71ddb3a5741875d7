/*
 * Gives Gson a TypeToken for TempMap, captured from its superclass, and holds a GameApiClient.
 */
package com.lorridor.finance.m2001.loader;

import com.google.gson.reflect.TypeToken;
import com.lorridor.finance.m2001.data.TempMap;

class FourthTempMapType extends TypeToken<TempMap> {
	final GameApiClient loader;
	FourthTempMapType(GameApiClient loader){
		super();
		this.loader = loader;
	}
}
