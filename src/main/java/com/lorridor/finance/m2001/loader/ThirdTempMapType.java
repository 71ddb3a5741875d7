/*
 * Subclasses Gson's TypeToken so TempMap is captured as the target type.
 */
package com.lorridor.finance.m2001.loader;

import com.google.gson.reflect.TypeToken;
import com.lorridor.finance.m2001.data.TempMap;

class ThirdTempMapType extends TypeToken<TempMap> {
	final GameApiClient loader;
	ThirdTempMapType(GameApiClient loader){
		super();
		this.loader = loader;
	}
}
