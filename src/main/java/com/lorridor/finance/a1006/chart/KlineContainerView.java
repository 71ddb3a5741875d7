/*
 * Draws a K-line chart in two panes on one canvas. The upper 68% of the height shows candles with
 * MA5 and MA10, and the pane below shows the chosen indicator. setBars supplies the full bar list.
 * page() picks the visible window from pageSize and the drag offset, and every series is computed
 * over all bars and then read from that window's start index. Touches update the drag offset or,
 * while the cross line is shown, report the bar under the finger to the KlineEventListener. bars,
 * offset and the price range are changed under this object's lock, and onDraw runs under the same
 * lock.
 */
package com.lorridor.finance.a1006.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.a1006.listener.KlineEventListener;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The K-line chart: candlesticks with MA5/MA10 over an indicator pane (MACD, RSI, BOLL, KDJ, CCI
 * or PSY). A long press shows a cross line and reports the bar under it to the listener; a drag
 * moves through older bars when movable; a double tap asks for the landscape screen.
 */
public class KlineContainerView extends View {

    /** Called on a double tap (KlineGestureListener). */
    public interface DoubleTapListener {
        void onDoubleTap();
    }

    /**
     * Receives chosen-bar reports, cross-line start and end calls, and landscape requests. It may
     * be null; setChoiceline and the default double-tap handler check for null, but
     * reportChosenBar does not.
     */
    final KlineEventListener listener;
    long lastTapTime;
    DoubleTapListener doubleTapListener;
    private final GestureDetector detector;
    private final DecimalFormat format;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int riseColor, fallColor, textColor, gridColor, backgroundColor;
    private final float density;

    /**
     * Newest bar last; page() and every index calculation assume that order.
     */
    private List<KData> bars = new ArrayList<>();
    /**
     * How many bar slots the width is divided into, even when fewer bars exist.
     */
    private int pageSize = 45;
    /** Bars hidden on the right by dragging back in time. */
    private int offset;
    private String index = "MACD";
    /**
     * Nothing is drawn in the panes until initFlag is true. drawing pauses painting, movable
     * enables dragging, showFlag adds the last values to the indicator label, and choiceLine shows
     * the cross line.
     */
    private boolean initFlag, movable, showFlag, drawing = true, choiceLine;
    private float touchX, lastMoveX;
    /**
     * Extra price range from live updates. It starts empty (MAX/−MAX), so it has no effect until
     * setPriceRange widens it.
     */
    private float rangeLow = Float.MAX_VALUE, rangeHigh = -Float.MAX_VALUE;

