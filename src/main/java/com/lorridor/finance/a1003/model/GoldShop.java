/*
 * Simple XML mapping of an item element whose brand entries fill brandList inline, with no
 * wrapping list element.
 */
package com.lorridor.finance.a1003.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item")
public class GoldShop{
	@ElementList(inline=true)
	List<GoldShopItem> brandList;
	
	public String toString(){
		return "GoldShop{brandList="+brandList+"}";
	}
	public List<GoldShopItem> getBrandList() {
		return brandList;
	}
}
