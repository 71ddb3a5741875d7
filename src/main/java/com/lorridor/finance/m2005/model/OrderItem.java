package com.lorridor.finance.m2005.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One tradable symbol of the up/down game (trade.ui.M2005MainA): code, name, market, payout rate
 * and decimals. The rate is kept as a fraction (getProfitRate, 0.77) and as its label (getRate,
 * "77%"); digits (getFormatIndex) index the screen's price formats. Handed to the personal centre
 * as the "binary" list.
 */
public class OrderItem implements Parcelable {
    private String code;
    private String name;
    private String typeCode;
    private String typeName;
    private float rate;
    private String rateText;
    private String digits;
    private String decimal;
    private String expiryPrice;

    public OrderItem() {
    }

    private OrderItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        typeCode = in.readString();
        typeName = in.readString();
        rate = in.readFloat();
        rateText = in.readString();
        digits = in.readString();
        decimal = in.readString();
        expiryPrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(name);
        out.writeString(typeCode);
        out.writeString(typeName);
        out.writeFloat(rate);
        out.writeString(rateText);
        out.writeString(digits);
        out.writeString(decimal);
        out.writeString(expiryPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /** The payout fraction, e.g. 0.77. */
    public float getProfitRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /** The payout label, e.g. "77%". */
    public String getRate() {
        return rateText;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    /** Decimals shown for the price, "0" to "4": the index into the screen's formats. */
    public String getFormatIndex() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    /** Decimals of the quotes; until a quote has told them, the symbol's own digits. */
    public String getDecimal() {
        return TextUtils.isEmpty(decimal) ? digits : decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public String getExpiryPrice() {
        return expiryPrice;
    }
}
