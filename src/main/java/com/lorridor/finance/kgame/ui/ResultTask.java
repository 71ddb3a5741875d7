/*
 * Captures the round's result in the constructor, sends it in the background and fills the result
 * dialog's comment only if the reply arrives while that dialog is still showing.
 */
package com.lorridor.finance.kgame.ui;

import android.os.AsyncTask;

import com.lorridor.finance.m2001.data.TempMap;

/**
 * Reports the finished round to the game server and shows its comment in the result dialog.
 */
class ResultTask extends AsyncTask<Void, Void, TempMap> {
    final M2001KGameA activity;
    final String percent;
    final int level;

    ResultTask(M2001KGameA activity) {
        this.activity = activity;
        // Formatted when the task is created, so a later change to the activity's profit or level
        // does not change what is reported.
        this.percent = activity.percentFormat.format(activity.profitPercent);
        this.level = activity.level;
    }

    @Override
    protected TempMap doInBackground(Void... params) {
        try {
            return activity.dataLoader.submitResult(activity.code, activity.klineType, percent, level);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(TempMap result) {
        if (result != null && result.getCode() == 0 && result.personalComment != null
                && activity.resultDialog != null && activity.resultDialog.isShowing()) {
            activity.resultDialog.setComment(result.personalComment.comment);
        }
    }
}
