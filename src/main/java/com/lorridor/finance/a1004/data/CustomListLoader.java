/*
 * Holds one market flag's watch list in memory and persists it as a Gson JSON array under that
 * flag's key in the "custom_list" preferences. The constructor loads the stored list. add, remove
 * and replaceAll change only the in-memory copy until save() or saveItems() writes it back with a
 * synchronous commit. The getters build request strings from the current order: "market|code"
 * pairs joined by commas, or bare codes joined by '|'.
 */
package com.lorridor.finance.a1004.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorridor.finance.a1004.model.Quote;

import java.util.ArrayList;

/**
 * The user's watch list for one market flag ("hq", "flag_yb", ...), in its display order, kept as
 * JSON in the "custom_list" preferences. Changes are written by save() / saveItems().
 */
public class CustomListLoader {

    /**
     * One shared Gson instance, used only for the list conversion in the constructor and save().
     */
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;
    private final String flag;
    private ArrayList<Quote> quotes;

    public CustomListLoader(Context context, String flag) {
        // Every flag's list lives in this one preferences file, keyed by the flag string.
        this.prefs = context.getSharedPreferences("custom_list", Context.MODE_MULTI_PROCESS);
        this.flag = flag;
        // The "[]" default makes a flag that was never saved load as an empty list.
        ArrayList<Quote> stored = GSON.fromJson(prefs.getString(flag, "[]"),
                new TypeToken<ArrayList<Quote>>() { }.getType());
        // Gson returns null when the stored text is the JSON literal null, so the list always
        // falls back to an empty one.
        quotes = stored == null ? new ArrayList<Quote>() : stored;
    }

    public int size() {
        return quotes.size();
    }

    public int count() {
        return size();
    }

    /**
     * Appends without checking for an existing code and without setting a position; positions are
     * set only by replaceAll.
     */
    public void add(Quote quote) {
        quotes.add(quote);
    }

    /**
     * code must not be null, since equals is called on it. Every entry with that code is removed,
     * duplicates included.
     */
    public void remove(String code) {
        // Walking backwards keeps the indexes still to be visited valid after each removal.
        for (int i = quotes.size() - 1; i >= 0; i--) {
            if (code.equals(quotes.get(i).getCode())) {
                quotes.remove(i);
            }
        }
    }

    /**
     * Linear scan by code only; the market is ignored, so equal codes on two markets count as one.
     * code must not be null.
     */
    public boolean exists(String code) {
        for (Quote q : quotes) {
            if (code.equals(q.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list, so callers may reorder or change it without touching this loader; the
     * Quote objects inside are shared.
     */
    public ArrayList<Quote> getAll() {
        return new ArrayList<Quote>(quotes);
    }

    /** Replaces the list; the positions follow the new order. */
    public void replaceAll(ArrayList<Quote> list) {
        // Copies the list but not its Quote objects, so setting positions below also changes the
        // caller's objects.
        quotes = new ArrayList<Quote>(list);
        for (int i = 0; i < quotes.size(); i++) {
            quotes.get(i).setPosition(i);
        }
    }

    public void save() {
        // commit() writes synchronously and blocks the calling thread until the preferences are
        // stored.
        prefs.edit().putString(flag, GSON.toJson(quotes)).commit();
    }

    public ArrayList<Quote> loadItems() {
        return getAll();
    }

    public void saveItems(ArrayList<Quote> list) {
        replaceAll(list);
        save();
    }

    public void close() {
    }

    /** "EX|CODE,EX|CODE" in list order (the custom.php code parameter), "" when empty. */
    public String getCodes() {
        // Example: entries with markets A, B and codes 1, 2 give "A|1,B|2". An empty list gives
        // "".
        StringBuilder sb = new StringBuilder();
        for (Quote q : quotes) {
            // No comma is added before the first pair, because the builder is still empty at that
            // point.
            sb.append(sb.length() == 0 ? "" : ",").append(q.getMarket()).append('|').append(q.getCode());
        }
        return sb.toString();
    }

    public String load() {
        return getCodes();
    }

    /** The live-feed selection: the codes joined by '|', "" when empty. */
    public String getSelectedCodes() {
        // Example: codes 1 and 2 give "1|2".
        StringBuilder sb = new StringBuilder();
        for (Quote q : quotes) {
            sb.append(sb.length() == 0 ? "" : "|").append(q.getCode());
        }
        return sb.toString();
    }

    public String getSelection() {
        return getSelectedCodes();
    }
}
