/*
 * Draws a button-like text view whose rounded background depends on a state code. State 2 shows a
 * lightened track with a percentage fill, 4 draws an accent outline around a white interior, 8
 * fills grey, and any other value fills with the accent color. Each setter picks the state, text
 * and text color, then invalidates. onLayout sizes the background rectangle that onDraw fills
 * before the base class draws the text on top.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DownloadTextView extends AppCompatTextView {

    public Paint p;
    /**
     * Negative means unset; onDraw then uses half the width as the corner radius.
     */
    public int roundSize = -1;
    public PorterDuffXfermode xfermode;
    public int progressPosition;
    public int colorProgress;
    /**
     * State code read by onDraw: 2, 4 and 8 have their own drawing, and any other value takes the
     * default fill.
     */
    public int downloadType = 1;
    public float padding;
    public RectF backgroundRect;
    public RectF progressRect;

    public DownloadTextView(@NonNull Context context) {
        this(context, null);
    }

    public DownloadTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        progressRect = new RectF();
        progressRect.left = 0;
        progressRect.top = 0;
        backgroundRect = new RectF();
        // Two dp in pixels, the width of the accent ring left around the white interior in the
        // outline state.
        padding = getResources().getDisplayMetrics().density * 2;
        colorProgress = 0xff2f8cff;
        p = new Paint();
        p.setColor(colorProgress);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // A software layer gives the view its own bitmap, so the SRC_IN mode in onDraw combines
        // only with this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public int getColorProgress() {
        return colorProgress;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getProgressPosition() {
        return progressPosition;
    }

    public int getRoundSize() {
        return roundSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Corner radius is half the width unless roundSize lies between 0 and that half. With
        // width 200, roundSize -1 or 150 gives 100, and roundSize 20 gives 20.
        int rs = getWidth() / 2;
        if (roundSize >= 0 && roundSize <= getWidth() / 2) {
            rs = roundSize;
        }
        switch (downloadType) {
            case 2: {//进度
                progressRect.top = 0;
                progressRect.left = 0;
                // Progress is read as a percentage in integer math: width 200 at 37 gives a right
                // edge of 74.
                progressRect.right = getWidth() * progressPosition / 100;
                progressRect.bottom = getHeight();
                p.setColor(colorProgress);
                canvas.drawRoundRect(backgroundRect, rs, rs, p);
                // A translucent white layer over the accent fill lightens it to form the empty
                // track.
                p.setColor(Color.argb(0x42, 0xff, 0xff, 0xff));
                canvas.drawRoundRect(backgroundRect, rs, rs, p);
                // SRC_IN keeps the progress rectangle only where the rounded track already has
                // pixels, so the bar's corners follow the track's rounding.
                p.setXfermode(xfermode);
                p.setColor(colorProgress);
                canvas.drawRect(progressRect, p);
                p.setXfermode(null);
            }
            break;
            case 4: {//描边样式：彩色外框，白色内部
                p.setColor(colorProgress);
                canvas.drawRoundRect(backgroundRect, rs, rs, p);
                // Inset by padding on each side, so a padding-wide ring of the accent color stays
                // visible around the white fill.
                progressRect.top = progressRect.left = padding;
                progressRect.right = getWidth() - padding;
                progressRect.bottom = getHeight() - padding;
                p.setColor(Color.WHITE);
                canvas.drawRoundRect(progressRect, rs, rs, p);
                p.setXfermode(null);
            }
            break;
            case 8: {//打开
                progressRect.top = 0;
                progressRect.left = 0;
                progressRect.right = getWidth();
                progressRect.bottom = getHeight();
                p.setColor(0xff999999);
                canvas.drawRoundRect(progressRect, rs, rs, p);
                p.setXfermode(null);
            }
            break;
            default: {//默认
                progressRect.top = 0;
                progressRect.left = 0;
                progressRect.right = getWidth();
                progressRect.bottom = getHeight();
                p.setColor(colorProgress);
                canvas.drawRoundRect(backgroundRect, rs, rs, p);
                p.setXfermode(null);
            }
            break;
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        // Sized from the layout bounds, so the background stays empty until the first layout pass.
        backgroundRect.right = right - left;
        backgroundRect.bottom = bottom - top;
    }

    //设置进度条颜色
    public void setColorProgress(int color) {
        // Also sets the paint color; no invalidate is requested, so the new color shows on the
        // next redraw.
        p.setColor(color);
        colorProgress = color;
    }

    //修改为下载
    public void setDownloadNoText(String text) {
        downloadType = 1;
        setText(text);
        setTextColor(Color.WHITE);
        invalidate();
    }

    //修改为打开
    public void setDownloadOpenText(String text) {
        downloadType = 8;
        setText(text);
        setTextColor(Color.WHITE);
        invalidate();
    }

    /**
     * Outline state: the text takes the accent color so it reads against the white interior.
     */
    public void setDownloadSuccessText(String text) {
        downloadType = 4;
        setText(text);
        setTextColor(colorProgress);
        invalidate();
    }

    //修改进度
    public void setProgressPosition(int progress) {
        downloadType = 2;
        progressPosition = progress;
        setText(progress + "%");
        setTextColor(Color.WHITE);
        invalidate();
    }

    public void setRoundSize(int roundSize) {
        // No redraw is requested here; the radius applies from the next draw.
        this.roundSize = roundSize;
    }

    public void setStartDrawLine(boolean start) {
        invalidate();
    }

}
