/*
 * Draws a bar chart on a white background: horizontal lines at the top and bottom of the grid,
 * vertical dividers that split the width into widthCount columns, max and min range labels left of
 * the grid, and one gradient-filled, gradient-outlined bar per data value. onSizeChanged must run
 * before drawing because it stores the size, computes the column width and builds the fill
 * gradient that onDraw uses. Values map linearly from maxY (top line) down to minY (bottom line),
 * and bars are placed right to left. Each setter stores its input and calls invalidate so the next
 * onDraw repaints.
 */
package cn.velmedex.baby.view.simplechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 无 内边距 其实就是把x轴的宽度 平均分成几个区域 来显示条数
 */
public class SimpleChartView extends View implements SimpleChartFunc {
    private Paint mPaint;
    private Paint mGridPaint;
    private Paint mGridFontPaint;
    private Paint mOutLinePaint;
    /**
     * Set only in onSizeChanged; they are zero until the view has been laid out.
     */
    private int mViewWidth, mViewHeight;
    /**
     * 默认颜色值
     */
    private int gridColor = Color.parseColor("#FFE9E9E9");
    private int gridFontColor = Color.parseColor("#FF999999");
    private int startColor = Color.parseColor("#FF9FB5FF");
    private int stopColor = Color.parseColor("#4c9FB5FF");
    private int outLineStartColor = Color.parseColor("#9FB5FF");
    private int outLIneStopColor = Color.parseColor("#109FB5FF");
    /**
     * Number of columns; at most this many values are drawn, and extra list entries are ignored.
     */
    private int widthCount = 6;
    /**
     * Column width in pixels; integer division leaves any remainder pixels unused at the right end
     * of the grid.
     */
    private int girdPerWidth;
    /**
     * 网格左右上下 端点的偏移量
     */
    private int gridLeftOffset = 120;
    private int gridRightOffset = 20;
    private int gridTopOffset = 20;
    private int gridBottomOffset = 20;
    private String unit = "bpm";
    private LinearGradient gradient;
    /**
     * 纵坐标 数字 和 表格的间距
     */
    private int spaceWithGridLine = 10;
    private Rect fontBound = new Rect();
    private int maxY = 220;
    private int minY = 60;
    /**
     * Element 0 is drawn in the rightmost column. setData replaces this reference with the
     * caller's list rather than copying it.
     */
    private List<Float> dataSets = new LinkedList<>();

    public SimpleChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleChartView(Context context) {
        this(context, null);
    }

    private void init() {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mGridPaint.setColor(gridColor);
        mGridFontPaint.setColor(gridFontColor);
        mOutLinePaint.setStyle(Paint.Style.STROKE);
        mOutLinePaint.setStrokeWidth(4);
        mGridFontPaint.setTextAlign(Paint.Align.CENTER);
        mGridFontPaint.setTextSize(25);
        fakerData();

    }

    /**
     * Three sample values, so the view shows bars before setData is called.
     */
    private void fakerData() {
        dataSets.add(100f);
        dataSets.add(200f);
        dataSets.add(125f);

    }

