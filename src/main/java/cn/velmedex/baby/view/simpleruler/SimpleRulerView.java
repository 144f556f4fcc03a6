/*
 * Draws a ruler-like indicator. First comes a mask rectangle across the full width, filled with a
 * faint colour and edged with a dashed outline. Then a solid bar is drawn from 20% to 60% of the
 * width. Both shapes are inset vertically by offset, and the bar reaches 2 pixels further than the
 * mask at the top and bottom. onSizeChanged stores the size that onDraw relies on, and the colour
 * setters change the paints directly and then invalidate.
 */
package cn.velmedex.baby.view.simpleruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRulerView extends View implements SimpleRulerFunc {
    private Paint mPaint;
    private Paint mDashPaint;
    private Paint mMaskPaint;
    private int mViewWidth, mViewHeight;
    private int mainColor = 0xffAAD966;
    /**
     * Differs from mainColor only in its alpha byte, so the mask draws as a faint tint of the main
     * colour.
     */
    private int maskColor = 0x20AAD966;
    /**
     * Vertical inset of the mask from the top and bottom edges.
     */
    private int offset = 10;

    public SimpleRulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleRulerView(Context context) {
        this(context, null);
    }

    private void init() {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mDashPaint.setStyle(Paint.Style.STROKE);
        // The dash pattern is 15 pixels drawn, then 5 pixels skipped.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{15, 5}, 0);
        mDashPaint.setPathEffect(dashPathEffect);

        mPaint.setColor(mainColor);
        mDashPaint.setColor(mainColor);
        mMaskPaint.setColor(maskColor);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewWidth = w;
        this.mViewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is drawn first so the bar paints over it.
        drawMask(canvas);
        drawBar(canvas);
        drawTriangle(canvas);
    }

    private void drawTriangle(Canvas canvas) {

    }

    private void drawBar(Canvas canvas) {
        // Example: a width of 500 gives a bar from x=100 to x=300.
        canvas.drawRect(
                mViewWidth * 0.2f, offset - 2,
                mViewWidth * 0.6f, mViewHeight - offset + 2,
                mPaint);
    }

    private void drawMask(Canvas canvas) {
        canvas.drawRect(0, offset, mViewWidth, mViewHeight - offset, mMaskPaint);
        // Strokes the same rectangle after filling it, giving the mask a dashed border.
        canvas.drawRect(0, offset, mViewWidth, mViewHeight - offset, mDashPaint);
    }


    @Override
    public void setMainColor(int color) {
        // Only the paints change; the mainColor field keeps its default value.
        mPaint.setColor(color);
        mDashPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setMaskColor(int color) {
        mMaskPaint.setColor(color);
        invalidate();
    }
}
