/*
 * Holds one flash item. The server fields have getters only, while the client-side fields also
 * have setters, so list code can split the impact and mark items read after parsing.
 */
package com.lorridor.finance.m1005.model;

/**
 * One live flash item: {id, title, publishTime, impact:"p1|p2|p3" or "||", clickable}; the impact
 * parts, note and read mark are filled on the client.
 */
public class NewsItem {
    private String id;
    private String title;
    private String publishTime;
    /**
     * Kept unsplit here; callers store the split pieces through the three part setters.
     */
    private String impact;
    private boolean clickable;
    private String impactNote;
    private String impactPart1;
    private String impactPart2;
    private String impactPart3;
    /**
     * An int, not a boolean; it stays 0 until setRead is called.
     */
    private int read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getImpact() {
        return impact;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getImpactNote() {
        return impactNote;
    }

    public void setImpactNote(String impactNote) {
        this.impactNote = impactNote;
    }

    public String getImpactPart1() {
        return impactPart1;
    }

    public void setImpactPart1(String impactPart1) {
        this.impactPart1 = impactPart1;
    }

    public String getImpactPart2() {
        return impactPart2;
    }

    public void setImpactPart2(String impactPart2) {
        this.impactPart2 = impactPart2;
    }

    public String getImpactPart3() {
        return impactPart3;
    }

    public void setImpactPart3(String impactPart3) {
        this.impactPart3 = impactPart3;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
