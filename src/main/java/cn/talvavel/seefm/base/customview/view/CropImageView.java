/*
 * An image cropping view. The bitmap is drawn through a single Matrix, and a centered crop frame
 * has the outside dimmed. The frame's aspect ratio follows the output size, and the frame is
 * rebuilt whenever the view size or the output size changes. Each rebuild resets the matrix so
 * that the image just covers the frame. Drags, pinches and the rotate and zoom buttons all change
 * the matrix. Every zoom is clamped between minScale and five times minScale, and keepCovered then
 * pans the image so no empty area shows inside the frame. getCropImage re-renders the frame's
 * region through a copy of the matrix, scaled to the output size, and encodes it as PNG.
 */
package cn.talvavel.seefm.base.customview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 图片裁剪视图：居中画一个按输出宽高比例的裁剪框，框外变暗；图片可拖动、双指缩放、按钮旋转和缩放，
 * 图片始终盖满裁剪框。getCropImage 把框内的画面按输出尺寸生成 PNG 数据。
 */
public class CropImageView extends View {

    private static final float ZOOM_STEP = 1.25f;
    private static final float MAX_SCALE_FACTOR = 5f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    private int outputWidth;
    private int outputHeight;
    private String errorHint;
    /**
     * 图片当前的旋转角度（90 的倍数）
     */
    private int rotation = 0;
    /**
     * 刚好盖满裁剪框时的缩放，用来限制最小缩放
     */
    private float minScale = 1f;
    /**
     * Current scale relative to the bitmap. It is tracked apart from the matrix so that zoom
     * limits can be checked without decomposing it.
     */
    private float scale = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        hintPaint.setColor(0xFF666666);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture flowing to the detector,
                // so onScroll is called.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are reported as previous position minus current position, so
                // they are negated to make the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepCovered();
                invalidate();
                return true;
            }
        });
    }

    /**
     * @param outputWidth  输出图片宽
     * @param outputHeight 输出图片高
     * @param bmpWidth     原图宽
     * @param bmpHeight    原图高
     */
    public void setCropAndBmpSize(int outputWidth, int outputHeight, int bmpWidth, int bmpHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        updateCropRect();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap always starts unrotated. Only a non-null bitmap clears the error hint.
        this.rotation = 0;
        if (bitmap != null) {
            errorHint = null;
        }
        resetMatrix();
        invalidate();
    }

    public void setErrorHint(String hint) {
        this.errorHint = hint;
        invalidate();
    }

    /**
     * @param backward true 向左旋转90度，false 向右旋转90度
     */
    public void setImageRotate(boolean backward) {
        if (bitmap == null) {
            return;
        }
        // Kept within 0..270. Example: turning left from 0 gives (0 - 90 + 360) % 360 = 270.
        rotation = (rotation + (backward ? -90 : 90) + 360) % 360;
        // Rotates about the frame center, so the part in view stays centered.
        matrix.postRotate(backward ? -90 : 90, cropRect.centerX(), cropRect.centerY());
        updateMinScale();
        if (scale < minScale) {
            // A quarter turn swaps the covering dimensions. Scale is raised to the new minimum so
            // the frame stays covered.
            zoomBy(minScale / scale, cropRect.centerX(), cropRect.centerY());
        }
        keepCovered();
        invalidate();
    }

    /**
     * @param zoomOut true 缩小，false 放大
     */
    public void setImageZoom(boolean zoomOut) {
        zoomBy(zoomOut ? 1f / ZOOM_STEP : ZOOM_STEP, cropRect.centerX(), cropRect.centerY());
    }

    /**
     * 裁剪框内的画面，按输出尺寸（未设置时按框的大小）生成 PNG 数据；没有图片时返回 null
     */
    public byte[] getCropImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        int width = outputWidth > 0 ? outputWidth : Math.round(cropRect.width());
        int height = outputHeight > 0 ? outputHeight : Math.round(cropRect.height());
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix outMatrix = new Matrix(matrix);
        // Moves the frame's top-left corner to the origin, then maps the frame size onto the
        // output size. Example: a 900x600 frame with a 600x400 output is scaled by 2/3.
        outMatrix.postTranslate(-cropRect.left, -cropRect.top);
        outMatrix.postScale(width / cropRect.width(), height / cropRect.height());
        canvas.drawBitmap(bitmap, outMatrix, bitmapPaint);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Recycled once encoding is finished, because only the PNG bytes are returned.
        out.recycle();
        return stream.toByteArray();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    /**
     * 裁剪框：宽高比同输出尺寸，占视图宽度的 90%（太高时按高度的 80% 收缩），居中
     */
    private void updateCropRect() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The ratio is height over width, and it falls back to a square when the output size is
        // unset. Example: a 1000x1600 view with a 600x400 output gives a frame of 900x600 at (50,
        // 500).
        float ratio = outputWidth > 0 && outputHeight > 0 ? (float) outputHeight / outputWidth : 1f;
        float frameW = w * 0.9f;
        float frameH = frameW * ratio;
        if (frameH > h * 0.8f) {
            frameH = h * 0.8f;
            frameW = frameH / ratio;
        }
        float left = (w - frameW) / 2f;
        float top = (h - frameH) / 2f;
        cropRect.set(left, top, left + frameW, top + frameH);
        // Every frame change resets the matrix, so pan and zoom are lost, while the rotation is
        // kept.
        resetMatrix();
        invalidate();
    }

    /**
     * 图片缩放到刚好盖满裁剪框并居中
     */
    private void resetMatrix() {
        matrix.reset();
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        updateMinScale();
        scale = minScale;
        // Order matters: center the bitmap on the origin, rotate it, scale it, then move it to the
        // frame center.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(cropRect.centerX(), cropRect.centerY());
    }

    private void updateMinScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // At 90 or 270 degrees, the bitmap's width and height trade places on screen.
        boolean swapped = rotation % 180 != 0;
        float bw = swapped ? bitmap.getHeight() : bitmap.getWidth();
        float bh = swapped ? bitmap.getWidth() : bitmap.getHeight();
        // The larger ratio makes both sides cover the frame. Example: a 2000x1000 bitmap in a
        // 900x600 frame gives max(0.45, 0.6) = 0.6.
        minScale = Math.max(cropRect.width() / bw, cropRect.height() / bh);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        // The requested scale is clamped to [minScale, 5 * minScale], and only the ratio actually
        // allowed is applied to the matrix.
        float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, scale * factor));
        float applied = target / scale;
        scale = target;
        matrix.postScale(applied, applied, focusX, focusY);
        keepCovered();
        invalidate();
    }

    /**
     * 平移图片，使裁剪框内不露出空白
     */
    private void keepCovered() {
        // Because scale never drops below minScale, the mapped bounds are always at least as large
        // as the frame, so shifting one side into place never uncovers the other side.
        if (bitmap == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.left > cropRect.left) {
            dx = cropRect.left - bounds.left;
        } else if (bounds.right < cropRect.right) {
            dx = cropRect.right - bounds.right;
        }
        if (bounds.top > cropRect.top) {
            dy = cropRect.top - bounds.top;
        } else if (bounds.bottom < cropRect.bottom) {
            dy = cropRect.bottom - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Drag is fed to the gesture detector only while no pinch is in progress, so a pinch does
        // not also pan the image.
        if (!scaleDetector.isInProgress()) {
            handled = gestureDetector.onTouchEvent(event) || handled;
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        } else if (errorHint != null) {
            float y = getHeight() / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2f;
            canvas.drawText(errorHint, getWidth() / 2f, y, hintPaint);
            return;
        }
        if (cropRect.isEmpty()) {
            return;
        }
        maskPath.reset();
        // With the even-odd fill rule, the frame rectangle inside the full-view rectangle becomes
        // a hole, so only the area outside the frame is dimmed.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(cropRect, framePaint);
    }
}
