/*
 * Draws a price line on a TextureView from a background thread. When the surface texture becomes
 * available, startDrawing starts a thread whose run loop calls drawFrame about every 200 ms until
 * stopDrawing clears running or the thread is interrupted. drawFrame paints the background, border
 * and dashed grid and, once initFlag is set, joins consecutive bar closes, scaling lastClose ±
 * priceRange to the full plot height. setBars and appendBar supply the data: they rebuild a
 * running volume-weighted average, widen the price and volume extremes and derive priceRange. All
 * three methods lock the view, so a data update and a frame do not interleave.
 */
package com.lorridor.finance.a1006.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.market.data.KData;
import com.lorridor.finance.a1006.listener.OnPriceChangeListener;
import com.lorridor.finance.mxxxx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class KlineCanvasView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

    Thread drawThread;
    private SurfaceTexture surface;
    private Canvas canvas;
    /**
     * Read by the draw loop on drawThread and written by startDrawing and stopDrawing on other
     * threads; the loop checks it once per pass.
     */
    private boolean running = true;

    /**
     * Until this is true, drawFrame paints only the background and grid; the price line needs
     * bars, averages and priceRange to be set first.
     */
    private boolean initFlag = false;
    private float viewHeight;
    private float viewWidth;
    private String code = "";
    private Paint maPaint = null;
    /**
     * Number of horizontal slots the plot width is split into; each bar's point sits at the centre
     * of its slot.
     */
    private int pointCount = 38;
    /**
     * maxPrice starts at 0 and minPrice at 1000000 so the first bar's high and low replace them;
     * after that setBars and appendBar only widen them and never reset them.
     */
    private float maxPrice = 0;
    private float minPrice = 1000000;
    public float posX = -1;
    /**
     * Reference price drawn at mid-height; priceRange is measured from whatever value this holds
     * when setBars or appendBar runs.
     */
    private float lastClose = 0;
    public List<KData> bars = null;
    public List<Float> averages = null;

    private KData lastBar = null;

    private float lowPrice;
    private float highPrice;
    private float barVolume;
    private float maxVolume = 0;
    private float itemWidth;
    private int scale = 1;

    int gridColor = Color.argb(255, 100, 100, 100);
    int dashColor = Color.argb(255, 60, 60, 60);
    private int defaultColor = Color.argb(255, 100, 100, 100);
    private int riseColor = Color.rgb(37, 155, 36);
    private float lineOffset;

    /**
     * Largest distance from lastClose to maxPrice or minPrice; drawFrame maps lastClose -
     * priceRange to the bottom of the plot and lastClose + priceRange to the top.
     */
    private float priceRange;

    private float plotHeight;
    private float plotWidth;
    private float bottomY;
    private OnPriceChangeListener rangeListener;
    private int backgroundColor;
    private int lineColor;

    /**
     * Registers itself as the SurfaceTexture listener so drawing starts once the texture exists,
     * picks day or night colours from UserPrefs, converts text size and margins from dp to px, and
     * builds the paints drawFrame reuses on every frame.
     */
    public KlineCanvasView(Context context, OnPriceChangeListener rangeChangeListener) {
        super(context);
        this.setSurfaceTextureListener(this);
        this.rangeListener = rangeChangeListener;

        if (UserPrefs.isNightMode(context)) {
            backgroundColor = this.getResources().getColor(R.color.activity_bg_night);
            lineColor = this.getResources().getColor(R.color.tline_line1_night);
            gridColor = this.getResources().getColor(R.color.divider_bg_night);
        } else {
            backgroundColor = this.getResources().getColor(R.color.activity_bg);
            lineColor = this.getResources().getColor(R.color.tline_line1_day);
            gridColor = Color.argb(255, 100, 100, 100);
        }
        textSize = DensityUtil.dipToPx(context, 12);
        labelGap = DensityUtil.dipToPx(context, 2);
        borderWidth = DensityUtil.dipToPx(context, 1);
        leftMargin = DensityUtil.dipToPx(context, 0);
        rightMargin = DensityUtil.dipToPx(context, 1);
        topMargin = DensityUtil.dipToPx(context, 0);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(gridColor);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(dashColor);
        DashPathEffect effects = new DashPathEffect(new float[]{6, 8, 6, 8}, // 设置虚线的间隔和点的长短
                1); // 设置虚线的偏移量
        dashPaint.setPathEffect(effects);
        dashPath = new Path();
        // 价格数字用
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setPathEffect(null);
        textPaint.setStrokeWidth(1f);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // textHeight is the full line height; adding textBaseline to a y coordinate centres a line
        // of text vertically on that y.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        textBaseline = textHeight / 2 - fontMetrics.bottom;
        textX = leftMargin - (float) labelGap;

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(0xffff0000);
        fillPaint.setColor(defaultColor);
        fillPaint.setStyle(Paint.Style.FILL);
        maPaint = new Paint();
        maPaint.setStyle(Paint.Style.FILL);
        maPaint.setPathEffect(null);
        maPaint.setStrokeWidth(1f);
        maPaint.setAntiAlias(true);
    }

    public int getN() {
        return scale;
    }

    public void setN(int scale) {
        this.scale = scale;
    }

    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
    }

    /**
     * Returns 0 for anything Float.valueOf rejects, including null and non-numeric text, so a bad
     * field plots as price or volume 0 instead of throwing.
     */
    public float parseFloatSafe(String num) {
        float value = 0;
        try {
            value = Float.valueOf(num);
        } catch (Exception e) {

        }
        return value;
    }

    int textSize;
    int labelGap;
    private float borderWidth;
    private float leftMargin;
    private float rightMargin;
    private float topMargin;
    private Paint gridPaint;
    private Paint dashPaint;
    private Path dashPath;
    private Paint textPaint;
    float textHeight;
    float textBaseline;
    float textX;
    private Paint fillPaint;

    /**
     * The layout is recomputed from the canvas size on every frame, so a size change needs no
     * callback. The finally block posts the canvas even when drawing throws midway.
     */
    public synchronized void drawFrame() {
        try {
            if (surface != null) {
                canvas = this.lockCanvas();
                canvas.drawColor(backgroundColor);
                viewHeight = canvas.getHeight();
                viewWidth = canvas.getWidth();
                bottomY = viewHeight - borderWidth;
                plotHeight = bottomY - topMargin;
                plotWidth = viewWidth - rightMargin - leftMargin;
                // For example, a 380 px plot with 38 slots gives 10 px per slot, so bar 1's point
                // is at x = 15 plus leftMargin.
                itemWidth = plotWidth / pointCount;
                // The path is cleared once per frame; grid segments accumulate in it across both
                // loops below.
                dashPath.reset();
                canvas.drawLine(leftMargin, topMargin + plotHeight, viewWidth - rightMargin, topMargin + plotHeight,
                        gridPaint);
                canvas.drawLine(leftMargin, bottomY, viewWidth - rightMargin, bottomY, gridPaint);
                canvas.drawLine(leftMargin, topMargin, viewWidth - rightMargin, topMargin, gridPaint);
                canvas.drawLine(leftMargin, bottomY, leftMargin, topMargin, gridPaint);
                canvas.drawLine(viewWidth - rightMargin, bottomY, viewWidth - rightMargin, topMargin, gridPaint);
                // Dashed horizontals at 1/4, 2/4 and 3/4 of the plot height; at i = 4 the line
                // would fall on the bottom border drawn above, and i = 5 draws a line half of
                // lineOffset below the plot.
                for (int i = 1; i < 6; i++) {
                    if (i == 4)
                        continue;
                    if (i == 5) {
                        dashPath.moveTo(leftMargin, topMargin + plotHeight + lineOffset / 2);
                        dashPath.lineTo(viewWidth - rightMargin, topMargin + plotHeight + lineOffset / 2);
                    } else {
                        dashPath.moveTo(leftMargin, topMargin + plotHeight * i / 4);
                        dashPath.lineTo(viewWidth - rightMargin, topMargin + plotHeight * i / 4);
                    }
                    canvas.drawPath(dashPath, dashPaint);
                }
                // Three dashed verticals split the plot width into quarters.
                for (int i = 1; i < 4; i++) {
                    dashPath.moveTo(leftMargin + plotWidth * i / 4, topMargin);
                    dashPath.lineTo(leftMargin + plotWidth * i / 4, viewHeight - borderWidth);
                    canvas.drawPath(dashPath, dashPaint);
                }
                // Pixels per price unit, since the plot covers 2 × priceRange; with plotHeight 200
                // and priceRange 2 each unit is 50 px.
                double oneUnitHeight = plotHeight / (priceRange * 2);
                if (initFlag) {
                    if (maxVolume > 0) {
                        float volumeScale = lineOffset / maxVolume;
                    }

                    // 显示数字
                    textPaint.setColor(Color.RED);
                    textPaint.setTextSize(textSize);
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    Paint.FontMetrics fontMetrics;
                    fontMetrics = textPaint.getFontMetrics();
                    float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float labelX = leftMargin - (float) labelGap;

                    maPaint.setStyle(Paint.Style.STROKE);
                    // The loop stops at whichever of bars and averages is shorter.
                    int length = bars.size();
                    for (int i = 0; i < length && i < averages.size(); i++) {
                        float startx;
                        float starty;
                        float stopx;
                        float stopy;
                        // Each segment joins the centres of slots i - 1 and i, with y = plotHeight
                        // + topMargin - (close - (lastClose - priceRange)) × oneUnitHeight. With
                        // lastClose 10, priceRange 2, plotHeight 200 and topMargin 0, a close of
                        // 11 lands at y = 50 and a close of 10 at y = 100, mid-height.
                        if (i > 0 && averages.size() > 0) {
                            startx = itemWidth * i + itemWidth / 2 + leftMargin - itemWidth;
                            starty = (float) (plotHeight + topMargin - (parseFloatSafe(bars.get(i - 1).getClose()) - (lastClose - priceRange)) * oneUnitHeight);
                            stopx = itemWidth * i + itemWidth / 2 + leftMargin;
                            stopy = (float) (plotHeight + topMargin - (parseFloatSafe(bars.get(i).getClose()) - (lastClose - priceRange)) * oneUnitHeight);
                            maPaint.setColor(lineColor);
                            maPaint.setStrokeWidth(2f);
                            canvas.drawLine(startx, starty, stopx, stopy,
                                    maPaint);
                        }
                        maPaint.setStrokeWidth(1f);
                        maPaint.setColor(Color.RED);
                        if (i > 0
                                && parseFloatSafe(bars.get(i - 1).getClose()) > parseFloatSafe(bars.get(i).getClose())) {
                            maPaint.setColor(riseColor);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                try {
                    this.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    // failures while posting the canvas are ignored
                }
            }
        }
    }

    /**
     * A new Thread object is made on every call, but it is started only when a surface exists;
     * otherwise onSurfaceTextureAvailable calls this again once the texture arrives.
     */
    public synchronized void startDrawing() {
        drawThread = new Thread(this);
        if (surface != null) {
            running = true;
            drawThread.start();
        }
    }

    /**
     * Thread.sleep is static, so this pauses the calling thread, not drawThread, for 300 ms while
     * it holds the view's lock; the draw loop exits the next time it reads running.
     */
    public synchronized void stopDrawing() {
        running = false;
        try {
            drawThread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setLastClose(float lastClose) {
        this.lastClose = lastClose;
    }

    /**
     * Non-numeric text throws NumberFormatException; the new count takes effect at the next
     * drawFrame, which recomputes itemWidth.
     */
    public void setPoints(String time) {
        pointCount = Integer.parseInt(time);
    }

    /**
     * Needs setBars to have run, since it reads and writes bars. When a last bar is known, the
     * incoming values are copied into the list's final element, so the bar count stays the same.
     * Averages, extremes and priceRange are then recomputed over every bar and reported to
     * rangeListener.
     */
    public synchronized void appendBar(KData data) {
        if (lastBar != null) {
            bars.get(bars.size() - 1).getTimeLong();
            data.getTimeLong();
            KData kData = bars.get(bars.size() - 1);
            kData.setAverage(data.getAverage());
            kData.setClose(data.getClose());
            kData.setDate(data.getDate());
            kData.setHigh(data.getHigh());
            kData.setLow(data.getLow());
            kData.setOpen(data.getOpen());
            kData.setVolume(data.getVolume());
        }
        // averages[i] = sum(close × volume) / sum(volume) over bars 0..i; closes 10 and 12 with
        // volumes 100 and 300 give 10, then 4600 / 400 = 11.5. While the summed volume is 0, the
        // entry is 0 / 0, which is NaN.
        averages = new ArrayList<Float>();
        float x = 0, y = 0;
        for (int i = 0; i < bars.size(); i++) {
            x += parseFloatSafe(bars.get(i).getClose()) * parseFloatSafe(bars.get(i).getVolume());
            y += parseFloatSafe(bars.get(i).getVolume());
            averages.add(x / y);
            lowPrice = parseFloatSafe(bars.get(i).getLow());
            highPrice = parseFloatSafe(bars.get(i).getHigh());
            barVolume = parseFloatSafe(bars.get(i).getVolume());
            if (maxPrice < highPrice) {
                maxPrice = highPrice;
            }
            if (minPrice > lowPrice) {
                minPrice = lowPrice;
            }
            if (maxVolume < barVolume) {
                maxVolume = barVolume;
            }
        }

        priceRange = 0;

        // With lastClose 10, maxPrice 11 and minPrice 8.5, this gives max(1, 1.5) = 1.5, so the
        // plot spans 8.5 to 11.5 with lastClose centred.
        priceRange = Math.max(Math.abs(maxPrice - lastClose), Math.abs(lastClose - minPrice));

        rangeListener.onPriceChanged(lastClose, priceRange);
        lastBar = data;
    }

    /**
     * Keeps the caller's list itself, so appendBar later writes into its elements. itemWidth here
     * uses plotWidth from the last drawn frame. An empty list throws at the final get after the
     * loop.
     */
    public synchronized void setBars(List<KData> bars) {
        this.bars = bars;
        averages = new ArrayList<Float>();
        itemWidth = plotWidth / pointCount;
        float x = 0, y = 0;
        for (int i = 0; i < this.bars.size(); i++) {
            float volume = parseFloatSafe(this.bars.get(i).getVolume());
            x += parseFloatSafe(this.bars.get(i).getClose()) * volume;
            y += volume;
            averages.add(x / y);
            lowPrice = parseFloatSafe(this.bars.get(i).getLow());
            highPrice = parseFloatSafe(this.bars.get(i).getHigh());
            barVolume = parseFloatSafe(this.bars.get(i).getVolume());
            if (maxPrice < highPrice) {
                maxPrice = highPrice;
            }
            if (minPrice > lowPrice) {
                minPrice = lowPrice;
            }
            if (maxVolume < barVolume) {
                maxVolume = barVolume;
            }
        }
        priceRange = Math.max(Math.abs(maxPrice - lastClose), Math.abs(lastClose - minPrice));
        lastBar = this.bars.get(this.bars.size() - 1);
    }

    /**
     * Overrides View.setX without calling super, so the value is only stored in posX and the view
     * does not move; getX likewise returns posX.
     */
    @Override
    public void setX(float position) {
        this.posX = position;
    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public void run() {
        try {
            // On interruption the thread's interrupt flag is restored and drawThread is cleared.
            while (Thread.currentThread().isInterrupted() == false && running) {
                drawFrame();
                drawThread.sleep(200);
            }
        } catch (InterruptedException e) {
            drawThread.currentThread().interrupt();
            drawThread = null;
        }
    }

    /**
     * Returning false leaves every touch unconsumed, so it passes on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first texture is kept and starts drawing; later callbacks are ignored while one
        // is held.
        if (this.surface == null) {
            this.surface = surface;
            startDrawing();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing surface makes drawFrame skip painting; returning true lets the system release
        // the texture.
        this.surface = null;
        stopDrawing();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
