/*
 * Holds one gold product quote with every value stored as a String, so nothing is parsed or
 * checked here. The fields id, brandId and createTime have setters only and can be read only
 * through toString.
 */
package com.lorridor.finance.a1003.model;

public class GoldPrice {

    private String id;
    private String brandId;
    private String product;
    /**
     * Stored as the given text, so callers parse it before computing with it.
     */
    private String price;
    private String degree;
    private String updateTime;
    private String createTime;
    private String change;

    public void setId(String id){
        this.id = id;
    }

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    @Override
    public String toString() {
        // Labels the text GPrice and uses the lowercase keys brandid, updatetime and createtime,
        // which differ from the field names; unset fields print as null.
        return "GPrice [id=" + id + ", brandid=" + brandId + ", product="
                + product + ", price=" + price + ", degree=" + degree
                + ", updatetime=" + updateTime + ", createtime=" + createTime + ", change=" + change + "]";
    }
}
