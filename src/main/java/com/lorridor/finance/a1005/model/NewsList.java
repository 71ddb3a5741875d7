package com.lorridor.finance.a1005.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The home news list: banner items first, then the news rows, with the list's source name.
 */
public class NewsList {
    public String source;
    public List<NewsItem> items = new ArrayList<NewsItem>();
}
