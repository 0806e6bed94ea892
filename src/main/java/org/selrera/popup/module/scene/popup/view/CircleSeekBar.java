/*
 * Circular countdown button: a filled disc, a ring drawn clockwise from twelve o'clock and the
 * word SKIP centred on it. onMeasure derives centre, radius, ring stroke and arc rectangle from
 * the measured size, and onDraw paints from those fields plus sweepAngle. startAnimation drives
 * sweepAngle from 360 down to 0 over duration, redrawing each frame so the ring empties, and calls
 * the OnFinishListener when the animation ends. cancelAnimation jumps to that end and so fires the
 * same callback, which is why owners clear the listener before calling it.
 */
package org.selrera.popup.module.scene.popup.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleSeekBar extends View {

    /**
     * 外部圆弧进度条的画笔
     */
    private Paint seekBarPaint;
    /**
     * 中心圆的画笔
     */
    private Paint centerPaint;
    /**
     * 圆弧对应的矩形
     */
    private RectF arcRect;
    private Context context;
    /**
     * 画文本的画笔
     */
    private Paint textPaint;
    /**
     * 扫过的角度
     */
    private float sweepAngle;
    /**
     * 半径
     */
    private int radius;
    /**
     * 内部圆的Y轴
     */
    private int centerY;
    /**
     * 内部圆的X轴
     */
    private int centerX;
    /**
     * 动画
     */
    private ValueAnimator animator;
    /**
     * 回调
     */
    private OnFinishListener listener;
    /**
     * 动画时间
     */
    private long duration;

    /**
     * 圆弧的宽度
     */
    private int strokeWidth;

    /**
     * 外部设置的圆弧宽度，0 表示按半径计算
     */
    private int arcWidth;

    public CircleSeekBar(Context context) {
        super(context);
        seekBarPaint = new Paint();
        centerPaint = new Paint();
        textPaint = new Paint();
        this.context = context;
        // Both constructors create the paints before initPaints configures them; stroke width and
        // style are set later in onMeasure because they depend on the measured size.
        initPaints();
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBarPaint = new Paint();
        centerPaint = new Paint();
        textPaint = new Paint();
        this.context = context;
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        centerY = height / 2;
        centerX = width / 2;
        // The radius comes from the shorter side so the disc fits a non-square view, while the
        // centre uses each full dimension.
        radius = (Math.min(width, height) / 2);
        // Unless setArcWidth gave one, the stroke is one sixth of the radius. For a 120 px view,
        // radius is 60 and stroke is 10. The arc rect then runs from 10 to 110, so the stroke
        // stays inside the disc.
        strokeWidth = arcWidth > 0 ? arcWidth : (radius * 1 / 6);
        seekBarPaint.setStrokeWidth(strokeWidth);
        seekBarPaint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
        int top = centerY - radius + strokeWidth;
        int left = centerX - radius + strokeWidth;
        int bottom = centerY + radius - strokeWidth;
        int right = centerX + radius - strokeWidth;
        arcRect.set(left, top, right, bottom);
    }

    private void initPaints() {
        seekBarPaint.setColor(Color.parseColor("#FFFFFFFF"));
        seekBarPaint.setAntiAlias(true);
        seekBarPaint.setDither(true);
        centerPaint.setColor(Color.parseColor("#8e000000"));
        centerPaint.setAntiAlias(true);
        seekBarPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FFFFFFFF"));
        textPaint.setSubpixelText(true);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // Paint text size is in pixels, so SKIP does not scale with screen density.
        textPaint.setTextSize(25);
        // Default countdown of 4000 ms; setTimeAnimator overrides it for later startAnimation
        // calls.
        duration = 4000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before startAnimation sweepAngle is 0, so only the disc and the text appear.
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        // -90 degrees is twelve o'clock and a positive sweep runs clockwise, so as sweepAngle
        // falls the ring's end retracts toward the top.
        canvas.drawArc(arcRect, -90, sweepAngle, false, seekBarPaint);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Centres the text box vertically: in a 120 px view with top -24 and bottom 6, (120 - 6 -
        // 24) / 2 = 45, and subtracting top puts the baseline at 69.
        int baseLine = (getMeasuredHeight() - metricsInt.bottom + metricsInt.top) / 2 -
                metricsInt.top;
        // Horizontal centring comes from the CENTER alignment set in initPaints.
        canvas.drawText("SKIP", getMeasuredWidth() / 2, baseLine, textPaint);
    }

    public void startAnimation() {
        // The linear interpolator makes the sweep fall evenly, e.g. with 4000 ms it is 270 after
        // 1000 ms and 0 at the end.
        animator = ValueAnimator.ofFloat(360, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                // postInvalidate schedules the redraw that picks up the new angle.
                postInvalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on natural completion and also after cancelAnimation, since that calls
                // end().
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void cancelAnimation() {
        if (animator != null) {
            // end() rather than cancel() snaps sweepAngle to 0 and invokes onAnimationEnd, so a
            // listener still set will get onFinish; update listeners are removed only after that
            // final update.
            animator.end();
            animator.removeAllUpdateListeners();
        }
    }

    public void setArcWidth(int width) {
        // onMeasure applies it to the paint and the arc rect.
        this.arcWidth = width;
        requestLayout();
    }

    public void setTimeAnimator(long time) {
        // Read only by startAnimation, so it does not change a countdown already running.
        this.duration = time;
    }

    public void setCenterPaintColor(int color) {
        // No redraw is requested; the new colour shows on the next draw, which during the
        // countdown comes with the next frame.
        this.centerPaint.setColor(color);
    }

    public void setSeekBarPaintColor(int color) {
        this.seekBarPaint.setColor(color);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Pass null to stop onFinish callbacks, as ScenePopupActivity does before cancelAnimation.
     */
    public void setCircleSeekBarListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
