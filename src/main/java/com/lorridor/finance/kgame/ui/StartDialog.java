package com.lorridor.finance.kgame.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorridor.finance.R;

/**
 * The game's rules, shown before the first round unless switched off.
 */
public class StartDialog extends Dialog {

    public StartDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2001_start_dialog);
    }
}
