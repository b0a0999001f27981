/*
 * Draws a horizontal progress bar as two filled rounded rectangles: a full-width track and a fill
 * whose right edge follows a percent. Sizes, colours and radii come from ProgressView attributes
 * once, at construction. A percent set before the view has a size is posted to run later, and
 * onSizeChanged reapplies the stored percent on every resize. Animated changes run a ValueAnimator
 * whose updates go through applyPercent.
 */
package com.lanronex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanronex.R;

public class XProgressView extends View {

    private Paint trackPaint = new Paint();
    private Paint progressPaint = new Paint();
    private int trackHeight;
    private int trackColor;
    private int trackRadius;
    private int thumbHeight;
    private int progressColor;
    private int progressRadius;
    private int horizontalInset;
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();
    /**
     * Fraction of the width between the insets: 0 draws an empty fill and 1 reaches w minus the
     * inset.
     */
    private float percent;
    /**
     * The latest animator, kept so that a new call can cancel it.
     */
    private ValueAnimator animator;

    public XProgressView(Context context) {
        this(context, null);
    }

    public XProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(context, attrs);
        this.setupPaint(this.trackPaint, this.trackColor);
        this.setupPaint(this.progressPaint, this.progressColor);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Each dimension falls back to a raw pixel default when the attribute is absent, e.g. 36
        // px height with 18 px radius, which gives the default bars fully rounded ends.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        this.trackHeight = a.getDimensionPixelSize(R.styleable.ProgressView_pvBackgroundHeight, 36);
        this.trackColor = a.getColor(R.styleable.ProgressView_pvBackgroundColor, -592138);
        this.trackRadius = a.getDimensionPixelSize(R.styleable.ProgressView_pvBackgroundRadius, 18);
        this.thumbHeight = a.getDimensionPixelSize(R.styleable.ProgressView_pvProgressHeight, 36);
        this.progressColor = a.getColor(R.styleable.ProgressView_pvProgressColor, -40178);
        this.progressRadius = a.getDimensionPixelSize(R.styleable.ProgressView_pvProgressRadius, 18);
        this.horizontalInset = a.getDimensionPixelSize(R.styleable.ProgressView_pvHorizontalPadding, 0);
        a.recycle();
    }

    private void setupPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(this.trackRect, this.trackRadius, this.trackRadius, this.trackPaint);
        canvas.drawRoundRect(this.progressRect, this.progressRadius, this.progressRadius, this.progressPaint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Grows the measured height to at least the track height while keeping the measured width;
        // e.g. a measured height of 0 becomes 36 px with the defaults.
        int height = Math.max(this.getMeasuredHeight(), this.trackHeight);
        int width = this.getMeasuredWidth();
        this.setMeasuredDimension(width, height);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track spans the full width and is centred vertically; e.g. h=50 with trackHeight 36
        // gives top 7 and bottom 43.
        this.trackRect.set(0.0F, (h - this.trackHeight) / 2.0F, w, (h - this.trackHeight) / 2.0F + this.trackHeight);
        // The fill starts with zero width at the left inset; the next line widens it again from
        // the stored percent.
        this.progressRect.set(this.horizontalInset, (h - this.thumbHeight) / 2.0F, this.horizontalInset, (h - this.thumbHeight) / 2.0F + this.thumbHeight);
        this.applyPercent(this.percent);
    }

    public void setCurrentPercent(float percent) {
        this.animatePercent(percent, false);
    }

    public void animatePercent(float percent, boolean animate) {
        Log.d("progress", "into 8255");
        this.animatePercentWithDuration(percent, animate, 750);
    }

    public void animatePercentWithDuration(float percent, boolean animate, int duration) {
        // Without a size applyPercent would compute against width 0, so the call is posted to the
        // view's queue and run later instead.
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            this.animateOrSetPercent(animate, percent, duration);
        } else {
            this.post(new AnimatePercentTask(this, animate, percent, duration));
        }

    }

    private void animateOrSetPercent(boolean animate, float percent, int duration) {
        // A running animation from an earlier call would go on overwriting the percent.
        if (this.animator != null) this.animator.cancel();
        if (animate) {
            ValueAnimator objectAnimator = new ValueAnimator();
            this.animator = objectAnimator;
            // Starts from the current percent, so an interrupted animation continues from wherever
            // the fill stopped.
            objectAnimator.setFloatValues(new float[]{this.percent, percent});
            objectAnimator.setDuration(duration);
            objectAnimator.addUpdateListener(new XProgressView.PercentAnimatorListener(this));
            objectAnimator.start();
        } else {
            this.applyPercent(percent);
        }

    }

    private void applyPercent(float percent) {
        this.percent = percent;
        int w = this.getWidth();
        int left = this.horizontalInset;
        // integer halving
        float top = (this.getHeight() - this.thumbHeight) / 2;
        // The right edge moves across the width minus both insets; e.g. w=300, inset 10, percent
        // 0.5 gives 10 + 280 × 0.5 = 150.
        float right = this.horizontalInset + (w - left * 2) * percent;
        int height = this.getHeight();
        int thumb = this.thumbHeight;
        // For an odd gap both edges round down; e.g. height 37 and thumb 36 give top 0 and bottom
        // 36.
        this.progressRect.set(left, top, right, (height - thumb) / 2 + thumb);
        this.invalidate();
    }

    /**
     * Carries a deferred call's arguments; run() skips the size check, so a still unsized view
     * gets a fill from width 0 that onSizeChanged later recomputes.
     */
    public class AnimatePercentTask implements Runnable {
        XProgressView progressView;
        boolean animate;
        float percent;
        int duration;

        AnimatePercentTask(XProgressView progressView, boolean animate, float percent, int duration) {
            this.progressView = progressView;
            this.animate = animate;
            this.percent = percent;
            this.duration = duration;
        }

        public void run() {
            this.progressView.animateOrSetPercent(this.animate, this.percent, this.duration);
        }
    }

    public class PercentAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        XProgressView view;

        PercentAnimatorListener(XProgressView view) {
            this.view = view;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator was given float values, so its animated value is a Float and the cast
            // holds.
            float percent = (float) animation.getAnimatedValue();
            this.view.applyPercent(percent);
        }
    }
}
