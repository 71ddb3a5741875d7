/*
 * Handles the reply to saving a price alert and mirrors the result into AlertPriceA's local alert
 * database, keyed by instrument code. On code "0" it builds an AlertPrice from the outer screen's
 * type, code, price and name plus the server's thresholds; otherwise it builds one with every
 * threshold off. After either branch, and after a transport failure, message 902 is posted half a
 * second later so the screen redraws the alert.
 */
package com.lorridor.finance.price.ui;

import com.lorridor.finance.MyApplication;
import com.lorridor.finance.a0000.network.RestModel;
import com.lorridor.finance.market.data.AlertPrice;
import com.lorridor.finance.market.data.PriceWarnItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceSetCallback implements Callback<RestModel.PriceSingleWarn> {
    final AlertPriceA outer;

    PriceSetCallback(AlertPriceA alertPriceA) {
        this.outer = alertPriceA;
    }

    @Override
    public void success(RestModel.PriceSingleWarn priceSingleWarn, Response response) {
        if ("0".equals(priceSingleWarn.code)) {
            MyApplication.logger.log("SUCCESS");
            PriceWarnItem warnItem = priceSingleWarn.warn;
            AlertPrice alertPrice = new AlertPrice();
            alertPrice.setType(outer.type);
            alertPrice.setCode(outer.code);
            alertPrice.setPrice(outer.price);
            alertPrice.setName(outer.name);
            alertPrice.setAlertAbove(warnItem.up);
            alertPrice.setAlertBelow(warnItem.down);
            alertPrice.setAlertChange100(warnItem.rate);
            // A threshold counts as enabled unless the server returns exactly "0", so an up value
            // of "12.5" switches the above alert on and "0" switches it off.
            alertPrice.setAlertAboveState(!warnItem.up.equals("0"));
            alertPrice.setAlertBelowState(!warnItem.down.equals("0"));
            alertPrice.setAlertChange100State(!warnItem.rate.equals("0"));
            // 保存到本地预警记录
            outer.alertDb.open();
            if (outer.alertDb.exists(outer.code)) {
                outer.alertDb.update(outer.code, alertPrice);
            } else {
                outer.alertDb.insert(alertPrice);
            }
            outer.alertDb.close();
        } else {
            MyApplication.logger.log("fail");
            AlertPrice alertPrice = new AlertPrice();
            alertPrice.setType(outer.type);
            alertPrice.setCode(outer.code);
            alertPrice.setPrice(outer.price);
            alertPrice.setName(outer.name);
            alertPrice.setAlertAbove("0");
            alertPrice.setAlertBelow("0");
            alertPrice.setAlertChange100("0");
            alertPrice.setAlertAboveState(false);
            alertPrice.setAlertBelowState(false);
            alertPrice.setAlertChange100State(false);
            outer.alertDb.open();
            if (outer.alertDb.exists(outer.code)) {
                outer.alertDb.delete(outer.type, outer.code);
                MyApplication.logger.log("11111111111");
            }
            if (outer.alertDb.exists(outer.code)) {
                outer.alertDb.update(outer.code, alertPrice);
            }
            outer.alertDb.close();
        }
        outer.handler.sendEmptyMessageDelayed(902, 500L);
    }

    @Override
    public void failure(RetrofitError error) {
        // 提交失败也要刷新预警提示
        outer.handler.sendEmptyMessageDelayed(902, 500L);
    }
}
