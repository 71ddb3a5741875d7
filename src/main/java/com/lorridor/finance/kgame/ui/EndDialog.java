package com.lorridor.finance.kgame.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorridor.finance.R;

/**
 * The round's result (percent, period, level, the server's comment) with play next, exit and
 * share; its second panel asks whether to leave the game.
 */
public class EndDialog extends Dialog {
    final M2001KGameA activity;

    public EndDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (M2001KGameA) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2001_end_dialog);
        TextView percent = findViewById(R.id.m2001_tv_percent);
        percent.setText(activity.percentFormat.format(activity.profitPercent) + "%");
        percent.setTextColor(activity.getResources().getColor(activity.profitPercent >= 0 ? R.color.red_500 : R.color.green_500));
        ((TextView) findViewById(R.id.m2001_tv_period)).setText(activity.codeName == null ? "" : activity.codeName
                + (activity.periodLabel == null ? "" : " " + activity.periodLabel));
        ((TextView) findViewById(R.id.m2001_tv_level)).setText("等级 " + activity.level);
    }

    /** Shows the exit question instead of the result, or the result again. */
    void showExitChoice(boolean exit) {
        findViewById(R.id.m2001_result_panel).setVisibility(exit ? View.GONE : View.VISIBLE);
        findViewById(R.id.m2001_exit_panel).setVisibility(exit ? View.VISIBLE : View.GONE);
    }

    void setComment(String comment) {
        ((TextView) findViewById(R.id.m2001_tv_comment)).setText(comment);
    }
}
