/*
 * Draws an emoticon drawable inline with text, centred vertically on the line, and reserves its
 * width plus padding. getSize enlarges the line's font metrics so the image fits, and draw places
 * the image using the same drawable bounds.
 */
package cn.talvavel.seefm.ui.chat.emoticon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片样式
 */
public class EmoticonSpan extends ImageSpan {
    public EmoticonSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable d = getDrawable();
        canvas.save();
        FontMetricsInt fm = paint.getFontMetricsInt();
        // This is a y coordinate, the vertical centre of the text around baseline y, since ascent
        // is negative.
        int textSize = (fm.descent + y + y + fm.ascent) / 2;
        int drawableBottom = textSize - d.getBounds().bottom / 2 + 2;
        // The 5-pixel shift centres the image inside the rect.right + 10 width that getSize
        // reports.
        canvas.translate(x + 5, drawableBottom);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text,
                       final int start, final int end, final FontMetricsInt fm) {
        final Drawable d = getDrawable();
        final Rect rect = d.getBounds();
        if (fm != null) {
            FontMetricsInt origFM = paint.getFontMetricsInt();
            int textHeight = (origFM.bottom - origFM.top);
            int drawHeight = (rect.bottom - rect.top) / 2;
            int fontHeight = textHeight / 4;
            // Example: a drawable 40 tall and text 48 tall give drawHeight 20 and fontHeight 12,
            // so top and ascent become -32 and bottom and descent become 10.
            fm.top = -(drawHeight + fontHeight);
            fm.ascent = fm.top;
            fm.bottom = drawHeight - fontHeight + 2;
            fm.descent = fm.bottom;

        }
        return rect.right + 10;
    }
}
