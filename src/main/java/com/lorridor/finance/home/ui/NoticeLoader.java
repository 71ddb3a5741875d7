/*
 * Fetches the notice URL on the caller's thread and stores the parsed notice on home.notice, which
 * the list's last row and NoticeClickListener read.
 */
package com.lorridor.finance.home.ui;

import com.lorridor.finance.core.tools.UrlHelper;

public class NoticeLoader implements DataLoader
{
    final Tab_Home2015A home;

    public NoticeLoader(Tab_Home2015A home)
    {
        this.home = home;
    }

    @Override
    public void load()
    {
        String url = UrlHelper.noticeUrl(home);
        String data = home.networkUtil.fetch(url);
        home.notice = home.profileHelper.parseNotice(data).notice;
    }
}
