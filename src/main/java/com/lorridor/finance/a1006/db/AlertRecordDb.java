/*
 * Records each alert message as a row of the "alert_msg" table in a1006_alert.db, which is opened
 * through AlertDao.Helper. Calls must go open, then insert as often as needed, then close, because
 * insert uses the db field that only open sets.
 */
package com.lorridor.finance.a1006.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorridor.finance.market.data.AlertMsg;

/**
 * The alert messages this device has shown (AlertPriceR), kept beside the alerts in AlertDao's
 * database.
 */
public class AlertRecordDb {

    private final AlertDao.Helper helper;
    private SQLiteDatabase db;

    public AlertRecordDb(Context context) {
        helper = new AlertDao.Helper(context, "a1006_alert.db");
    }

    public void open() {
        // The helper creates or upgrades the database file on first use, so open may do disk work.
        db = helper.getWritableDatabase();
    }

    public void insert(AlertMsg msg) {
        ContentValues v = new ContentValues();
        v.put("title", msg.getTitle());
        v.put("msg", msg.getMsg());
        v.put("time", msg.getTime());
        v.put("type", msg.getAlertType());
        db.insert("alert_msg", null, v);
    }

    public void close() {
        // Closing the helper closes the database that open returned.
        helper.close();
    }
}
