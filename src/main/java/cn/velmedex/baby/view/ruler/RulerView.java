/*
 * A horizontal ruler that the user drags sideways; it spans 5.0 units across its width, with a
 * fine line every 0.1 and a labelled major line every 0.5, and reports the value under the centre
 * marker. onTouchEvent adds horizontal finger movement to a pixel offset and clamps it so the
 * value stays between minLimit and maxLimit. onDraw turns that offset plus midValue into
 * currentValue, passes it to the listener, and draws the scale shifted by the offset. All spacing
 * comes from the size stored in onSizeChanged, so drawing and dragging depend on it having run
 * first.
 */
package cn.velmedex.baby.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 尺子View
 */
public class RulerView extends View implements RuleFunc {

    private final int midLineWidth;//最中间的一条线的宽度
    private final int gridThinLineWidth;//灰色刻度细线的宽度

    private int viewWidth;
    private int viewHeight;

    private int fontSize;//数字文字大小

    private int pointFontSize;//小数点文字大小

    private int mainColor;//主颜色 即中间刻线和小三角的颜色

    private int gridColor;//刻度线的颜色

    private int fontColor;//数字刻度字体颜色

    private Paint mPaint;//中间的一条粗线和小三角的paint
    private Paint mGridThickPaint;//中间粗刻度线和底部粗刻度线的画笔
    private Paint mGridThinPaint;//中间以上的细刻度画笔
    private Path trianglePath;//中间刻度线顶部的小三角

    private Rect textRect;//用来绘制文字时算文字的宽度

    /***
     * 中间刻度线的矩形
     */
    private Rect midLineRect;

    private Paint mFontPaint;//数字paint

    private Paint mPointFontPaint;//小数点数字paint

    private float lastX;//用户手指滑动之前的x坐标

    private int bottomLineHeight;//底部一小段刻度线的高度
    private int heightLineHeight;//中间以上刻度线的高度
    private float averageWidth;//相邻刻度线之间的间距
    private double currentValue;//当前的刻度
    private IRuler listener;//刻度改变之后的回调接口

