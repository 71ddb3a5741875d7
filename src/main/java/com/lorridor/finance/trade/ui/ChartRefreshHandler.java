/*
 * Asks its chart to redraw through postInvalidate for every message, whatever its code;
 * postInvalidate may be called from any thread.
 */
package com.lorridor.finance.trade.ui;

import android.os.Handler;
import android.os.Message;

class ChartRefreshHandler extends Handler{
    final KLineChartView chart;

    ChartRefreshHandler(KLineChartView chart) {
        this.chart = chart;
    }

    @Override
    public void handleMessage(Message m) {
        //重新刷新View界面
        chart.postInvalidate();

    }
}
