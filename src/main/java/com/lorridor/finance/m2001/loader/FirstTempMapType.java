/*
 * Names a Gson TypeToken for TempMap, whose type is captured from the generic superclass.
 */
package com.lorridor.finance.m2001.loader;

import com.google.gson.reflect.TypeToken;
import com.lorridor.finance.m2001.data.TempMap;

class FirstTempMapType extends TypeToken<TempMap> {
	final GameApiClient loader;
	FirstTempMapType(GameApiClient loader){
		super();
		this.loader = loader;
	}
}
