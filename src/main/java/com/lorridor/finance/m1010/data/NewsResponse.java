/*
 * Deserialised page of news. getList replaces a missing list with an empty one, so callers can
 * loop over it without a null check. Each News row is a mutable bean, and NewsDao also builds News
 * objects from favourites rows through its setters.
 */
package com.lorridor.finance.m1010.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of news from the news API: {code, timestamp, list:[News]}.
 */
public class NewsResponse {
    public String code;
    public String timestamp;
    private List<News> list;

    /**
     * The empty list is created once and kept in the field, so anything a caller adds to it is
     * still there on later calls.
     */
    public List<News> getList() {
        if (list == null) {
            list = new ArrayList<News>();
        }
        return list;
    }

    /**
     * One news row; newsColumn and readState are set on the client.
     */
    public static class News {
        private String newsID;
        private String newsTitle;
        private String newsTime;
        private String firstColImage;
        private String newsColumn;
        /**
         * Defaults to 0; NewsDao does not set it when it rebuilds favourites, so those rows report
         * 0.
         */
        private int readState;
        private String oid;
        /**
         * On favourites rows this comes from the pid column, which NewsDao.add takes as a separate
         * argument.
         */
        private String pid;

        public String getNewsID() {
            return newsID;
        }

        public void setNewsID(String newsID) {
            this.newsID = newsID;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public void setNewsTime(String newsTime) {
            this.newsTime = newsTime;
        }

        public String getFirstColImage() {
            return firstColImage;
        }

        public void setFirstColImage(String firstColImage) {
            this.firstColImage = firstColImage;
        }

        public String getNewsColumn() {
            return newsColumn;
        }

        public void setNewsColumn(String newsColumn) {
            this.newsColumn = newsColumn;
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
