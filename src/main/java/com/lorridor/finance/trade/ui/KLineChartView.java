/*
 * Draws an intraday price chart on a SurfaceView from its own thread, which calls drawChart about
 * every 200 ms while the surface exists. setData keeps the caller's list and computes the price
 * range, mid price, half range and volume-weighted averages. appendData copies a quote into the
 * newest element and recomputes them without resetting the range. drawChart is synchronized with
 * both; it maps prices to pixels and draws the frame, grid, price labels, close line, time labels
 * and a latest-close marker.
 */
package com.lorridor.finance.trade.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorridor.finance.a0000.format.DecimalFormats;
import com.lorridor.finance.core.tools.DensityUtil;
import com.lorridor.finance.core.tools.FinanceUtils;
import com.lorridor.finance.core.tools.SignUtil;
import com.lorridor.finance.market.data.KData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @function 分时图
 */

public class KLineChartView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * 类成员
	 */

    private volatile boolean running = true;
    /**
     * Converts the string fields of each KData to floats for the range loops and the pixel
     * mapping.
     */
    private FinanceUtils priceCalc = new FinanceUtils();         //财经计算

    /**
     * While false, drawChart skips the close line and shows 0.00 for every price label.
     */
    private boolean initFlag = false;

    private String text = "";
    private Paint linePaint = null;
    /**
     * Number of slots across the plot, one per point; barStep is plotWidth divided by this, so 0
     * makes barStep infinite.
     */
    private int pointCount = 38;

    private float maxPrice = 0;
    /**
     * Starts far above any expected price so the first low seen replaces it. maxPrice and minPrice
     * are reset by setData; appendData calls only widen the range.
     */
    private float minPrice = 1000000;
    /**
     * Set to (1.1 * max + 0.9 * min) / 2 rather than the plain midpoint, so minPrice lands on the
     * bottom edge and maxPrice sits a tenth of the range below the top.
     */
    private float midPrice = 0;

    /**
     * Null until the first appendData; from the second call on, each append copies the new quote
     * into the newest list element instead of adding one.
     */
    private KData lastData = null;

    /**
     * Value returned by the overridden getX, starting at -1.
     */
    public  float xOffset  = -1.0f;

    /**
     * The list passed to setData, kept by reference, so appendData's writes to its last element
     * reach the caller's list too.
     */
    public List<KData> dataList = null;  //数据列表

    /**
     * Running volume-weighted average close, built from the newest point backwards, with at most
     * 160 entries; drawChart uses only its size, to pick how many of the newest points to draw.
     */
    public List<Float> maPrices = null;

    //Canvas 可视范围
    private float chartHeight; //高度
    private float chartWidth;  //宽度

    private float bottomY;
    private float plotHeight;
    private float plotWidth;
    /**
     * Width of one point's slot in pixels. setData sets it from the last frame's plotWidth, which
     * is 0 before the first frame; drawChart recomputes it anyway.
     */
    private float barStep;

    /**
     * Half the price span shown: the bottom edge stands for midPrice - halfRange and the top edge
     * for midPrice + halfRange. Equal highs and lows make it 0, and yDiv in drawChart becomes
     * infinite.
     */
    private float halfRange;
    float lowPrice;
    float highPrice;
    float volume;

    private Canvas canvas;

    private int columnCount = 1;

    int colorDarkRed    = Color.argb(0xff, 100, 0, 0);
    int colorRed        = Color.argb(0xff, 100, 0, 0);
    int colorMaroon     = Color.argb(0xff, 100, 0, 0);

    int colorOlive      = Color.argb(0xff, 100, 100, 0);
    int colorGray       = Color.argb(0xff, 100, 100, 100);
    int colorDarkGray   = Color.argb(0xff, 60, 60, 60);
    int colorHighlight  = Color.argb(0x78, 50, 180, 230);
    private int boxColor       = Color.argb(0xff, 100, 100, 100);

    /**
     * Parsed with Color.parseColor on each use; it colours the close line and the two lower price
     * labels.
     */
    String lineHexColor = "#548416";

    long lastTime = 0;

    final Handler refreshHandler  = new ChartRefreshHandler(this);

    /**
     * Chosen by type in the constructor; for a null type or one outside 0 to 4 it stays null, and
     * the format calls in drawChart then throw.
     */
    private DecimalFormat priceFormat;  //价格格式化
    private SurfaceHolder surfaceHolder;     //Holder

    //文字大小/间隙
    int textSize;
    int margin;

    //内边距
    private float bottomPadding;
    private float leftPadding;
    private float rightPadding;
    private float topPadding;

    //画笔
    private Paint axisPaint;
    private Paint dashPaint;
    private Path  linePath;
    private Paint textPaint;

    float textHeight;
    /**
     * Adding it to a y value centres the glyphs on that line: with a font top of -11 and a bottom
     * of 3, it is 14 / 2 - 3 = 4.
     */
    float baselineOffset;

    float labelOffset;

    private Paint boxPaint;

    public KLineChartView(Context context, String type) {
        super(context);

        if (type != null) {
            if ("0".equals(type)) {
                priceFormat = DecimalFormats.FORMAT_TYPE_0;
            } else if ("1".equals(type)) {
                priceFormat = DecimalFormats.FORMAT_TYPE_1;
            } else if ("2".equals(type)) {
                priceFormat = DecimalFormats.FORMAT_TYPE_2;
            } else if ("3".equals(type)) {
                priceFormat = DecimalFormats.FORMAT_TYPE_3;
            } else if ("4".equals(type)) {
                priceFormat = DecimalFormats.FORMAT_TYPE_4;
            }
        }

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this); // 加入回调

        //字体/填充参数
        textSize = DensityUtil.dpToPx(context, 12);
        margin = DensityUtil.dpToPx(context, 2);
        bottomPadding = DensityUtil.dpToPx(context, 16);
        leftPadding   = DensityUtil.dpToPx(context, 1);
        rightPadding  = DensityUtil.dpToPx(context, 50);
        topPadding    = DensityUtil.dpToPx(context, 6);

        //画笔
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.FILL);     //填充模式
        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(colorGray); //轴线颜色

        //--------------------------------

        //画笔
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);     //描边模式
        dashPaint.setColor(colorDarkGray); //虚线颜色
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 8, 6, 8}, 1)); //路径效果参数

        //-------------------------------　
        linePath = new Path();

        //笔刷
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setPathEffect(null);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        baselineOffset = textHeight/2 - fm.bottom;

        labelOffset = leftPadding - margin;

        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.STROKE); //空心
        boxPaint.setColor(boxColor);
        boxPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);  //非描边模式
        linePaint.setPathEffect(null);//设置路径效果
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
    }

    /**
     * @function 获取列数
     */
    public int getN() {
        return columnCount;
    }

    /**
     * @function 设置列数
     */
    public void setN(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * @function 设置图形初始化标记
     * 
     * @param b
     *            标记
     */
    public void setInitFlag(boolean b) {
        this.initFlag = b;
    }

    /**
     * @function 绘制分时图
     */
    public synchronized void drawChart() {
    	// Synchronized with setData and appendData, so a frame never reads a range or list partway
    	// through an update.
    	try {
        	if (surfaceHolder == null) {
        		return;
        	}

            // lockCanvas returns null when the surface is not ready; drawColor then throws, the
            // catch prints the exception and the finally skips the unlock.
            canvas = surfaceHolder.lockCanvas();

            canvas.drawColor(Color.WHITE);

            //可视区域
            chartHeight = canvas.getHeight();
            chartWidth  = canvas.getWidth();
            
            // With a 400 px canvas, 48 px bottom padding and 18 px top padding, bottomY is 352 and
            // plotHeight is 334, so the plot ends where the bottom padding begins.
            bottomY = chartHeight - bottomPadding;
        	plotHeight = bottomY - topPadding;
        	plotWidth  = chartWidth - rightPadding - leftPadding;
        	barStep = plotWidth/pointCount;

            //--------------------------

            //绘制边线
            canvas.drawLine(leftPadding, topPadding + plotHeight,
                    chartWidth - rightPadding, topPadding + plotHeight, axisPaint);

            canvas.drawLine(leftPadding, bottomY,
                    chartWidth - rightPadding, bottomY, axisPaint);

            canvas.drawLine(leftPadding, topPadding,
                    chartWidth - rightPadding, topPadding, axisPaint);

            canvas.drawLine(leftPadding, bottomY,
                    leftPadding, topPadding, axisPaint);

            canvas.drawLine(chartWidth - rightPadding, bottomY,
                    chartWidth - rightPadding, topPadding, axisPaint);

            //--------------------------
            //绘制横向参考线
            linePath.reset();
            // Dashed lines end up at one, two and three quarters of the plot height; i = 4 is
            // skipped, and i = 5 only draws the path built so far.
            for (int i = 1; i < 6; i++) {
            	if (i != 4) {
            		if (i != 5) {
                        linePath.moveTo(leftPadding,
                                topPadding + plotHeight * i / 4);
                        linePath.lineTo(chartWidth - rightPadding,
                                topPadding + plotHeight * i / 4);
            		}
                    //绘制虚线
                    canvas.drawPath(linePath, dashPaint);
            	}
            }

            //绘制纵向参考线
            for (int i = 1; i < 6; i++) {
                linePath.moveTo(leftPadding + plotWidth * i / 6, topPadding);
                linePath.lineTo(leftPadding + plotWidth * i / 6, chartHeight
                                    - bottomPadding);

                //绘制虚线
                canvas.drawPath(linePath, dashPaint);
            }

            //--------------------------
            //显示价格 / 5个，按照分隔线显示
            String leftP0 = "0.00";
            String leftP1 = "0.00";
            String leftP2 = "0.00";
            String leftP3 = "0.00";
            String leftP4 = "0.00";

            // Pixels per price unit. With plotHeight 334 and halfRange 1.1 it is about 151.8, so
            // midPrice maps to 167 px above the bottom edge, the vertical centre.
            double yDiv = plotHeight / (halfRange*2);

            //绘制Y标注
            if (initFlag) {
            	//计算坐标位置
            	textPaint.setColor(Color.RED);
            	textPaint.setTextSize(textSize);
            	textPaint.setTextAlign(Paint.Align.RIGHT);
                Paint.FontMetrics fm = textPaint.getFontMetrics();

                float baseOffset = (fm.bottom - fm.top)/2 - fm.bottom;
                float labelOffset = leftPadding - margin;

                //5个,按照分隔线显示
                leftP0 = String.valueOf(priceFormat.format(midPrice + halfRange));
                // With midPrice 9.1 and halfRange 1.1, the five labels read 10.2, 9.65, 9.1, 8.55
                // and 8.0 from top to bottom, each on a grid line.
                leftP1 = String.valueOf(priceFormat.format(midPrice + halfRange / 2));
                leftP2 = String.valueOf(priceFormat.format(midPrice));
                leftP3 = String.valueOf(priceFormat.format(midPrice - halfRange / 2));
                leftP4 = String.valueOf(priceFormat.format(midPrice - halfRange));

                //设置线条风格
                linePaint.setStyle(Paint.Style.STROKE);
                
                //分时线
                int startIndex = Math.max(0, dataList.size() - maPrices.size());
                // startIndex keeps the drawn count equal to the size of maPrices: 200 points with
                // 160 averages start at index 40, so only the newest 160 are drawn.
                int cnt = dataList.size();

                for (int i = startIndex; i < cnt; i++) {
                	// Only the newest maPrices count of points (160 at most) are drawn.
                	if (i - startIndex < maPrices.size()) {
                	} else {
                		continue;
                	}
                    
                	//第一个点特殊处理
                    if (i > startIndex) {
                    	// Each segment ends at point i and starts at i - 1, so the first drawn
                    	// point only serves as the start of the next segment.
                    	if (maPrices.size() > 0) {
	                        //从上一点画线到当前点
	                        linePaint.setColor(Color.parseColor(lineHexColor));  //绿线
	                        linePaint.setStrokeWidth(3);
	
                            // Centre x of slot i - startIndex. For barStep 10, slot 3 and leftPadding 1: 30 + 5 +
                            // 1 = 36. Each segment runs from the previous slot's centre to this
                            // one.
                            float px = barStep*(i - startIndex) + barStep/2 + leftPadding;

	                        // A close is drawn at plotHeight + topPadding - (close - bottom price)
	                        // * yDiv; with the range above, a close of 8.0 lands on the bottom
	                        // edge.
	                        canvas.drawLine(px - barStep,
	                                (float)(plotHeight
	                                        + topPadding
	                                        -(priceCalc.parseFloatSafely(dataList.get(i-1).getClose()) - (midPrice - halfRange))*yDiv),
	                                px,
	                                (float)(plotHeight
	                                        + topPadding
                                            -(priceCalc.parseFloatSafely(dataList.get(i).getClose())  - (midPrice - halfRange))*yDiv),
	                                linePaint);
                    	}
                    }
                    
                    //设置线宽
                    linePaint.setStrokeWidth(1);
                    
                    //涨红/跌绿
                    linePaint.setColor(Color.RED);
                    if (i > 0) {
                    	if (priceCalc.parseFloatSafely(dataList.get(i-1).getClose())
                        		> priceCalc.parseFloatSafely(dataList.get(i).getClose())) {
                    		//跌了
                    		linePaint.setColor(Color.parseColor(lineHexColor));
                    	}
                    }

                }
            }
            
            //设置文字颜色
        	//leftP0
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.RED);
        	// The top label's baseline sits two baseline offsets below the top edge, the middle
        	// three labels are centred on their grid lines, and the bottom one rests margin pixels
        	// above the bottom edge.
        	canvas.drawText(leftP0, chartWidth - rightPadding,
        			topPadding + baselineOffset*2, textPaint);
        	
        	//leftP1
        	canvas.drawText(leftP1, chartWidth - rightPadding,
        			topPadding + baselineOffset + plotHeight * 1/4, textPaint);
        	
        	//leftP2
            textPaint.setColor(Color.BLACK);
        	canvas.drawText(leftP2, chartWidth - rightPadding,
        			topPadding + baselineOffset + plotHeight * 2/4, textPaint);
        	
        	//leftP3
            textPaint.setColor(Color.parseColor(lineHexColor));
        	canvas.drawText(leftP3, chartWidth - rightPadding,
        			topPadding + baselineOffset + plotHeight * 3/4, textPaint);
        	
        	//leftP4
        	canvas.drawText(leftP4, chartWidth - rightPadding,
        			topPadding - margin + plotHeight, textPaint);
        	
            linePaint.setColor(Color.parseColor(lineHexColor));

            //显示时间
        	try {
                //显示时间
                textPaint.setTextAlign(Paint.Align.LEFT);

                // The right label shows the newest timeLong, the left one that value minus 9540
                // and the centre one that value minus 4740, all as HH:mm; any exception here
                // silently skips the remaining time labels.
                long time = Long.parseLong(dataList.get(dataList.size() - 1).getTimeLong());
                canvas.drawText(SignUtil.formatWithPattern(String.valueOf(time-9540), "HH:mm"), leftPadding,chartHeight , textPaint);
                //设置文字右对齐
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(SignUtil.formatWithPattern(String.valueOf(time), "HH:mm"), chartWidth - rightPadding,chartHeight, textPaint);

            	textPaint.setTextAlign(Paint.Align.CENTER);
            	//中间点
            	canvas.drawText(SignUtil.formatWithPattern (String.valueOf(
                                Long.parseLong(time+"")-4740), "HH:mm"),
            				(chartWidth - rightPadding - leftPadding)/2+leftPadding,
            					chartHeight , textPaint);
        	} catch (Exception e) {
        	}

            linePaint.setStrokeWidth(2);

        linePaint.setStrokeWidth(1);
        linePaint.setColor(colorHighlight);

        // Marks the newest close with a translucent line across the plot and, on the right margin,
        // a filled box three baseline offsets tall that holds the price in white.
        if (dataList != null) {

            //横线
            float offset = (float) ((priceCalc.parseFloatSafely(dataList.get(dataList.size() - 1).getClose()) - (midPrice - halfRange))*yDiv);
            canvas.drawLine(leftPadding,topPadding + plotHeight - offset,
                    chartWidth - rightPadding, topPadding + plotHeight - offset, linePaint);

            canvas.drawRect(chartWidth - rightPadding,(float) (topPadding  + plotHeight - offset - baselineOffset*1.5),chartWidth - leftPadding, (float) (topPadding  + plotHeight - offset + baselineOffset*1.5),boxPaint);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.WHITE);
            // Parsed with Double.parseDouble, so a non-numeric close throws here and the box stays
            // without text.
            canvas.drawText(String.valueOf(priceFormat.format(Double.parseDouble(dataList.get(dataList.size() - 1).getClose()))),chartWidth - rightPadding,topPadding + plotHeight - offset + baselineOffset,textPaint);

        }
        
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);//结束锁定画图，并提交改变。
            }
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;// 允许run()
        new Thread(this).start();// new Thread.run() ---> drawChart
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the flag, then pauses the calling thread for 300 ms, longer than the loop's 200
        // ms sleep, so a sleeping loop wakes and stops within the pause.
        running = false;// 结束绘制线程
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void applyPointCount(String pre,String timeLong) {
        // Only timeLong is used; it must parse as an int, or a NumberFormatException reaches the
        // caller. The new count applies from the next frame.
        pointCount = Integer.parseInt(timeLong);
    }

    public synchronized void appendData(KData k) {

	    // Requires dataList from setData, and it must be non-empty once lastData is set. Every
	    // field of the newest element is overwritten with k's values.
	    if (lastData != null) {
		    KData li = dataList.get(dataList.size()-1);
		    li.setAverage(k.getAverage());
		    li.setClose(k.getClose());
		    li.setDate(k.getDate());
            li.setTimeLong(k.getTimeLong());
		    li.setHigh(k.getHigh());
		    li.setLow(k.getLow());
		    li.setOpen(k.getOpen());
		    li.setVolume(k.getVolume());
	    }


        maPrices = new ArrayList<>();

        //计算价格范围
        float sum = 0;
        float volume = 0;
        // Walks back from the newest point and stops after 160 points or at index 0. Closes of 10
        // (volume 2) and then 8 (volume 1) give averages of 10 and 28 / 3 ≈ 9.33.
        for (int i = dataList.size()-1; i >= dataList.size()-160
                                            && i >= 0; i--) {
            //均价线
	        float close = priceCalc.parseFloatSafely(dataList.get(i).getClose());
            sum  += priceCalc.parseFloatSafely(dataList.get(i).getVolume())
                    * close;
            volume +=  priceCalc.parseFloatSafely(
                                    dataList.get(i).getVolume());

            // While the summed volume is still 0, this division gives NaN.
            maPrices.add(sum/volume);

	        lowPrice =  priceCalc.parseFloatSafely(
                                    dataList.get(i).getLow());
	        highPrice = priceCalc.parseFloatSafely(dataList.get(i).getHigh());
            this.volume   =  priceCalc.parseFloatSafely(
                                    dataList.get(i).getVolume());

            if (maxPrice < highPrice) {
                maxPrice = highPrice;
            }

            if (minPrice > lowPrice) {
                minPrice = lowPrice;
            }

        }

        //计算中位点
        midPrice = maxPrice*1.1f + minPrice*0.9f;
        midPrice /= 2;

        halfRange = 0.0f;
        halfRange = Math.max(Math.abs(maxPrice - midPrice), Math.abs(midPrice - minPrice));
        lastData = k;
    }

    public synchronized void setData(List<KData> datas) {
        // Must run before appendData, which indexes dataList without a null check.
        this.dataList = datas;
        maPrices = new ArrayList<Float>();
        
        //计算barStep
        barStep = plotWidth/pointCount;

        maxPrice = 0;
        minPrice = 1000000;

        //计算价格范围
        float sum = 0;
        float volume = 0;
        for (int i = dataList.size()-1; i >= dataList.size()-160
                                            && i >= 0; i--) {
            //均价线
            float rate    =  priceCalc.parseFloatSafely(dataList.get(i).getVolume());
            sum  += priceCalc.parseFloatSafely(dataList.get(i).getClose())
                    * rate;
            volume += rate;

            maPrices.add(sum/volume);

	        lowPrice =  priceCalc.parseFloatSafely(dataList.get(i).getLow());
	        highPrice = priceCalc.parseFloatSafely(dataList.get(i).getHigh());
            this.volume   =  priceCalc.parseFloatSafely(dataList.get(i).getVolume());

            if (maxPrice < highPrice) {
                maxPrice = highPrice;
            }

            if (minPrice > lowPrice) {
                minPrice = lowPrice;
            }

        }
        // A max of 10 and a min of 8 give (11 + 7.2) / 2 = 9.1 and a halfRange of max(0.9, 1.1) =
        // 1.1, so the plot spans 8.0 to 10.2.
        midPrice = maxPrice*1.1f + minPrice*0.9f;
        midPrice /= 2;

        halfRange = 0.0f;
        halfRange = Math.max(Math.abs(maxPrice - midPrice), Math.abs(midPrice - minPrice));

    }

    @Override
    public void setX(float x) {
        // These overrides replace View's position accessors: setX only stores the value and getX
        // returns it.
        this.xOffset = x;
    }

    @Override
    public float getX() {
        return this.xOffset;
    }

    @Override
    public void run() {
      // Exceptions from drawing are caught inside drawChart, so only an interrupted sleep ends the
      // loop early.
      while (!Thread.currentThread().isInterrupted() && running) {
          try {
        	  drawChart();
              Thread.sleep(200);
          } catch (InterruptedException e) {
              // Restoring the interrupt flag makes the while test fail, and the thread ends.
              Thread.currentThread().interrupt();
          }
      }
    }

}
