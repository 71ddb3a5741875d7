/*
 * Opens the home screen's advert line as a tracked web page on tap, using the advert title and URL
 * held on the owning Tab_Home2015A.
 */
package com.lorridor.finance.home.ui;

import android.view.View;

import com.lorridor.finance.core.tools.Navigator;

class AdvertClickListener implements View.OnClickListener
{
    final HomeListAdapter home;

    AdvertClickListener(HomeListAdapter home)
    {
        this.home = home;
    }

    @Override
    public void onClick(View v)
    {
        Navigator.openTrackedWebPage(home.home, "ADVERT_HOME_T1", home.home.adTitle, home.home.adUrl);
    }
}
