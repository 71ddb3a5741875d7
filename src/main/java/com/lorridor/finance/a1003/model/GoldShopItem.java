/*
 * Simple XML mapping of one brand element; its id and name child elements are required and are
 * exposed read-only through getters.
 */
package com.lorridor.finance.a1003.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "brand")
public class GoldShopItem{
	@Element(name="id")
	String id;
	@Element(name="name")
	String name;

	public String toString(){
		return "GoldShopItem{id='"+id+"', name='"+name+"'}";
	}
	
	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
