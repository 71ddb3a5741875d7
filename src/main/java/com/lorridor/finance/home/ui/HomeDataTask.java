/*
 * Runs one DataLoader off the UI thread and then tells Tab_Home2015A that data is ready.
 */
package com.lorridor.finance.home.ui;

import android.os.AsyncTask;

public class HomeDataTask extends AsyncTask<Object, Void, Void>
{
    final Tab_Home2015A home;

    private DataLoader loader;

    public HomeDataTask(Tab_Home2015A home, DataLoader loader)
    {
        this.home = home;
        this.loader = loader;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Object... voids)
    {
        return loadInBackground(voids);
    }

    protected Void loadInBackground(Object... voids)
    {
        // Any exception from load is swallowed, so onPostExecute still runs and onDataReady is
        // called even after a failed fetch or parse.
        try
        {
            loader.load();
        } catch (Exception e)
        {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voids)
    {
        onLoadComplete(voids);
    }

    protected void onLoadComplete(Void voids)
    {
        super.onPostExecute(voids);
        // This runs on the UI thread after load has returned or thrown.
        home.onDataReady();
    }

}
