/*
 * Drawee image view that pinch-zooms between 1x and 3x, switches between 1x and 2x on double tap,
 * pans while zoomed and reports confirmed single taps. Every gesture updates scale, transX and
 * transY. applyMatrix then clamps the translation: the fitted image stays centred when smaller
 * than the view and covers the view's edges when larger. It then builds the matrix that onDraw
 * applies to the whole canvas before the normal drawing. update supplies the image's own size,
 * which is needed to find the fitted area.
 */
package cn.talvavel.seefm.base.customview.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片视图：双指缩放，双击在原始大小和2倍之间切换，放大后可拖动，单击回调 OnViewTapListener。
 * 图片按视图大小适配显示，缩放和平移作用在整张画面上。
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    /**
     * Scale, then translate: a content point x is drawn at x × scale + transX.
     */
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float transX = 0f;
    private float transY = 0f;
    /**
     * Image pixel size from update; 0 means unknown, and the whole view is then treated as the
     * content.
     */
    private int imageWidth;
    private int imageHeight;

    private OnViewTapListener onViewTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch multiplies the current scale and zooms about the fingers' focus point.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down lets the detector follow the rest of the gesture for taps,
                // double taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, zooms to 2x at the tap point; at 2x or above, including a pinched 3x,
                // resets to 1x.
                if (scale < MID_SCALE) {
                    zoomTo(MID_SCALE, e.getX(), e.getY());
                } else {
                    resetMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning at 1x; returning false leaves the drag unhandled here.
                if (scale <= MIN_SCALE) {
                    return false;
                }
                // distanceX is the previous minus the current position, so subtracting moves the
                // image with the finger.
                transX -= distanceX;
                transY -= distanceY;
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * 图片加载完成后告知原图尺寸，缩放复位
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        resetMatrix();
    }

    public float getScale() {
        return scale;
    }

    private void resetMatrix() {
        scale = 1f;
        transX = 0f;
        transY = 0f;
        applyMatrix();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        // Clamped to [1, 3] before the factor is taken, so a pinch past either limit stops there.
        newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        // Example: at 1x with transX 0 and focus 100, zooming to 2x gives factor 2 and transX 100
        // − 100 × 2 = −100. Content point 100 is still drawn at 100 × 2 − 100 = 100.
        float factor = newScale / scale;
        // 以焦点为中心缩放：焦点下的画面位置保持不动
        transX = focusX - (focusX - transX) * factor;
        transY = focusY - (focusY - transY) * factor;
        scale = newScale;
        applyMatrix();
    }

    /**
     * 平移限制在缩放后的画面不露出视图边缘之内
     */
    private void applyMatrix() {
        float width = getWidth();
        float height = getHeight();
        float contentWidth = width;
        float contentHeight = height;
        // 按比例适配时图片实际占的区域
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // Fit ratio: a 1080×540 image in a 1080×1920 view gives min(1, 3.56) = 1, so the
            // content is 1080×540.
            float fit = Math.min(width / imageWidth, height / imageHeight);
            contentWidth = imageWidth * fit;
            contentHeight = imageHeight * fit;
        }
        float scaledW = contentWidth * scale;
        float scaledH = contentHeight * scale;
        // Runs after every change, so pan and zoom can't push the image past these limits.
        transX = clamp(transX, width, scaledW, contentWidth);
        transY = clamp(transY, height, scaledH, contentHeight);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        invalidate();
    }

    private float clamp(float trans, float viewSize, float scaledSize, float contentSize) {
        // 画面在视图里居中时的偏移（未缩放时为0）
        float contentStart = (viewSize - contentSize) / 2f;
        // The content's start edge after scaling, before translation.
        float scaledStart = contentStart * scale;
        if (scaledSize <= viewSize) {
            // Smaller than the view: centred, ignoring trans. In the example at 2x vertically, the
            // content start is 690, the scaled start 1380 and the scaled height 1080, so trans is
            // 420 − 1380 = −960 and the top is drawn at 420. At 1x this always returns 0.
            return (viewSize - scaledSize) / 2f - scaledStart;
        }
        // Larger than the view: trans is kept so the scaled edges cover the view. Horizontally at
        // 2x in the example, min is 1080 − 0 − 2160 = −1080 and max is 0.
        float min = viewSize - scaledStart - scaledSize;
        float max = -scaledStart;
        return Math.max(min, Math.min(max, trans));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the scale detector runs first, and the gesture detector
        // runs even when the scale detector handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // At 1x nothing is requested, so the parent may still intercept swipes; while zoomed, the
        // request is released on up or cancel.
        if (scale > MIN_SCALE && getParent() != null) {
            // 放大时自己处理拖动，不让外层翻页
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-clamps the translation for the new view size.
        applyMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The matrix is applied before the normal drawing, so the whole image is scaled and
        // panned; restoreToCount undoes it afterwards.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
