/*
 * Stores favourite articles in one SQLite table keyed by news id; SQLiteOpenHelper creates the
 * table on first open. add stamps each row with the current time and replaces any row with the
 * same id, so lists come out newest-saved first. isFavorite and remove match on id across all
 * columns, whatever oid this instance was given. getFavorites, which queryAll calls, filters by
 * that oid.
 */
package com.lorridor.finance.m1010.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorridor.finance.m1010.data.NewsModel;
import com.lorridor.finance.m1010.data.NewsResponse.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite articles, kept in SQLite. An empty oid reads the favourites of every column.
 */
public class NewsDao extends SQLiteOpenHelper {
    private final String oid;

    public NewsDao(Context context, String oid) {
        super(context, "news_favorites.db", null, 1);
        // Null becomes the empty string so getFavorites can test isEmpty without a null check; an
        // empty oid then means no filter.
        this.oid = oid == null ? "" : oid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (news_id TEXT PRIMARY KEY, title TEXT, time TEXT, image TEXT,"
                + " news_column TEXT, oid TEXT, pid TEXT, saved INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<News> getFavorites() {
        List<News> list = new ArrayList<News>();
        // Both queries sort by saved, newest first; re-adding an article rewrites saved, so it
        // moves back to the top.
        Cursor c = oid.isEmpty()
                ? getReadableDatabase().rawQuery("SELECT * FROM favorites ORDER BY saved DESC", null)
                : getReadableDatabase().rawQuery("SELECT * FROM favorites WHERE oid = ? ORDER BY saved DESC", new String[]{oid});
        while (c.moveToNext()) {
            News n = new News();
            // Columns are found by name, so the column order of SELECT * does not matter;
            // readState is not stored and stays 0 on these rows.
            n.setNewsID(c.getString(c.getColumnIndex("news_id")));
            n.setNewsTitle(c.getString(c.getColumnIndex("title")));
            n.setNewsTime(c.getString(c.getColumnIndex("time")));
            n.setFirstColImage(c.getString(c.getColumnIndex("image")));
            n.setNewsColumn(c.getString(c.getColumnIndex("news_column")));
            n.setOid(c.getString(c.getColumnIndex("oid")));
            n.setPid(c.getString(c.getColumnIndex("pid")));
            list.add(n);
        }
        c.close();
        return list;
    }

    public List<News> queryAll() {
        return getFavorites();
    }

    public boolean isFavorite(String newsId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT news_id FROM favorites WHERE news_id = ?", new String[]{newsId});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    public void add(NewsModel news, String pid) {
        ContentValues v = new ContentValues();
        v.put("news_id", news.getNews_id());
        v.put("title", news.getNews_title());
        v.put("time", news.getNews_time());
        v.put("image", news.getNews_image());
        v.put("news_column", news.getNews_column());
        v.put("oid", news.getOid());
        // pid comes from the caller because NewsModel has no pid field.
        v.put("pid", pid);
        v.put("saved", System.currentTimeMillis());
        // CONFLICT_REPLACE removes an existing row with the same news_id before inserting, so
        // adding twice leaves one row with the newer saved time.
        getWritableDatabase().insertWithOnConflict("favorites", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void remove(String newsId) {
        getWritableDatabase().delete("favorites", "news_id = ?", new String[]{newsId});
    }
}
