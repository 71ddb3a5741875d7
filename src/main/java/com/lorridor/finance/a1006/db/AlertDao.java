/*
 * Stores price alerts in a SQLite table keyed by code, one row a code. The thresholds stay text
 * and the on/off states are stored as 0/1 integers. open() must be called before any other method,
 * because db is set only there. The helper also creates an alert_msg table, which no method here
 * reads or writes.
 */
package com.lorridor.finance.a1006.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorridor.finance.market.data.AlertPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The price alerts set on this device, one row a code: thresholds ("0" = off) and their on/off
 * states. AlertPriceS watches them; AlertPriceR switches a fired one off.
 */
public class AlertDao {

    /**
     * Table of alerts; code is its primary key.
     */
    static final String TABLE = "alert_price";
    private final Helper helper;
    private SQLiteDatabase db;

    /**
     * Schema version 1; both tables are created on first open.
     */
    static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Prices and thresholds are stored as text exactly as the model holds them.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (code TEXT PRIMARY KEY, name TEXT, type TEXT,"
                    + " price TEXT, ex TEXT, df TEXT, above TEXT, below TEXT, change100 TEXT,"
                    + " above_on INTEGER, below_on INTEGER, change100_on INTEGER)");
            // Message table with an auto-increment id.
            db.execSQL("CREATE TABLE IF NOT EXISTS alert_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " msg TEXT, time TEXT, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Nothing is opened here; the database file is created or opened by open().
     */
    public AlertDao(Context context) {
        helper = new Helper(context, "a1006_alert.db");
    }

    /**
     * Until this runs db is null, and every query method would fail.
     */
    public void open() {
        db = helper.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database returned by open().
     */
    public void close() {
        helper.close();
    }

    /**
     * Maps the model to columns; the model's key goes into the "ex" column and booleans become 1
     * or 0.
     */
    private static ContentValues values(AlertPrice a) {
        ContentValues v = new ContentValues();
        v.put("code", a.getCode());
        v.put("name", a.getName());
        v.put("type", a.getType());
        v.put("price", a.getPrice());
        v.put("ex", a.getKey());
        v.put("df", a.getDf());
        v.put("above", a.getAlertAbove());
        v.put("below", a.getAlertBelow());
        v.put("change100", a.getAlertChange100());
        // Stored as 1 or 0 and read back as on only when equal to 1.
        v.put("above_on", a.getAlertAboveState() ? 1 : 0);
        v.put("below_on", a.getAlertBelowState() ? 1 : 0);
        v.put("change100_on", a.getAlertChange100State() ? 1 : 0);
        return v;
    }

    /** Adds or replaces the alert of {@code code}. */
    public void insert(String code, AlertPrice alert) {
        ContentValues v = values(alert);
        // The code argument overrides the model's own code, so one alert can be stored under
        // another code.
        v.put("code", code);
        // An existing row with the same code is replaced whole rather than merged.
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insert(AlertPrice alert) {
        insert(alert.getCode(), alert);
    }

    /**
     * True when at least one row has this code.
     */
    public boolean exists(String code) {
        Cursor c = db.query(TABLE, new String[]{"code"}, "code=?", new String[]{code}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Changes every column except the key. A code with no row changes nothing, since update does
     * not insert.
     */
    public void update(String code, AlertPrice alert) {
        ContentValues v = values(alert);
        // Dropped so an update cannot move the row to a different code.
        v.remove("code");
        db.update(TABLE, v, "code=?", new String[]{code});
    }

    public void delete(String type, String code) {
        db.delete(TABLE, "code=?", new String[]{code});
    }

    /**
     * Returns every stored alert in table order; an empty table gives an empty list.
     */
    public List<AlertPrice> getAll() {
        List<AlertPrice> out = new ArrayList<>();
        Cursor c = db.query(TABLE, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                AlertPrice a = new AlertPrice();
                a.setCode(c.getString(c.getColumnIndex("code")));
                a.setName(c.getString(c.getColumnIndex("name")));
                a.setType(c.getString(c.getColumnIndex("type")));
                a.setPrice(c.getString(c.getColumnIndex("price")));
                a.setKey(c.getString(c.getColumnIndex("ex")));
                a.setDf(c.getString(c.getColumnIndex("df")));
                a.setAlertAbove(c.getString(c.getColumnIndex("above")));
                a.setAlertBelow(c.getString(c.getColumnIndex("below")));
                a.setAlertChange100(c.getString(c.getColumnIndex("change100")));
                // Any value other than 1, including a null column, reads as off.
                a.setAlertAboveState(c.getInt(c.getColumnIndex("above_on")) == 1);
                a.setAlertBelowState(c.getInt(c.getColumnIndex("below_on")) == 1);
                a.setAlertChange100State(c.getInt(c.getColumnIndex("change100_on")) == 1);
                out.add(a);
            }
        } finally {
            c.close();
        }
        return out;
    }
}
