/*
 * Draws a dimmed full-screen overlay that steps through up to three guides, each drawing images
 * placed relative to a view registered under key 0, 1 or 2. The field next holds the current step:
 * onDraw reads it and the registered views' window positions, and onClick advances it and
 * repaints, or detaches the overlay and notifies the OnDismissListener. The click listener is
 * attached from outside, so taps do nothing until it is set.
 */
package com.melnorex.weather.zq.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnorex.weather.zq.R;

import java.util.HashMap;
import java.util.Map;

public class BKGuideView extends FrameLayout implements View.OnClickListener {

    private Paint rectPaint;
    /**
     * Views keyed by step number; a missing or null entry makes that step draw only the mask.
     */
    private Map<Integer, View> map;
    private int maskColor;
    private OnDismissListener listener;
    private Paint textPaint;
    private Paint rPaint;
    /**
     * Current step, starting at 0; from 2 on, the next tap closes the overlay.
     */
    private int next = 0;
    private Path mPath;


    private Bitmap mBitmap11;

    private Bitmap mBitmap12;

    private Bitmap mBitmap21;

    private Bitmap mBitmap22;

    private Bitmap mBitmap31;

    private Bitmap mBitmap32;

    public BKGuideView(Context context) {
        this(context, null);

    }

    public BKGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BKGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置阴影的透明度
     *
     * @param alpha
     */
    public void setAlpha(int alpha) {
        // This overloads rather than overrides View.setAlpha(float): it only rebuilds the mask
        // colour with an alpha of 0 to 255, and shows on the next draw because nothing is
        // invalidated here.
        maskColor = Color.argb(alpha, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask covers the whole view first and each step's images are drawn over it; no hole
        // is cut around the target view.
        canvas.drawColor(maskColor);
        if (next == 0 && map.get(0) != null) {
            int[] arr = new int[2];
            // Window coordinates are used directly as canvas coordinates, which relies on the
            // overlay filling the window from its origin, as the helper attaches it.
            map.get(0).getLocationInWindow(arr);
            int meW = map.get(0).getMeasuredWidth();
            int oW = mBitmap11.getWidth();
            int oH = mBitmap11.getHeight();
            // Height needed to show mBitmap11 at its aspect ratio, e.g. width 1080 with a 540x300
            // bitmap gives 1080*300/540 = 600; it is only logged.
            int meH = (meW * oH / oW);
            Log.i("GuideView", "meH:" + meH + "=" + (meH - map.get(0).getMeasuredHeight()) / 2 + this.getMeasuredHeight() + arr[1]);
            // The image spans the view's width less 94.5dp on each side and runs from 74.5dp to
            // 263dp below the view's top.
            RectF mRect = new RectF(toPx(94.5f), arr[1] + toPx(74.5f), map.get(0).getMeasuredWidth() - toPx(94.5f), arr[1] + toPx(263f));
            Log.i("GuideView2", mRect.toString());
            canvas.drawBitmap(mBitmap12, null, mRect, rectPaint);
        } else if (next == 1 && map.get(1) != null) {
            int[] arr = new int[2];
            map.get(1).getLocationInWindow(arr);
            // Horizontal bounds are fixed at 186dp to 322.5dp whatever the view's position; only
            // the vertical span of 92dp to 270dp follows its top.
            RectF mRect = new RectF(toPx(186f), arr[1] + toPx(92f), toPx(322.5f), arr[1] + toPx(270f));
            Log.i("GuideView3", mRect.toString());
            canvas.drawBitmap(mBitmap22, null, mRect, rectPaint);
        } else if (next == 2 && map.get(2) != null) {
            if (map.get(2).getVisibility() == VISIBLE) {
                int[] arr = new int[2];
                map.get(2).getLocationInWindow(arr);
                // mBitmap31 is stretched exactly over the target view's bounds, while mBitmap32
                // fills a band from 131.5dp to 8dp above it, inset 58dp from both sides of the
                // overlay.
                RectF mRect = new RectF(arr[0], arr[1], arr[0] + map.get(2).getMeasuredWidth(), arr[1] + map.get(2).getMeasuredHeight());
                RectF mRect2 = new RectF(toPx(58f), arr[1] - toPx(131.5f), this.getMeasuredWidth() - toPx(58f), arr[1] - toPx(8f));
                canvas.drawBitmap(mBitmap31, null, mRect, rectPaint);
                canvas.drawBitmap(mBitmap32, null, mRect2, rectPaint);
            }
        }
    }



    /**
     * 画三角形
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param x1     起点x
     * @param y1     起点y
     * @param x2     尖角x
     * @param y2     尖角y
     * @param length 三角形沿方向的长度
     * @param width  三角形底边的半宽
     */
    private void drawTrangle(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2, int length,
                             int width) {

        float bx = (x2 - x1);
        float by = (y2 - y1);
        double abx = bx * bx;
        double aby = by * by;
        double ab2 = abx + aby;
        try {
            float ab = (float) Math.sqrt(ab2);
            float x3 = x2 - (bx * length / ab);
            float y3 = y2 - (by * length / ab);
            mPath.reset();
            mPath.moveTo(x2, y2);
            mPath.lineTo(x3 + width * by / ab, y3 - width * bx / ab);
            mPath.lineTo(x3 - width * by / ab, y3 + width * bx / ab);
            mPath.close();
            canvas.drawPath(mPath, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Sets the default mask to alpha 170 of 255 and decodes the six guide images once, so onDraw
     * only scales them.
     */
    private void init() {
        rectPaint = new Paint();

        maskColor = Color.argb(170, 0, 0, 0);
        map = new HashMap<Integer, View>();
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(70f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        rPaint = new Paint();
        rPaint.setStyle(Paint.Style.FILL);
        rPaint.setColor(0xff3c7bff);
        rPaint.setAntiAlias(true);

        mPath = new Path();
        mBitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.bk_guide_11);
        mBitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.bk_guide_12);
        mBitmap21 = BitmapFactory.decodeResource(getResources(), R.drawable.bk_guide_21);
        mBitmap22 = BitmapFactory.decodeResource(getResources(), R.drawable.bk_guide_22);
        mBitmap31 = BitmapFactory.decodeResource(getResources(), R.drawable.bk_guide_31);
        mBitmap32 = BitmapFactory.decodeResource(getResources(), R.drawable.bk_guide_32);

        // FrameLayout skips onDraw unless this flag is cleared, and being clickable makes the
        // overlay take taps instead of passing them to the views underneath.
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * Adds the bounds' bottom, the part below the baseline, to the full bounds height, e.g. bounds
     * from -50 to 15 give 65 + 15 = 80.
     */
    public int getTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.bottom + bounds.height();
    }

    @Override
    public void onClick(View v) {

        // A step advances only when the next key's view is registered and visible; otherwise the
        // overlay closes.
        if (next == 0) {
            View view = map.get(1);
            if (view != null && view.getVisibility() == VISIBLE) {
                next = 1;
                invalidate();
            } else {
                remove();
                if (listener != null) {
                    listener.dismiss();
                }
            }
        } else if (next == 1) {
            View view = map.get(2);
            if (view != null && view.getVisibility() == VISIBLE) {
                next = 2;
                invalidate();
            } else {
                remove();
                if (listener != null) {
                    listener.dismiss();
                }
            }
        } else {
            // From step 2 a tap always closes the overlay.
            remove();
            if (listener != null) {
                listener.dismiss();
            }
        }

    }

    /**
     * Requires the overlay to be attached: with no parent, getParent() returns null and the cast
     * call throws.
     */
    private void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public void setView(View view, int key) {
        map.put(key, view);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        public void dismiss();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 94.5dp at density 3 gives
     * 283.5 + 0.5 = 284px.
     */
    public int toPx(float dipValue) {
        // 获取当前手机的像素密度
        float deviceDensity = getContext().getResources().getDisplayMetrics().density;
        // 进行转换
        int px = (int) (dipValue * deviceDensity + 0.5f); // 4.9 --> 5 四舍五入
        return px;
    }

}