    public KlineContainerView(Context context, KlineEventListener listener, String decimals) {
        super(context);
        this.listener = listener;
        // An unparsable decimals string keeps the default of 2.
        int digits = 2;
        try {
            digits = Integer.parseInt(decimals);
        } catch (Exception e) {
            // keeps two decimals
        }
        // Builds the price format: 2 gives "0.00", 0 or a negative count gives "0", so prices
        // print with exactly that many decimals.
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        format = new DecimalFormat(pattern.toString());
        // Rise and fall colours come from resources in both modes; only the text, grid and
        // background colours depend on night mode.
        boolean night = UserPrefs.isNightMode(context);
        riseColor = getResources().getColor(R.color.red_graph);
        fallColor = getResources().getColor(R.color.green_graph);
        textColor = night ? Color.LTGRAY : Color.DKGRAY;
        gridColor = night ? getResources().getColor(R.color.divider_bg_night) : Color.argb(255, 200, 200, 200);
        backgroundColor = getResources().getColor(night ? R.color.activity_bg_night : R.color.activity_bg);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        // The default double tap asks the listener for the landscape screen; callers may replace
        // this field.
        doubleTapListener = new DoubleTapListener() {
            @Override
            public void onDoubleTap() {
                if (KlineContainerView.this.listener != null) {
                    KlineContainerView.this.listener.onLandscapeRequested();
                }
            }
        };
        // Touch events are fed to this detector in onTouchEvent before the drag and cross-line
        // handling.
        detector = new GestureDetector(context, new KlineGestureListener(this));
    }

    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
        postInvalidate();
    }

    public void setIndex(String index) {
        this.index = index;
        postInvalidate();
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void startDrawing() {
        drawing = true;
        postInvalidate();
    }

    public void stopDrawing() {
        drawing = false;
    }

    /**
     * Copies the list so later changes by the caller do not alter the chart. postInvalidate lets
     * this be called from a worker thread.
     */
    public synchronized void setBars(List<KData> bars, int pageSize) {
        this.bars = new ArrayList<>(bars);
        this.pageSize = pageSize;
        // A new data set discards the range widened by earlier live bars.
        rangeLow = Float.MAX_VALUE;
        rangeHigh = -Float.MAX_VALUE;
        postInvalidate();
    }

    /** Widens the price range to a live bar's low and high and redraws. */
    public synchronized void setPriceRange(float low, float high) {
        // Only widens, never narrows, until the next setBars.
        rangeLow = Math.min(rangeLow, low);
        rangeHigh = Math.max(rangeHigh, high);
        postInvalidate();
    }

    /** Shows or hides the cross line; shown, it reports the bar under the last touch. */
    public void setChoiceline(boolean show) {
        // Repeating the same state does nothing, so the listener is not called twice for one
        // press.
        if (choiceLine == show) {
            return;
        }
        choiceLine = show;
        // Showing the line reports the bar under the last touch at once; hiding it tells the
        // listener through onTickLoadStart.
        if (listener != null) {
            if (show) {
                reportChosenBar();
            } else {
                listener.onTickLoadStart();
            }
        }
        postInvalidate();
    }

    /**
     * Finds the bar under touchX and passes it to the listener with a reference price for
     * computing its change.
     */
    private synchronized void reportChosenBar() {
        List<KData> page = page();
        if (page.isEmpty()) {
            return;
        }
        int i = indexAt(touchX, page.size());
        KData bar = page.get(i);
        // Converts the page position back to an index in bars. Example: 100 bars, offset 10, page
        // of 45, i 3 gives 48.
        int barIndex = bars.size() - offset - page.size() + i;
        // The reference is the previous bar's close, or the bar's own open when it is the first
        // bar of all.
        String reference = barIndex > 0 ? bars.get(barIndex - 1).getClose() : bar.getOpen();
        // onTickLoadEnd is called only when the listener reports no value shown yet, then the bar
        // is sent.
        if (!listener.isValueShown()) {
            listener.onTickLoadEnd();
        }
        listener.onDataLoaded(bar, reference);
    }

    /**
     * Maps an x coordinate to a slot on the current page.
     */
    private int indexAt(float x, int count) {
        float slot = getWidth() / (float) pageSize;
        // Example: width 450 and pageSize 45 give 10 px slots, so x 123 is slot 12. Before layout
        // the width is 0, which selects the last bar.
        int i = slot <= 0 ? count - 1 : (int) (x / slot);
        // Clamps to the bars actually present, so touches past a short page pick its last bar.
        return Math.max(0, Math.min(count - 1, i));
    }

    /** The bars on screen: at most pageSize, ending offset bars before the newest. */
    private List<KData> page() {
        // Example: 100 bars, offset 10, pageSize 45 give bars 45 to 89. With fewer bars than
        // pageSize the page starts at 0.
        int end = Math.max(0, bars.size() - offset);
        return bars.subList(Math.max(0, end - pageSize), end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Kept on every event so reportChosenBar and onDraw use the latest finger position.
        touchX = event.getX();
        detector.onTouchEvent(event);
        // A drag measures its distance from the point of the down event, or from the last point
        // where the offset changed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastMoveX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (choiceLine) {
                reportChosenBar();
                invalidate();
            } else if (movable && getWidth() > 0) {
                // Converts the finger travel into whole bars. Example: 35 px right with 10 px
                // slots moves 3 bars; a rightward drag raises offset and shows older bars.
                int moved = (int) ((event.getX() - lastMoveX) / (getWidth() / (float) pageSize));
                if (moved != 0) {
                    synchronized (this) {
                        // Keeps offset between 0 (newest bars at the right edge) and bars.size() −
                        // pageSize (oldest bars at the left edge).
                        offset = Math.max(0, Math.min(Math.max(0, bars.size() - pageSize), offset + moved));
                    }
                    // Reset only after a whole bar of movement, so slow drags accumulate instead
                    // of being lost.
                    lastMoveX = event.getX();
                    invalidate();
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Synchronized with the setters, so bars, offset and the range cannot change in the middle of
     * a frame.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        float w = getWidth(), h = getHeight();
        // The main pane runs from 12 dp to 68% of the height; the indicator pane starts 14 dp
        // lower and ends at the bottom, and that gap holds the indicator label.
        float mainH = h * 0.68f, top = 12 * density, gap = 14 * density, indexTop = mainH + gap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(gridColor);
        // The pane frames are drawn before the ready check, so an empty or paused chart still
        // shows its outline.
        canvas.drawRect(0, top, w - 1, mainH, paint);
        canvas.drawRect(0, indexTop, w - 1, h - 1, paint);
        List<KData> page = page();
        if (!initFlag || !drawing || page.isEmpty()) {
            return;
        }
        // Index in bars of the page's first bar, used to read the full-length series arrays.
        int start = bars.size() - offset - page.size();
        // Averages are computed over all bars, so the left edge of a dragged page still uses the
        // bars before it.
        float[] ma5 = movingAverage(bars, 5), ma10 = movingAverage(bars, 10);
        // The range starts from the live range and widens to the highs and lows of the visible
        // bars.
        float hi = rangeHigh, lo = rangeLow;
        for (KData b : page) {
            hi = Math.max(hi, parse(b.getHigh()));
            lo = Math.min(lo, parse(b.getLow()));
        }
        // A flat range would divide by zero in y(), so it is opened up by one unit.
        if (hi <= lo) {
            hi = lo + 1;
        }
        float slot = w / pageSize;
        for (int i = 0; i < page.size(); i++) {
            KData b = page.get(i);
            float open = parse(b.getOpen()), close = parse(b.getClose());
            float x = i * slot + slot / 2;
            // A close at or above the open counts as rising and is drawn hollow; a falling candle
            // is filled.
            paint.setColor(close >= open ? riseColor : fallColor);
            paint.setStyle(close >= open ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawLine(x, y(parse(b.getHigh()), lo, hi, top, mainH), x, y(parse(b.getLow()), lo, hi, top, mainH), paint);
            float y1 = y(Math.max(open, close), lo, hi, top, mainH), y2 = y(Math.min(open, close), lo, hi, top, mainH);
            // The body is 70% of a slot wide and at least 1 px tall, so a bar whose open equals
            // its close is still visible.
            canvas.drawRect(x - slot * 0.35f, y1, x + slot * 0.35f, Math.max(y2, y1 + 1), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // Moving-average lines use the same scale as the candles.
        drawLine(canvas, ma5, start, page.size(), slot, lo, hi, top, mainH, Color.rgb(230, 160, 0));
        drawLine(canvas, ma10, start, page.size(), slot, lo, hi, top, mainH, Color.rgb(60, 130, 230));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(format.format(hi), 2, top + paint.getTextSize(), paint);
        canvas.drawText(format.format(lo), 2, mainH - 2, paint);

        // The indicator is recomputed over every bar on each frame; its scale below comes only
        // from the visible values that are not NaN.
        float[][] series = indicator(index, bars);
        // If every visible value is NaN, the range stays empty and the check below gives it a
        // width of 1.
        float iHi = -Float.MAX_VALUE, iLo = Float.MAX_VALUE;
        for (float[] s : series) {
            for (int i = start; i < start + page.size(); i++) {
                if (!Float.isNaN(s[i])) {
                    iHi = Math.max(iHi, s[i]);
                    iLo = Math.min(iLo, s[i]);
                }
            }
        }
        if (iHi <= iLo) {
            iHi = iLo + 1;
        }
        int[] colors = {Color.rgb(230, 160, 0), Color.rgb(60, 130, 230), Color.rgb(200, 60, 200)};
        boolean macd = "MACD".equals(index);
        for (int k = 0; k < series.length; k++) {
            // For MACD the third series is the histogram, drawn as vertical lines from the zero
            // level in the rise or fall colour.
            if (macd && k == 2) {
                // MACD histogram: bars from zero
                for (int i = 0; i < page.size(); i++) {
                    float v = series[2][start + i];
                    if (Float.isNaN(v)) {
                        continue;
                    }
                    float x = i * slot + slot / 2;
                    paint.setColor(v >= 0 ? riseColor : fallColor);
                    canvas.drawLine(x, y(0, iLo, iHi, indexTop, h), x, y(v, iLo, iHi, indexTop, h), paint);
                }
            } else {
                // Every other series is a line, coloured by its position among the three colours.
                drawLine(canvas, series[k], start, page.size(), slot, iLo, iHi, indexTop, h, colors[k % 3]);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        String label = index;
        // Appends each series' value at the newest visible bar, with "--" where it is NaN.
        if (showFlag) {
            int last = start + page.size() - 1;
            for (float[] s : series) {
                label += "  " + (Float.isNaN(s[last]) ? "--" : new DecimalFormat("0.00").format(s[last]));
            }
        }
        canvas.drawText(label, 2, mainH + gap - 3, paint);
        // The cross line is vertical at the chosen bar's centre across both panes, and horizontal
        // at that bar's close.
        if (choiceLine) {
            int i = indexAt(touchX, page.size());
            float x = i * slot + slot / 2;
            float yc = y(parse(page.get(i).getClose()), lo, hi, top, mainH);
            paint.setColor(textColor);
            canvas.drawLine(x, top, x, h, paint);
            canvas.drawLine(0, yc, w, yc, paint);
        }
    }

    /**
     * Joins consecutive values from s starting at start, skipping any segment with a NaN end, so
     * lines begin only where a series is defined.
     */
    private void drawLine(Canvas canvas, float[] s, int start, int count, float slot, float lo, float hi, float top,
            float bottom, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < count; i++) {
            float a = s[start + i - 1], b = s[start + i];
            if (!Float.isNaN(a) && !Float.isNaN(b)) {
                canvas.drawLine((i - 1) * slot + slot / 2, y(a, lo, hi, top, bottom), i * slot + slot / 2,
                        y(b, lo, hi, top, bottom), paint);
            }
        }
    }

    /**
     * Linear map from value to pixel: lo goes to bottom and hi to top. Example: lo 10, hi 20, top
     * 0, bottom 100 put 15 at 50.
     */
    private static float y(float v, float lo, float hi, float top, float bottom) {
        return bottom - (v - lo) / (hi - lo) * (bottom - top);
    }

    /**
     * Unparsable or null text counts as 0.
     */
    static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static float[] closes(List<KData> bars) {
        float[] c = new float[bars.size()];
        for (int i = 0; i < c.length; i++) {
            c[i] = parse(bars.get(i).getClose());
        }
        return c;
    }

    /** Simple moving average of the closes; NaN until n bars exist. */
    public static float[] movingAverage(List<KData> bars, int n) {
        // Keeps a running sum over n closes. Example: n 5 and closes 1 to 6 give NaN for the first
        // four values, then 3, then (15 + 6 − 1) / 5 = 4.
        float[] c = closes(bars), out = new float[c.length];
        float sum = 0;
        for (int i = 0; i < c.length; i++) {
            sum += c[i];
            if (i >= n) {
                sum -= c[i - n];
            }
            out[i] = i >= n - 1 ? sum / n : Float.NaN;
        }
        return out;
    }

    /**
     * Exponential average with weight 2/(n+1) on the new value, seeded with the first value. There
     * is no NaN lead-in, so early values follow the first bars closely.
     */
    private static float[] ema(float[] v, int n) {
        float[] out = new float[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    /**
     * The indicator's lines, one value a bar (NaN where undefined): MACD = DIF, DEA, histogram
     * 2·(DIF−DEA) from EMA 12/26/9; RSI 6/12/24 (Wilder); BOLL = MB (MA20), UP, DN (±2σ); KDJ
     * 9/3/3; CCI 14; PSY 12 with its 6-bar average.
     */
    public static float[][] indicator(String name, List<KData> bars) {
        // Any name other than RSI, BOLL, KDJ, CCI or PSY, including "MACD", falls through to MACD
        // at the end.
        int n = bars.size();
        float[] c = closes(bars);
        if ("RSI".equals(name)) {
            return new float[][]{rsi(c, 6), rsi(c, 12), rsi(c, 24)};
        } else if ("BOLL".equals(name)) {
            float[] mb = movingAverage(bars, 20), up = new float[n], dn = new float[n];
            for (int i = 0; i < n; i++) {
                // The first 19 bars have no full 20-bar window, so their bands are NaN, like the
                // MA20 middle line.
                if (i < 19) {
                    up[i] = dn[i] = Float.NaN;
                    continue;
                }
                double var = 0;
                for (int j = i - 19; j <= i; j++) {
                    var += (c[j] - mb[i]) * (c[j] - mb[i]);
                }
                // Population deviation (divided by 20) of the last 20 closes around their mean.
                float sd = (float) Math.sqrt(var / 20);
                up[i] = mb[i] + 2 * sd;
                dn[i] = mb[i] - 2 * sd;
            }
            return new float[][]{mb, up, dn};
        } else if ("KDJ".equals(name)) {
            float[] k = new float[n], d = new float[n], j = new float[n];
            for (int i = 0; i < n; i++) {
                float hi = -Float.MAX_VALUE, lo = Float.MAX_VALUE;
                // The window holds 9 bars, or fewer at the start of the data.
                for (int m = Math.max(0, i - 8); m <= i; m++) {
                    hi = Math.max(hi, parse(bars.get(m).getHigh()));
                    lo = Math.min(lo, parse(bars.get(m).getLow()));
                }
                // RSV is the close's position in the window's range, 0 to 100. A flat window
                // counts as 50.
                float rsv = hi == lo ? 50 : (c[i] - lo) / (hi - lo) * 100;
                // K and D each smooth with weights 2/3 old and 1/3 new, seeded at 50; J = 3K − 2D
                // can leave the 0 to 100 range.
                k[i] = (i == 0 ? 50 : k[i - 1]) * 2 / 3 + rsv / 3;
                d[i] = (i == 0 ? 50 : d[i - 1]) * 2 / 3 + k[i] / 3;
                j[i] = 3 * k[i] - 2 * d[i];
            }
            return new float[][]{k, d, j};
        } else if ("CCI".equals(name)) {
            float[] tp = new float[n], cci = new float[n];
            for (int i = 0; i < n; i++) {
                KData b = bars.get(i);
                // The typical price is the mean of high, low and close; the first 13 bars have no
                // full 14-bar window and get NaN.
                tp[i] = (parse(b.getHigh()) + parse(b.getLow()) + c[i]) / 3;
                if (i < 13) {
                    cci[i] = Float.NaN;
                    continue;
                }
                float ma = 0, md = 0;
                for (int m = i - 13; m <= i; m++) {
                    ma += tp[m] / 14;
                }
                for (int m = i - 13; m <= i; m++) {
                    md += Math.abs(tp[m] - ma) / 14;
                }
                // Deviation from the 14-bar mean of typical prices, scaled by 0.015 times their
                // mean absolute deviation. A zero deviation gives 0.
                cci[i] = md == 0 ? 0 : (tp[i] - ma) / (0.015f * md);
            }
            return new float[][]{cci};
        } else if ("PSY".equals(name)) {
            float[] psy = new float[n], psyma = new float[n];
            for (int i = 0; i < n; i++) {
                // Each value needs 12 price changes, which means 13 closes, so the first 12 bars
                // are NaN.
                if (i < 12) {
                    psy[i] = Float.NaN;
                } else {
                    int up = 0;
                    for (int m = i - 11; m <= i; m++) {
                        up += c[m] > c[m - 1] ? 1 : 0;
                    }
                    // Share of rising closes in 12 changes as a percentage. Example: 9 rises give
                    // 75.
                    psy[i] = up * 100f / 12;
                }
                float sum = 0;
                // The 6-bar average needs six defined values, so it starts at bar 17; before that
                // the loop does not run.
                for (int m = i - 5; m <= i && i >= 17; m++) {
                    sum += psy[m];
                }
                psyma[i] = i >= 17 ? sum / 6 : Float.NaN;
            }
            return new float[][]{psy, psyma};
        }
        // DIF is EMA12 − EMA26 of the closes, DEA is EMA9 of DIF, and the histogram is twice their
        // gap.
        float[] e12 = ema(c, 12), e26 = ema(c, 26), dif = new float[n], hist = new float[n];
        for (int i = 0; i < n; i++) {
            dif[i] = e12[i] - e26[i];
        }
        float[] dea = ema(dif, 9);
        for (int i = 0; i < n; i++) {
            hist[i] = 2 * (dif[i] - dea[i]);
        }
        return new float[][]{dif, dea, hist};
    }

    private static float[] rsi(float[] c, int n) {
        float[] out = new float[c.length];
        float gain = 0, loss = 0;
        for (int i = 0; i < c.length; i++) {
            float ch = i == 0 ? 0 : c[i] - c[i - 1];
            // Wilder smoothing of average gain and loss, starting from 0 with no change on the
            // first bar.
            gain = (gain * (n - 1) + Math.max(ch, 0)) / n;
            loss = (loss * (n - 1) + Math.max(-ch, 0)) / n;
            // The first n bars are NaN while the averages settle; a flat stretch with neither
            // gains nor losses gives 50.
            out[i] = i < n ? Float.NaN : gain + loss == 0 ? 50 : gain / (gain + loss) * 100;
        }
        return out;
    }
}
