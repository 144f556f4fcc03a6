/*
 * Draws a horizontally scrollable bar chart of dated values on a grid, with a shaded band, a
 * legend swatch and a selectable column. onSizeChanged derives the cell sizes and the scroll
 * limit. onTouchEvent turns drags into a pixel offset of zero or less and records the last tap
 * point. onDraw then paints, in order, the legend, horizontal lines with labels, vertical lines,
 * bars, dates, the band and white margin blocks, each reading the shared offset, cell sizes and
 * data list. Item 0 sits in the rightmost column and later items lie further left. Setters store
 * new ranges, colours or data and invalidate.
 */
package cn.velmedex.baby.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChartView extends View implements ChartFunc {

    /**
     * 绘制图表各个部件和数据的画笔
     */
    private Paint mPaint;
    private Paint mGridPaint;
    private Paint mGridFontPaint;
    private Paint mSelectFontPaint;
    private Paint mLegendFontPaint;
    private Paint mLegendPaint;
    private Paint mMaskPaint;
    private Paint mDashPaint;
    private Paint mWhiteBlockPaint;
    private Paint mOutLinePaint;
    /**
     * 画布的宽高
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Margins in pixels around the grid area; bars, lines and labels are all positioned relative
     * to them.
     */
    private int gridLeftOffset = 120;
    private int gridRightOffset = 60;
    private int gridTopOffset = 150;
    private int gridBottomOffset = 120;
    private int yAxisFontOffset = 80; //Y轴刻度文字向左偏移 用于控制显示效果
    /**
     * Number of grid rows and of visible columns; heightCount rows need heightCount + 1 labels in
     * yRange.
     */
    private int heightCount = 8;
    private int widthCount = 7;
    private int gridColor = Color.parseColor("#FFE9E9E9");
    private int gridFontColor = Color.parseColor("#FF666666");
    private int gridMaskColor = Color.parseColor("#FFF5F7FF");
    private int mainColor = Color.parseColor("#FF9FB5FF");

    //----------------------柱条的渐变色------------------
    // 正常颜色
    private int normalBarStartColor = Color.parseColor("#FFC3D1FF");
    private int normalBarEndColor = Color.parseColor("#33EBEBFB");

    // 选中颜色
    private int selectBarStartColor = Color.parseColor("#FF9FB5FF");
    private int selectBarEndColor = Color.parseColor("#33EBE8FA");

    // 轮廓颜色
    private int outLineStartColor = Color.parseColor("#9FB5FF");
    private int outLineStopColor = Color.parseColor("#209FB5FF");

    private Rect bounds = new Rect();

    //-----------------------坐标轴数据------------------
    /**
     * 网格Y轴最大值
     */
    private int yMax = 80;
    /**
     * 网格Y轴最小值
     */
    private int yMin = 40;

    /**
     * Y-axis labels ordered top to bottom, one per horizontal grid line, rebuilt by defaultYRange.
     */
    private LinkedList<String> yRange = new LinkedList<>();

    /**
     * 正常范围Y轴的范围
     */
    private float gridYMin = 62;
    /**
     * Bounds of the shaded band in data units; gridMax is its upper edge and gridYMin its lower
     * edge.
     */
    private float gridMax = 70;

    //------------------------选中控制------------------
    /**
     * 当前点中位置的索引
     */
    private int tapIndex = 6;
    /**
     * X of the previous touch event; each move adds the difference to offset.
     */
    private float lastX;
    /**
     * Most negative allowed offset; it is 0 when all items fit, which disables scrolling.
     */
    private float maxLeftOffset = 0;
    /**
     * Scroll position in pixels, kept between maxLeftOffset and 0. Its whole-column part picks the
     * first data index shown, and its remainder (offset % gridPerWidth, zero or negative) shifts
     * drawing right by that many pixels.
     */
    private int offset; //用于处理滑动
    /**
     * Last touch-down point; drawBar tests it against every column on every draw, not only once.
     */
    private int tapX; //点击的X坐标
    private int tapY;//点击Y坐标
    /**
     * Pixel size of one grid cell, set in onSizeChanged and 0 before the first layout.
     */
    private float gridPerHeight;
    private float gridPerWidth;

    private List<DataSet> dataSets = new LinkedList<>();
    private Path dashPath;

    /**
     * True from the first move until the finger lifts; while it is set, taps are not evaluated and
     * the selected overlay is not drawn.
     */
    private boolean isMoveing = false; // 是否正在滑动

    private IChartView mListener;

    /**
     * Sizes in scaled pixels converted to pixels for the current display; used for grid labels,
     * and for the selected date and legend text.
     */
    public float normalFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    private float selectFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());


    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the paints and applies default colours, the dash pattern and text settings, then
     * builds the default labels and fills twelve entries so the view has content before setData is
     * called.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhiteBlockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(mainColor);

        mGridPaint.setColor(gridColor);
        mGridFontPaint.setColor(gridFontColor);
        mLegendPaint.setColor(gridMaskColor);
        mLegendFontPaint.setColor(gridFontColor);
        mMaskPaint.setColor(gridMaskColor);
        mMaskPaint.setAlpha(100);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mOutLinePaint.setStyle(Paint.Style.STROKE);
        mWhiteBlockPaint.setColor(Color.WHITE);
        // Dashes of 15 px separated by 5 px gaps, used for the band edges.
        DashPathEffect effect = new DashPathEffect(new float[]{15, 5}, 0);
        mDashPaint.setPathEffect(effect);
        dashPath = new Path();
        mDashPaint.setColor(mainColor);
        mDashPaint.setStrokeWidth(3);
        mOutLinePaint.setStrokeWidth(3);
        mSelectFontPaint.setTextSize(selectFontSize);
        mSelectFontPaint.setColor(Color.BLACK);
        mGridFontPaint.setTextAlign(Paint.Align.CENTER);
        mSelectFontPaint.setTextAlign(Paint.Align.CENTER);
        mGridFontPaint.setTextSize(normalFontSize);
        mLegendFontPaint.setTextSize(selectFontSize);

        defaultYRange();
        fakerData();
    }

    /**
     * 代填充测试数据
     */
    private void fakerData() {
        dataSets.add(new DataSet("12/8", 73));
        dataSets.add(new DataSet("12/8", 70));
        dataSets.add(new DataSet("12/8", 60));
        dataSets.add(new DataSet("12/8", 80));
        dataSets.add(new DataSet("12/8", 72));
        dataSets.add(new DataSet("12/8", 76));
        dataSets.add(new DataSet("12/8", 66));
        dataSets.add(new DataSet("12/8", 65));
        dataSets.add(new DataSet("12/8", 77));
        dataSets.add(new DataSet("12/8", 70));
        dataSets.add(new DataSet("12/8", 71));
        dataSets.add(new DataSet("12/8", 73));
    }


    /**
     * 计算滑动的最大值
     */
    private void calculateMaxOffset() {
        int dataSetsCount = dataSets.size();
        // Example: 12 items in 7 columns of 128 px give -(12 - 7) * 128 = -640, so at most five
        // columns can be scrolled. Before layout gridPerWidth is 0, so the limit is 0.
        if (dataSetsCount < widthCount) {
            maxLeftOffset = 0;
        } else {
            //总共可以显示7列
            maxLeftOffset = -(dataSetsCount - widthCount) * gridPerWidth;
        }
        // A scroll past the new limit (fewer items, or narrower columns) is pulled back to it.
        if (offset < maxLeftOffset) offset = (int) maxLeftOffset;
    }

    /**
     * 默认按照yMax yMin 和 格子数量均分Y轴每格数据
     */
    private void defaultYRange() {
        // Example with yMin 40, yMax 80 and 8 rows: the step is 5, giving 40.0, 45.0 … 75.0. Then
        // 80 is appended without a decimal, and the list is reversed so index 0 is the top line.
        yRange.clear();
        float perValue = (float) (yMax - yMin) / heightCount;
        DecimalFormat format = new DecimalFormat("#.0");
        for (int i = 0; i < heightCount; i++) {
            String value = format.format(yMin + i * perValue);
            yRange.add(value);
        }
        yRange.add(yMax + "");
        Collections.reverse(yRange);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed (true) so move and up events keep arriving after the down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets the drag origin and stores the tap point; the redraw lets drawBar
                // select the column under it.
                lastX = event.getX();
                tapX = (int) event.getX();
                tapY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                isMoveing = true;
                float currentX = event.getX();
                // Dragging left gives a positive disX and moves offset toward 0; dragging right
                // lowers it. For example, offset -100 with a 30 px drag right becomes -130,
                // revealing higher indexes from the left. The result is clamped to [maxLeftOffset,
                // 0] and truncated to int.
                float disX = lastX - currentX;
                if (offset + disX > 0) {
                    offset = 0;
                } else if (offset + disX < maxLeftOffset) {
                    offset = (int) maxLeftOffset;
                } else {
                    offset = (int) (offset + disX);
                }
                lastX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Up only clears the flag; the next redraw tests the stored tap point again.
                isMoveing = false; //标识结束滑动
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Both divisions are on ints, so cell sizes are truncated: a 1080 px width gives (1080 -
        // 120 - 60) / 7 = 128, leaving 4 px unused.
        gridPerHeight = (h - gridTopOffset - gridBottomOffset) / heightCount;
        gridPerWidth = (w - gridLeftOffset - gridRightOffset) / widthCount;

        // The scroll limit depends on the new column width, so it is recomputed here.
        calculateMaxOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the band is painted over the bars as a translucent layer, and the white
        // blocks come last to cover date labels that slide into the margins.
        canvas.drawColor(Color.WHITE);
        drawLegend(canvas);
        drawX(canvas);
        drawY(canvas);
        drawBar(canvas);
        drawDate(canvas);
        drawRange(canvas);
        drawWitheBlock(canvas);
    }

    /**
     * 绘制X轴两端的白色区域
     *
     * @param canvas
     */
    private void drawWitheBlock(Canvas canvas) {
        // 算出右边的X轴的位置
        canvas.drawRect(mViewWidth - gridRightOffset, mViewHeight - gridBottomOffset, mViewWidth, mViewHeight, mWhiteBlockPaint);

        // The last label belongs to the bottom line. Starting the left block half a text height
        // below that line keeps the bottom label visible while hiding date text scrolled into the
        // left margin.
        String yLabel = yRange.getLast();
        //测量Y轴最后一个刻度文字的宽高
        mGridFontPaint.getTextBounds(yLabel, 0, yLabel.length(), bounds);
        int textHeight = bounds.height() / 2;
        // 算出左边Y轴的位置
        canvas.drawRect(0, mViewHeight - gridBottomOffset + textHeight, gridLeftOffset, mViewHeight, mWhiteBlockPaint);
    }

    /**
     * 绘制数据条下面的月份日期
     *
     * @param canvas
     */
    private void drawDate(Canvas canvas) {
        // Column i is counted from the right, and getPosition maps it to a data index. The
        // selected column (tapIndex + i == widthCount - 1) uses the larger black paint. Labels are
        // centred in their column, 40 px below the grid.
        for (int i = 0; i < widthCount; i++) {
            float mod = offset % gridPerWidth;
            float startX = (widthCount - 1 - i) * gridPerWidth + gridLeftOffset;
            if (i < dataSets.size()) {
                int dataSetIndex = getPosition(i);
                if (tapIndex + i == widthCount - 1) {
                    canvas.drawText(dataSets.get(dataSetIndex).getDate(), startX - mod + gridPerWidth / 2, mViewHeight - gridBottomOffset + 40, mSelectFontPaint);
                } else {
                    canvas.drawText(dataSets.get(dataSetIndex).getDate(), startX - mod + gridPerWidth / 2, mViewHeight - gridBottomOffset + 40, mGridFontPaint);
                }
            }
        }

        //再绘制一个 作为 临界绘制
        float mod = offset % gridPerWidth;
        if (mod != 0) {
            // The column partly scrolled in at the left holds index widthCount plus the whole
            // columns scrolled. Its label centre lies |mod| minus half a column from the grid
            // edge, so it can fall into the margin.
            int startIndex = (int) (widthCount + Math.abs(offset) / gridPerWidth);
            if (startIndex < dataSets.size()) {
                canvas.drawText(dataSets.get(startIndex).getDate(), gridLeftOffset + Math.abs(mod) - gridPerWidth / 2, mViewHeight - gridBottomOffset + 40, mGridFontPaint);
            }
        }
    }

    /**
     * 绘制数据条
     *
     * @param canvas
     */
    private void drawBar(Canvas canvas) {
        // shader and selectRect remember the selected column so it can be repainted on top after
        // all the bars.
        LinearGradient shader = null;//选中渐变色
        RectF selectRect = null;
        LinearGradient normalShader;
        float mod = offset % gridPerWidth;


        // Pixels per data unit, e.g. 630 px over 80 - 40 gives 15.75. startY is the bar top below
        // gridTopOffset, and it is negative for values above yMax.
        float perUnit = (float) (mViewHeight - gridTopOffset - gridBottomOffset) / (yMax - yMin);
        for (int i = 0; i < widthCount; i++) {
            if (i >= dataSets.size()) continue;
            int dataSetIndex = getPosition(i);
            DataSet dataSet = dataSets.get(dataSetIndex);
            float value = dataSet.getValue();
            float startY = (yMax - value) * perUnit;
            float startX = (widthCount - 1 - i) * gridPerWidth + gridLeftOffset;
            // Hit region of the column at its scrolled position, ending 4 px above the bottom line
            // like the bars.
            Region region = new Region();
            region.set((int) (startX - mod), gridTopOffset, (int) (startX + gridPerWidth - mod), mViewHeight - gridBottomOffset - 4);
            if (region.contains(tapX, tapY) && !isMoveing) {
                //记录当前的position
                tapIndex = widthCount - i - 1;
                if (mListener != null) {
                    mListener.getSelectItem((int) (widthCount - 1 - tapIndex + Math.abs(offset) / gridPerWidth));//传递下标
                }
                normalShader = new LinearGradient(startX, gridTopOffset, startX, mViewHeight - gridBottomOffset - 4,
                        new int[]{selectBarStartColor, selectBarEndColor}, null, Shader.TileMode.CLAMP);
            } else {
                normalShader = new LinearGradient(startX, gridTopOffset, startX, mViewHeight - gridBottomOffset - 4,
                        new int[]{normalBarStartColor, normalBarEndColor}, null, Shader.TileMode.CLAMP);
            }
            // Selection follows the screen column, not the data item, so after scrolling a
            // different item is highlighted. Its gradient runs diagonally across the column.
            if (tapIndex + i == widthCount - 1) {
                shader = new LinearGradient(startX, gridTopOffset, startX + gridPerWidth, mViewHeight - gridBottomOffset - 4,
                        new int[]{selectBarStartColor, selectBarEndColor}, null, Shader.TileMode.CLAMP);
            }


            mPaint.setShader(normalShader);

            // There are three cases: a bar crossing the right edge (with a 10 px tolerance) is cut
            // there, a bar crossing the left edge starts at it, and any other bar is drawn whole.
            // In each case, a top below the baseline is raised to 10 px above the bottom line so a
            // 6 px stub stays visible.
            if (startX + gridPerWidth - 10 - mod > mViewWidth - gridRightOffset) {
                float endX = mViewWidth - gridRightOffset;
                float endY = mViewHeight - gridBottomOffset - 4;
                float startYF = gridTopOffset + startY > mViewHeight - gridBottomOffset - 4 ? mViewHeight - gridBottomOffset - 10 : gridTopOffset + startY;
                // The outline fades vertically from the bar top to its base.
                LinearGradient shader1 = new LinearGradient(startX - mod, gridTopOffset + startY, startX - mod, mViewHeight - gridBottomOffset - 4,
                        new int[]{outLineStartColor, outLineStopColor}, null, Shader.TileMode.CLAMP);
                mOutLinePaint.setShader(shader1);
                canvas.drawRect(startX - mod, startYF, endX, endY, mPaint);
                canvas.drawRect(startX - mod, startYF, endX, endY, mOutLinePaint);
                if (tapIndex + i == widthCount - 1) {
                    selectRect = new RectF(startX - mod, startYF, endX, endY);
                }
            } else if (startX - mod < gridLeftOffset) {
                float startXF = gridLeftOffset;
                float startYF;
                float endY = mViewHeight - gridBottomOffset - 4;
                float endXF = startX + gridPerWidth - mod;
                if (gridTopOffset + startY > mViewHeight - gridBottomOffset - 4) {
                    startYF = mViewHeight - gridBottomOffset - 10;
                } else {
                    startYF = gridTopOffset + startY;
                }
                LinearGradient shader1 = new LinearGradient(gridLeftOffset, gridTopOffset + startY, startX - mod, mViewHeight - gridBottomOffset - 4,
                        new int[]{outLineStartColor, outLineStopColor}, null, Shader.TileMode.CLAMP);
                mOutLinePaint.setShader(shader1);
                canvas.drawRect(startXF, startYF, endXF, endY, mPaint);
                canvas.drawRect(startXF, startYF, endXF, endY, mOutLinePaint);  //绘制轮廓

                if (tapIndex + i == widthCount - 1) {
                    selectRect = new RectF(startXF, startYF, endXF, endY);
                }
            } else {
                float startXF = startX - mod;
                float endXF = startX + gridPerWidth - mod;
                float endYF = mViewHeight - gridBottomOffset - 4;
                float startYF;
                if (gridTopOffset + startY > mViewHeight - gridBottomOffset - 4) {
                    startYF = mViewHeight - gridBottomOffset - 10;
                } else {
                    startYF = gridTopOffset + startY;
                }
                LinearGradient shader1 = new LinearGradient(startX - mod, gridTopOffset + startY, startX - mod, mViewHeight - gridBottomOffset - 4,
                        new int[]{outLineStartColor, outLineStopColor}, null, Shader.TileMode.CLAMP);
                mOutLinePaint.setShader(shader1);
                canvas.drawRect(startXF, startYF, endXF, endYF, mPaint);
                canvas.drawRect(startXF, startYF, endXF, endYF, mOutLinePaint);  //绘制轮廓

                if (tapIndex + i == widthCount - 1) {
                    selectRect = new RectF(startXF, startYF, endXF, endYF);
                }
            }
        }

        // The selected bar is redrawn with its own gradient over the normal one, but not during a
        // drag.
        if (shader != null && selectRect != null && !isMoveing) {
            mPaint.setShader(shader);
            canvas.drawRect(selectRect, mPaint);
        }


        // Partial bar at the left edge: its index is widthCount plus the whole columns scrolled,
        // and its width is |mod|. Example: width 100 and offset -250 give mod -50 and index
        // (int)(7 + 2.5) = 9, drawn 50 px wide.
        mod = offset % gridPerWidth;
        if (mod != 0) {
            int startIndex = (int) (widthCount + Math.abs(offset) / gridPerWidth);
            if (startIndex < dataSets.size()) {
                DataSet dataSet = dataSets.get(startIndex);
                float value = dataSet.getValue();
                float startY = (yMax - value) * perUnit;
                LinearGradient shader1 = new LinearGradient(0, gridTopOffset, 0, mViewHeight - gridBottomOffset - 4,
                        new int[]{normalBarStartColor, normalBarEndColor}, null, Shader.TileMode.CLAMP);
                mPaint.setShader(shader1);
                canvas.drawRect(gridLeftOffset, gridTopOffset + startY, gridLeftOffset + Math.abs(mod), mViewHeight - gridBottomOffset - 4, mPaint);
            }
        }
    }


    /**
     * 根据传入的点击的位置record获取在dataSets中的位置
     *
     * @param record
     * @return
     */
    private int getPosition(int record) {
        // Adds the whole columns scrolled past: with width 100 and offset -250, column 3 maps to
        // index 3 + 2 = 5.
        return record + (int) (Math.abs(offset) / gridPerWidth);
    }

    /**
     * 绘制正常范围的区域
     *
     * @param canvas
     */
    private void drawRange(Canvas canvas) {
        // 计算正常范围有多高
        float perUnit = (float) (mViewHeight - gridTopOffset - gridBottomOffset) / (yMax - yMin);
        // Pixel rows of the band edges. For example, with 15.75 px per unit, yMax 80, gridMax 70
        // and gridYMin 62, the band spans y 307.5 to 433.5.
        float startY = (yMax - gridMax) * perUnit + gridTopOffset;
        float endY = (yMax - gridYMin) * perUnit + gridTopOffset;

        // 绘制色块
        canvas.drawRect(0, startY, mViewWidth, endY, mMaskPaint);

        // 绘制边框
        dashPath.reset();
        dashPath.moveTo(0, startY);
        dashPath.lineTo(mViewWidth, startY);
        canvas.drawPath(dashPath, mDashPaint);

        dashPath.reset();
        dashPath.moveTo(0, endY);
        dashPath.lineTo(mViewWidth, endY);
        canvas.drawPath(dashPath, mDashPaint);
    }

    /**
     * 绘制右边的 正常范围提示
     *
     * @param canvas
     */
    private void drawLegend(Canvas canvas) {
        String text = "\u6b63\u5e38\u8303\u56f4";
        mLegendFontPaint.getTextBounds(text, 0, text.length(), bounds);
        int with = bounds.width();
        int height = bounds.height();
        // The text is left-aligned, with its right edge meeting the grid's right edge. The swatch
        // is 50 px wide, sits 50 px left of the text and reaches 10 px beyond the text at top and
        // bottom.
        int startX = mViewWidth - gridRightOffset - with;
        int startY = gridTopOffset / 3 + height;
        canvas.drawText(text, startX, startY, mLegendFontPaint);
        canvas.drawRect(startX - 100, startY - height - 10, startX - 50, startY + 10, mLegendPaint);
    }

    /**
     * 绘制Y轴
     *
     * @param canvas
     */
    private void drawY(Canvas canvas) {
        // There are widthCount + 1 candidate lines, shifted by the scroll remainder. With no
        // scroll the last one is the right border, and any line shifted outside the grid is
        // skipped.
        float mod = offset % gridPerWidth;
        for (int i = 0; i < widthCount + 1; i++) {
            float startX = i * gridPerWidth + gridLeftOffset - mod;
            if (startX < gridLeftOffset || startX > mViewWidth - gridRightOffset) continue;
            canvas.drawLine(startX, gridTopOffset,
                    startX, mViewHeight - gridBottomOffset - 4, mGridPaint);
        }
    }

    /**
     * 绘制Y轴的刻度( X轴 )以及X轴的平行线
     *
     * @param canvas
     */
    private void drawX(Canvas canvas) {
        // Draws one horizontal line and label per yRange entry, top first. Each label is centred
        // on x = yAxisFontOffset and lowered half its height to sit level with its line.
        for (int i = 0; i < heightCount + 1; i++) {
            float startY = i * gridPerHeight + gridTopOffset;
            String value = yRange.get(i);

            mGridFontPaint.getTextBounds(value, 0, value.length(), bounds);
            int textHeight = bounds.height();
            canvas.drawText(value, yAxisFontOffset, startY + textHeight / 2, mGridFontPaint);

            canvas.drawLine(gridLeftOffset, startY,
                    mViewWidth - gridRightOffset, startY, mGridPaint);
        }
    }

    /**
     * 设置Y轴刻度的范围
     *
     * @param yMin
     * @param yMax
     */
    @Override
    public void setGridYRange(int yMin, int yMax) {
        this.yMax = yMax;
        this.yMin = yMin;

        // Only the labels are cached. Bar and band positions read yMin and yMax directly at draw
        // time.
        defaultYRange();
        invalidate();
    }

    /**
     * 设置正常范围的值
     *
     * @param gridYMin
     * @param gridMax
     */
    @Override
    public void setMaskRange(float gridYMin, float gridMax) {
        // Values are in data units and are read by drawRange on the next draw.
        this.gridYMin = gridYMin;
        this.gridMax = gridMax;
        invalidate();
    }

    /**
     * 设置图表的数据
     *
     * @param dataSets
     */
    @Override
    public void setData(List<DataSet> dataSets) {
        // The items are copied into the view's own list. Offset and selection are kept, but
        // calculateMaxOffset pulls offset back if the new list is shorter.
        this.dataSets.clear();
        this.dataSets.addAll(dataSets);

        calculateMaxOffset();

        invalidate();
    }

    /**
     * 设置主题颜色
     *
     * @param mainColor
     */
    @Override
    public void setMainColor(int mainColor) {
        // Updates the base paint colour and the dash colour of the band edges; bar fills come from
        // gradients set in drawBar.
        this.mainColor = mainColor;
        mPaint.setColor(mainColor);
        mDashPaint.setColor(mainColor);
        invalidate();
    }

    /**
     * 设置蒙版颜色
     *
     * @param gridMaskColor
     */
    @Override
    public void setMaskColor(int gridMaskColor) {
        // The legend swatch shares the band colour.
        this.gridMaskColor = gridMaskColor;
        mMaskPaint.setColor(gridMaskColor);
        mLegendPaint.setColor(gridMaskColor);

        invalidate();
    }

    /**
     * 设置选中颜色
     *
     * @param startColor
     * @param endColor
     */
    @Override
    public void setSelectColor(int startColor, int endColor) {
        // Gradients are rebuilt on every draw, so new colours apply on the next one.
        this.selectBarStartColor = startColor;
        this.selectBarEndColor = endColor;
        invalidate();
    }

    /**
     * 设置普通颜色
     *
     * @param startColor
     * @param endColor
     */
    @Override
    public void setNormalColor(int startColor, int endColor) {
        this.normalBarStartColor = startColor;
        this.normalBarEndColor = endColor;
        invalidate();
    }

    @Override
    public void setOutlineColor(int startColor, int endColor) {
        this.outLineStartColor = startColor;
        this.outLineStopColor = endColor;
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(IChartView listener) {
        // Only one listener is kept; a new one replaces the old, and null stops callbacks.
        mListener = listener;
    }
}
