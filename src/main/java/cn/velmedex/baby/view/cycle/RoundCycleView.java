package cn.velmedex.baby.view.cycle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Circular progress view. A sweep angle from 0 to 360 stands for progress from 0 to mMaxProgress,
 * and the arc starts from the top centre.
 */
public class RoundCycleView extends View {


    private final Paint mPaint;//进度条和文字画笔
    private final Paint mOutLinePaint;//边界线画笔
    private final float mStartAngle = -90;//起始角度（从顶部正中开始）
    private float mSweepAngle = 0;//当前转动角度（初始进度为0）
    private float mMaxSweepAngle = 360;//最大转动角度（最大进度为100%）
    private int mStrokeWidth = 20;//线条宽度（默认20）
    private int mAnimationDuration = 400;//动画加载时间（默认值400）
    private int mMaxProgress = 100;//最大进度
    private boolean mDrawText = true;//是否绘制文字
    private int mViewWidth;//视图宽度
    private int mViewHeight;//视图高度
    private int mProgressColor = Color.BLACK;//颜色
    private int mTextColor = Color.BLACK;//文字颜色
    private int mThinOutlineColor = Color.BLACK;//边框颜色
    private boolean mRoundedCorners = true;//设置线条两端为圆弧（默认开启）

    public RoundCycleView(Context context) {
        this(context, null);
    }

    public RoundCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw, so the arc and text follow any layout change without an
        // onSizeChanged override.
        initMeasurments();

        drawThinCycle(canvas);

        drawOutlineArc(canvas);

        if (mDrawText) drawText(canvas);
    }

    private void drawThinCycle(Canvas canvas) {
        int centerX, centerY;
        int minArcVlue = Math.min(mViewWidth, mViewHeight) / 2;
        mOutLinePaint.setColor(mThinOutlineColor);
        mOutLinePaint.setStyle(Paint.Style.STROKE);
        mOutLinePaint.setStrokeWidth(3f);
        centerX = mViewWidth / 2;
        centerY = mViewHeight / 2;
        // The circle is drawn 2px inside half of the shorter side so the 3px outline is not
        // clipped at the view edge.
        canvas.drawCircle(centerX, centerY, minArcVlue - 2, mOutLinePaint);
    }

    /**
     * 获取视图宽度、高度
     */
    private void initMeasurments() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
    }

    /**
     * 绘制进度条
     */
    private void drawOutlineArc(Canvas canvas) {
        //绘制圆形矩形
        int min = Math.min(mViewWidth, mViewHeight);
        // The arc box is inset by half the stroke so the thick line stays inside the view. The
        // right and bottom edges are min minus half the stroke, so with min = 200 and stroke = 20
        // the box runs from 10 to 190, then it is moved to the centre of a view that is not square.
        float arcDiameter = min - mStrokeWidth / 2.0f;
        RectF rectF = new RectF(mStrokeWidth / 2.0f, mStrokeWidth / 2.0f, arcDiameter, arcDiameter);
        rectF.offset((mViewWidth - min) / 2.0f, (mViewHeight - min) / 2.0f);
        //绘制进度条
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mPaint);

    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {

        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The same paint is shared with the arc, so the style and stroke width are reset here before
        // the text is drawn. drawOutlineArc sets them again on the next frame.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        int xPos = canvas.getWidth() / 2;
        // Moves the baseline down by half of (ascent + descent) so the text is centred vertically
        // on the view, not sitting above the midline.
        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(calcProgressFromSweepAngle(mSweepAngle) + "%", xPos, yPos, mPaint);
    }

    /**
     * 根据当前进度计算转动角度
     */
    private float calcSweepAngleFromProgress(int progress) {
        // Converts a progress value to degrees; with the defaults each unit is 3.6 degrees, so 25
        // gives 90. mMaxProgress must not be zero, or the division yields infinity.
        return (mMaxSweepAngle / mMaxProgress) * progress;
    }

    /**
     * 根据当前转动角度计算进度
     */
    private int calcProgressFromSweepAngle(float progress) {
        // Inverse of the sweep-angle conversion, truncated toward zero: 89.9 degrees gives 24, not
        // 25. The percentage text therefore lags slightly while the animation runs.
        return (int) (progress * mMaxProgress / mMaxSweepAngle);
    }

    /**
     * 对外方法，用于设置当前进度
     */
    public void setProgress(int progress) {
        //计算要转动的角度
        float sweepAngle = calcSweepAngleFromProgress(progress);
        //启动动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mSweepAngle, sweepAngle);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(mAnimationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressWidth(int mWidth) {
        mStrokeWidth = mWidth;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void showProgressText(boolean show) {
        mDrawText = show;
        invalidate();
    }

    public void setOutLineColor(int color) {
        mThinOutlineColor = color;
        invalidate();
    }

    public void useRoundedCorners(boolean enabled) {
        mRoundedCorners = enabled;
        invalidate();
    }
}
