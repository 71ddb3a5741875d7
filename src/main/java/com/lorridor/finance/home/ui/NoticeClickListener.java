/*
 * Opens the home notice as a tracked web page, with "NOTICE" in the key slot and the text captured
 * when the row was bound as the title.
 */
package com.lorridor.finance.home.ui;

import android.view.View;

import com.lorridor.finance.core.tools.Navigator;

class NoticeClickListener implements View.OnClickListener
{

    final HomeListAdapter home;
    final String text;

    NoticeClickListener(HomeListAdapter home, String text)
    {
        this.home = home;
        this.text = text;
    }

    @Override
    public void onClick(View v)
    {
        String title = "NOTICE";
        // A null notice gives an empty URL instead of failing.
        Navigator.openTrackedWebPage(home.home, title, text, home.home.notice == null ? "" : home.home.notice.url);

    }
}
