/*
 * Draws outlined text by rendering it twice. The first pass uses the stroke color, the configured
 * width and FILL_AND_STROKE style; the second pass uses the original color, width and style on
 * top. The color is swapped by writing TextView's private mCurTextColor field through reflection.
 */
package cn.talvavel.seefm.base.customview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.talvavel.seefm.R;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView {

    private float strokeWidth;

    private int strokeColor;

    /**
     * Stroke width and color come from the StrokeTextView styleable and both default to 0.
     */
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeWidth = typedArray.getDimension(1, 0);
        strokeColor = typedArray.getColor(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If either value is 0, including a fully transparent color, the text is drawn once in the
        // normal way.
        if (strokeWidth <= 0 || strokeColor == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint tp = getPaint();
        int textColor = getCurrentTextColor();
        float oldStrokeWidth = tp.getStrokeWidth();
        Paint.Style oldStyle = tp.getStyle();
        setTextColorUseReflection(strokeColor);
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
        // Restoring the color, width and style makes the second pass draw the normal fill, and the
        // paint is left as it was found.
        setTextColorUseReflection(textColor);
        tp.setStrokeWidth(oldStrokeWidth);
        tp.setStyle(oldStyle);
        super.onDraw(canvas);
    }

    /**
     * Reflection failures are printed and ignored, so the color is not changed and both passes use
     * the same color.
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.setInt(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
