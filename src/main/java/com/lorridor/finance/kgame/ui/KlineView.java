package com.lorridor.finance.kgame.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lorridor.finance.m2001.data.KGameData;

import java.util.ArrayList;
import java.util.List;

/**
 * The game chart: shows the first part of the round's bars as history, then reveals the rest one
 * at a time, telling the activity of each bar (onKlineItem), of the end (onDone) and of a pause
 * (onCancel). Trade marks are drawn on the bar they were made at.
 */
public class KlineView extends View implements Runnable {
    static final long INTERVAL = 800;
    final M2001KGameA activity;
    final Handler timer = new Handler();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final List<KGameData> shown = new ArrayList<KGameData>();
    /** Bar index -> mark (1 buy, 2 sell, 3 close short, 4 close long). */
    final SparseIntArray marks = new SparseIntArray();
    List<KGameData> bars;
    int next;
    boolean running;
    boolean paused;

    public KlineView(M2001KGameA activity) {
        super(activity);
        this.activity = activity;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        paint.setTextSize(24);
    }

    /** Starts a round with the given bars: up to half of them (at most 40) show at once. */
    void start(List<KGameData> records) {
        timer.removeCallbacks(this);
        bars = records;
        shown.clear();
        marks.clear();
        next = Math.min(40, records.size() / 2);
        shown.addAll(records.subList(0, next));
        running = true;
        paused = false;
        invalidate();
        timer.postDelayed(this, INTERVAL);
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running || paused) {
            return;
        }
        if (next < bars.size()) {
            KGameData bar = bars.get(next++);
            shown.add(bar);
            invalidate();
            activity.onKlineItem(bar);
            timer.postDelayed(this, INTERVAL);
        } else {
            running = false;
            activity.onDone();
        }
    }

    /** Pausing a running round stops the bars and tells the activity; resuming goes on. */
    public void setPause(boolean pause) {
        if (pause && running && !paused) {
            paused = true;
            timer.removeCallbacks(this);
            activity.onCancel();
        } else if (!pause && paused) {
            paused = false;
            timer.postDelayed(this, INTERVAL);
        }
    }

    /** Marks the latest bar and returns it, or null before any bar shows. */
    public KGameData setMarker(int mark) {
        if (shown.isEmpty()) {
            return null;
        }
        marks.put(shown.size() - 1, mark);
        invalidate();
        return shown.get(shown.size() - 1);
    }

    static float value(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(27, 31, 39));
        if (bars == null || shown.isEmpty()) {
            return;
        }
        float hi = -Float.MAX_VALUE, lo = Float.MAX_VALUE;
        for (KGameData k : shown) {
            hi = Math.max(hi, value(k.getHigh()));
            lo = Math.min(lo, value(k.getLow()));
        }
        float pad = 30, h = getHeight() - 2 * pad, slot = getWidth() / (float) bars.size();
        float range = hi > lo ? hi - lo : 1;
        for (int i = 0; i < shown.size(); i++) {
            KGameData k = shown.get(i);
            float open = value(k.getOpen()), close = value(k.getClose());
            float x = i * slot + slot / 2;
            float yHi = pad + (hi - value(k.getHigh())) / range * h, yLo = pad + (hi - value(k.getLow())) / range * h;
            float yOpen = pad + (hi - open) / range * h, yClose = pad + (hi - close) / range * h;
            paint.setColor(close >= open ? Color.rgb(244, 67, 54) : Color.rgb(76, 175, 80));
            canvas.drawLine(x, yHi, x, yLo, paint);
            canvas.drawRect(x - slot * 0.35f, Math.min(yOpen, yClose), x + slot * 0.35f, Math.max(yOpen, yClose) + 1, paint);
            int mark = marks.get(i);
            if (mark != 0) {
                paint.setColor(mark == 1 ? Color.RED : mark == 2 ? Color.GREEN : Color.YELLOW);
                canvas.drawText(mark == 1 ? "多" : mark == 2 ? "空" : "平", x - 12, mark == 2 ? yLo + 26 : yHi - 6, paint);
            }
        }
    }
}
