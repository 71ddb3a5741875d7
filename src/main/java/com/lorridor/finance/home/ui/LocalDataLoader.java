/*
 * Fetches the news list URL through home's network helper and stores the parsed advert data on
 * home.adData, on the caller's thread.
 */
package com.lorridor.finance.home.ui;

import com.lorridor.finance.core.tools.UrlHelper;

public class LocalDataLoader implements DataLoader
{
    final Tab_Home2015A home;

    public LocalDataLoader(Tab_Home2015A home)
    {
        this.home = home;
    }

    @Override
    public void load()
    {
        String home_balance = home.networkUtil.fetch(UrlHelper.newsListUrl(home));
        home.adData = home.profileHelper.parseAdData(home.getContext(), home_balance);
    }
}
