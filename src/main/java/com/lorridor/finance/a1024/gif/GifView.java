/*
 * Plays a GIF resource as a looping animation, or shows it as a still picture when it cannot be
 * animated. setGifImage decodes the resource once into a Movie and, when needed, a bitmap of its
 * first frame. onMeasure takes its size from setShowDimension or from the picture. onDraw
 * stretches the bitmap to the view, draws the current movie frame scaled over it, and then
 * schedules the next redraw. setGifImageType only matters if it is called before setGifImage.
 */
package com.lorridor.finance.a1024.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop, scaled to the size given by setShowDimension. Where
 * the GIF cannot be decoded as an animation, its first frame is shown still.
 */
public class GifView extends View {
    /**
     * Null when decoding throws or gives a width of zero or less.
     */
    private Movie movie;
    private Bitmap firstFrame;
    private GifImageType imageType = GifImageType.WAIT_FINISH;
    private int showWidth = -1;
    private int showHeight = -1;
    /**
     * Zero means the animation has not started; the first onDraw sets it to the current time.
     */
    private long startTime;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only read inside setGifImage, so a change takes effect on the next image.
     */
    public void setGifImageType(GifImageType type) {
        imageType = type;
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImage(int resId) {
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            // Catching Throwable also turns decoder errors into the still-image fallback.
            movie = Movie.decodeStream(in);
        } catch (Throwable e) {
            movie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // A zero or negative width is treated as a failed decode.
        if (movie != null && movie.width() <= 0) {
            movie = null;
        }
        // COVER shows the first frame under the animation; without an animation it stands alone.
        firstFrame = movie == null || imageType == GifImageType.COVER
                ? BitmapFactory.decodeResource(getResources(), resId) : null;
        // Resetting this makes the next draw restart the new animation at time 0.
        startTime = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any size of zero or less counts as unset. For example, setShowDimension(200, -1) with a
        // 100x50 movie gives w 200 and h 50, which resolveSize then fits to the parent's limits.
        int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : 0;
        int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstFrame != null) {
            // Stretched to the view's bounds, so the aspect ratio can change.
            canvas.drawBitmap(firstFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            // A duration of 0 falls back to 1000 ms, which keeps the modulo from dividing by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            // For example, 2500 ms elapsed with a 1000 ms duration sets the time to 500.
            movie.setTime((int) ((now - startTime) % duration));
            canvas.save();
            // A 200x100 view with a 100x50 movie scales by 2 on both axes.
            canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Redraws about every 60 ms for as long as a movie is set.
            postInvalidateDelayed(60);
        }
    }
}