    private float offset;//刻度盘滑动的偏移量

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp and sp sizes are converted to pixels with the display metrics and truncated to
        // whole pixels.
        midLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gridThinLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        pointFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics());
        mainColor = Color.parseColor("#FF96E279");//主颜色
        gridColor = Color.parseColor("#FFDFE5D6");//刻度颜色（浅灰色）
        fontColor = Color.parseColor("#FF333333");//数字文字颜色
        midLineRect = new Rect();
        trianglePath = new Path();
        textRect = new Rect();
        init();
    }

    private void init() {

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridThickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridThinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mainColor);
        mGridThickPaint.setColor(gridColor);
        mGridThinPaint.setColor(gridColor);
        mFontPaint.setColor(fontColor);
        mPointFontPaint.setColor(fontColor);

        // The thick lines are drawn two pixels thinner than the centre marker, so the marker stays
        // visible on top of them.
        mGridThickPaint.setStrokeWidth(midLineWidth - 2);
        mGridThinPaint.setStrokeWidth(gridThinLineWidth);

        mFontPaint.setTextSize(fontSize);
        mPointFontPaint.setTextSize(pointFontSize);
        mFontPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Returning true for every event, ACTION_DOWN included, keeps the MOVE events of the same
     * gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // A finger moving left gives a positive distance, which raises offset and so
                // raises the value.
                float dis_offset = lastX - currentX;
                // The drag stops once currentValue has reached a limit, and a move that would pass
                // a limit ends on it (a fifth of the width is 1.0).
                if (currentValue <= minLimit && dis_offset < 0) {//已到最小值，不再继续减小
                    dis_offset = 0;
                } else if (currentValue >= maxLimit && dis_offset > 0) {
                    dis_offset = 0;
                }
                offset += dis_offset;
                // The value equals a limit when offset is (limit - midValue - 2.5) * width / 5.
                // For example, with width 500, midValue 2.5 and maxLimit 10, the largest offset is
                // (10 - 5) * 100 = 500.
                offset = Math.max((minLimit - midValue - 2.5f) * viewWidth / 5f, Math.min((maxLimit - midValue - 2.5f) * viewWidth / 5f, offset));
                lastX = currentX;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Both heights use integer division. For example, with height 270 the bottom ticks are 10
        // px high and the major lines reach 180 px.
        bottomLineHeight = viewHeight / 3 / 9;//底部刻度高度 的Height
        heightLineHeight = (viewHeight / 3) * 2;//中间刻度线高度(头部刻度到中部)
        // Ten major gaps across the width, each worth 0.5, give the 5.0 units the view spans.
        averageWidth = viewWidth / 10f;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //一个刻度 即 0.1 所占的宽度
        float oneStep = viewWidth / 50f;
        //第一条刻度线的x坐标
        float firstLinesX = -offset % averageWidth;

        // offset / oneStep is the number of 0.1 steps scrolled. For example, 120 / 10 = 12, which
        // adds 1.2 to the value.
        float value = offset / oneStep;
        currentValue = midValue + value / 10;
        //补回起始刻度减去的2.5
        currentValue = currentValue + 2.5d;
        // The listener is called on every redraw, including redraws caused by colour or size
        // setters. The value is rounded to one decimal, and Locale.US keeps '.' as the separator
        // so that Float.valueOf can parse it.
        if (listener != null) listener.onValueChanged(Float.valueOf(df.format(currentValue)));
        //画出底部刻度线
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, mGridThickPaint);
        for (int i = 0; i < 11; i++) {
            canvas.drawLine(firstLinesX + i * averageWidth, viewHeight - bottomLineHeight,
                    firstLinesX + i * averageWidth, viewHeight, mGridThickPaint);
        }
        for (int i = 0; i < 11; i++) {

            // Truncating offset / averageWidth toward zero fits the sign behaviour of firstLinesX.
            // For example, with offset 120, width 500 and midValue 2.5, the line at -20 gets 2.5 +
            // 2 * 0.5 = 3.5, which is the left-edge value 3.7 minus two steps.
            int integer = (int) (midValue + (int) (offset / averageWidth) * 0.5D + i * 0.5D);
            canvas.drawLine(firstLinesX + i * averageWidth, 0, firstLinesX + i * averageWidth, heightLineHeight, mGridThickPaint);
            // The label is only the integer part, drawn centred on the line, and a smaller ".5" or
            // ".0" is drawn just right of it.
            canvas.drawText(integer + "", i * averageWidth + firstLinesX, viewHeight / 3 * 2 + viewHeight / 3 / 2, mFontPaint);
            mFontPaint.getTextBounds(integer + "", 0, (integer + "").length(), textRect);
            int textWidth = textRect.right - textRect.left;
            int textBottom = textRect.bottom;

            if ((midValue + (int) (offset / averageWidth) * 0.5D + i * 0.5D) % 1. != 0) {
                canvas.drawText(".5", i * averageWidth + firstLinesX + textWidth / 2, viewHeight / 3 * 2 + viewHeight / 3 / 2 + textBottom, mPointFontPaint);
            } else {
                canvas.drawText(".0", i * averageWidth + firstLinesX + textWidth / 2, viewHeight / 3 * 2 + viewHeight / 3 / 2 + textBottom, mPointFontPaint);
            }
        }

        //画出上部的细刻度线
        canvas.drawLine(0, viewHeight / 3 * 2 - bottomLineHeight * 2, viewWidth, viewHeight / 3 * 2 - bottomLineHeight * 2, mGridThinPaint);
        // These 51 lines cover one full width starting from firstLinesX.
        for (int i = 0; i < 51; i++) {
            canvas.drawLine(firstLinesX + i * oneStep, 0,
                    firstLinesX + i * oneStep, viewHeight / 3 * 2 - bottomLineHeight * 2, mGridThinPaint);
        }

        // When firstLinesX is positive, the area left of it gets its own fine lines. For example,
        // with firstLinesX 30 and oneStep 10, lines go at 0, 10 and 20.
        if (firstLinesX > oneStep) {
            int number = (int) (Math.abs(firstLinesX) / oneStep);
            float startX = (Math.abs(firstLinesX) % oneStep);

            for (int i = 0; i < number; i++) {
                canvas.drawLine(startX + i * oneStep, 0,
                        startX + i * oneStep, viewHeight / 3 * 2 - bottomLineHeight * 2, mGridThinPaint);
            }
        }

        // When the scale has shifted left, at most four more fine lines are added after the last
        // one. They stop before the last step of the width.
        if (firstLinesX + oneStep * 50 < viewWidth - oneStep) {
            float startX = firstLinesX + oneStep * 50;
            for (int i = 1; i < 5; i++) {
                if (startX + i * oneStep > viewWidth - oneStep) break;
                canvas.drawLine(startX + i * oneStep, 0,
                        startX + i * oneStep, viewHeight / 3 * 2 - bottomLineHeight * 2, mGridThinPaint);
            }
        }
        //画出中间当前的刻度线和三角形
        midLineRect.left = viewWidth / 2 - midLineWidth / 2;
        midLineRect.top = 0;
        midLineRect.right = viewWidth / 2 + midLineWidth / 2;
        // The marker ends slightly below the bottom line so that it crosses the thick baseline.
        midLineRect.bottom = viewHeight - midLineWidth + 4;
        canvas.drawRect(midLineRect, mPaint);
        canvas.drawRect(midLineRect, mPaint);

        trianglePath.reset();
        // The triangle is two steps wide along the top edge, and its point lies one step down on
        // the centre line.
        trianglePath.moveTo(viewWidth / 2 - oneStep, 0);
        trianglePath.lineTo(viewWidth / 2, oneStep);
        trianglePath.lineTo(viewWidth / 2 + oneStep, 0);
        trianglePath.close();
        canvas.drawPath(trianglePath, mPaint);
    }

    /**
     * 设置刻度线颜色
     *
     * @param gridColor 用十六进制 设置
     */

    public void setGridColor(int gridColor) {
        // Both grid paints share this colour, because the thick and thin lines are coloured alike.
        this.gridColor = gridColor;
        mGridThickPaint.setColor(gridColor);
        mGridThinPaint.setColor(gridColor);
        invalidate();
    }

    /***
     * 设置主颜色
     * 中间条
     * @param mainColor 用十六进制 设置
     */

    public void setPrimaryColor(int mainColor) {
        this.mainColor = mainColor;
        mPaint.setColor(mainColor);
        invalidate();
    }

    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

    /**
     * 设置监听器
     */

    public void setValueChangeListener(IRuler listener) {
        // The listener is called with the first value on the next onDraw, not here.
        this.listener = listener;
    }

    /**
     * This is the value at the left edge when offset is zero. The default 2.5 puts 5.0 under the
     * marker.
     */
    private float midValue = 2.5f;

    /***
     * 设置起始刻度
     * 不能为小数
     * @param startValue 起始刻度
     */

    public void setStartValue(int startValue) {
        // The stored value is the left-edge value: it is shifted by 2.5 so that startValue appears
        // under the centre marker, matching the +2.5 added back in onDraw; any drag is undone.
        this.midValue = (float) (startValue - 2.5D);
        this.offset = 0;
        invalidate();
    }

    private int maxLimit = 9999;
    private int minLimit = 0;


    /***
     * 设置刻度范围
     * 不能为小数
     * @param minLimit 最小刻度
     * @param maxLimit 最大刻度，必须比minLimit要大
     */

    public void setValueRange(int minLimit, int maxLimit) {
        // The limits are read only in onTouchEvent. They take effect on the next drag, and the
        // current value is not moved into the new range.
        this.maxLimit = maxLimit;
        this.minLimit = minLimit;
    }

    /**
     * 设置数字文字大小
     *
     * @param fontSize px
     */

    public void setNumberSize(int fontSize) {
        this.fontSize = fontSize;
        // Only the integer labels use this paint. The widths it measures place the decimal part.
        mFontPaint.setTextSize(fontSize);
        invalidate();
    }

    /***
     * 设置小数点文字大小
     *
     * @param pointFontSize px
     */

    public void setNumberDecimalsSize(int pointFontSize) {
        this.pointFontSize = pointFontSize;
        mPointFontPaint.setTextSize(pointFontSize);
        invalidate();
    }

    public interface IRuler {
        /**
         * This receives the centre value rounded to one decimal.
         */
        void onValueChanged(float currentValue);
    }


}