    /**
     * 初始化渐变
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewWidth = w;
        this.mViewHeight = h;
        // Example: with a width of 1000, (1000-120-20)/6 = 143 pixels per column.
        girdPerWidth = (mViewWidth - gridLeftOffset - gridRightOffset) / widthCount;
        // The gradient runs straight down the grid, so every bar gets the same shading.
        gradient = new LinearGradient(gridLeftOffset, gridTopOffset, gridLeftOffset, mViewHeight - gridBottomOffset,
                new int[]{startColor, stopColor},
                null,
                Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Bars are drawn last so they cover the grid lines behind them.
        canvas.drawColor(Color.WHITE);
        drawGrid(canvas);
        drawYAxis(canvas);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        // Pixels per value unit. Example: a height of 400 gives (400-20-20)/(220-60) = 2.25.
        float perValue = (float) (mViewHeight - gridTopOffset - gridBottomOffset) / (maxY - minY);
        for (int i = 0; i < widthCount; i++) {
            if (i >= dataSets.size()) continue;
            float v = dataSets.get(i);
            // Distance from the top line to the bar's top. Example: v=100 gives (220-100)*2.25 =
            // 270, so the bar starts at y=290. A value above maxY gives a negative offset, and the
            // bar rises above the top line.
            float offsetY = (maxY - v) * perValue;
            // 第一条数据画在最右侧的格子里
            int offsetX = girdPerWidth * (widthCount - 1 - i);
            // The outline gradient spans from this bar's top to the grid bottom. It reaches the
            // stop colour at 90% of that span and clamps after that point. It is rebuilt for every
            // bar on every draw.
            LinearGradient gradients = new LinearGradient(gridLeftOffset + offsetX, gridTopOffset + offsetY,
                    gridLeftOffset + offsetX, mViewHeight - gridBottomOffset,
                    new int[]{outLineStartColor, outLIneStopColor},
                    new float[]{0f, 0.9f},
                    Shader.TileMode.CLAMP);
            mOutLinePaint.setShader(gradients);
            // A value below minY would put the top under the bottom line, so a fixed 10-pixel stub
            // is drawn instead. Example: v=50 gives 20+170*2.25 = 402.5, which is greater than
            // 380.
            if (gridTopOffset + offsetY > mViewHeight - gridBottomOffset) {
                canvas.drawRect(
                        gridLeftOffset + offsetX, mViewHeight - gridBottomOffset - 10,
                        gridLeftOffset + offsetX + girdPerWidth, mViewHeight - gridBottomOffset,
                        mPaint);
                canvas.drawRect(
                        gridLeftOffset + offsetX, mViewHeight - gridBottomOffset - 10,
                        gridLeftOffset + offsetX + girdPerWidth, mViewHeight - gridBottomOffset,
                        mOutLinePaint);
            } else {
                // The same rectangle is filled and then stroked, so the outline sits on top of the
                // fill.
                canvas.drawRect(
                        gridLeftOffset + offsetX, gridTopOffset + offsetY,
                        gridLeftOffset + offsetX + girdPerWidth, mViewHeight - gridBottomOffset,
                        mPaint);

                canvas.drawRect(
                        gridLeftOffset + offsetX, gridTopOffset + offsetY,
                        gridLeftOffset + offsetX + girdPerWidth, mViewHeight - gridBottomOffset,
                        mOutLinePaint);
            }

        }


    }

    private void drawYAxis(Canvas canvas) {
        String maxText = maxY + unit;
        String minText = minY + unit;
        // fontBound is shared, so each text's width and height are read straight after it is
        // measured.
        mGridFontPaint.getTextBounds(maxText, 0, maxText.length(), fontBound);
        int maxTextWidth = fontBound.width();
        int maxTextHeight = fontBound.height();
        mGridFontPaint.getTextBounds(minText, 0, minText.length(), fontBound);
        int minTextWidth = fontBound.width();
        int minTextHeight = fontBound.height();
        // With centre alignment, x is the text's centre, so subtracting half the width and the
        // spacing puts the right edge spaceWithGridLine pixels left of the grid. Adding a third of
        // the height to the baseline lowers the text toward the line's level.
        canvas.drawText(maxText, gridLeftOffset - maxTextWidth / 2 - spaceWithGridLine, gridTopOffset + maxTextHeight / 3, mGridFontPaint);
        canvas.drawText(minText, gridLeftOffset - minTextWidth / 2 - spaceWithGridLine, mViewHeight - gridBottomOffset + minTextHeight / 3, mGridFontPaint);
    }

    private void drawGrid(Canvas canvas) {
        // 横向第一条
        canvas.drawLine(gridLeftOffset, gridTopOffset, mViewWidth - gridRightOffset, gridTopOffset, mGridPaint);
        // 横向第二条
        canvas.drawLine(gridLeftOffset, mViewHeight - gridBottomOffset, mViewWidth - gridRightOffset, mViewHeight - gridBottomOffset, mGridPaint);

        int perWidth = (mViewWidth - gridLeftOffset - gridRightOffset) / widthCount;
        for (int i = 0; i < widthCount; i++) {
            // Skipping i=0 and stopping before widthCount draws only the interior dividers, for
            // example 5 lines for 6 columns, with no left or right edge line.
            if (i == 0) continue;
            canvas.drawLine(gridLeftOffset + i * perWidth, gridTopOffset, gridLeftOffset + perWidth * i, mViewHeight - gridBottomOffset, mGridPaint);
        }
    }


    @Override
    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    public void setData(List<Float> dataSets) {
        // Stored by reference, so the caller's later edits show on the next redraw. A null list
        // makes drawBars throw when it calls size().
        this.dataSets = dataSets;
        invalidate();
    }

    @Override
    public void setRange(int maxY, int minY) {
        // The maximum comes first, unlike the usual min/max order. drawBars divides by maxY -
        // minY.
        this.maxY = maxY;
        this.minY = minY;
        invalidate();
    }

    @Override
    public void setBarColor(int startColor, int stopColor) {
        this.startColor = startColor;
        this.stopColor = stopColor;
        // The gradient is rebuilt here because onSizeChanged rebuilds it only when the size
        // changes. Before the first layout, mViewHeight is 0.
        gradient = new LinearGradient(gridLeftOffset, gridTopOffset, gridLeftOffset, mViewHeight - gridBottomOffset,
                new int[]{startColor, stopColor},
                null,
                Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
        invalidate();
    }

    @Override
    public void setOutLineColor(int outLineStartColor, int outLineStopColor) {
        // No shader is built here; drawBars creates the outline gradients from these fields on
        // each draw.
        this.outLineStartColor = outLineStartColor;
        this.outLIneStopColor = outLineStopColor;
        invalidate();
    }
}
