// Stand-in for LoaderViewLibrary (com.elyeproj.loaderviewlibrary): the library is served by no registry reachable
// here, so this plain version holds what the app uses.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TextView that shows a grey placeholder bar while it has no text yet.
 */
public class LoaderTextView extends AppCompatTextView {

    private final Paint mLoaderPaint = new Paint();

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLoaderPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library's loader animates a pulsing placeholder and reads width, height and corner
        // attributes. This stub draws one fixed grey block over the whole padded area until text
        // is set.
        if (TextUtils.isEmpty(getText())) {
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mLoaderPaint);
        } else {
            super.onDraw(canvas);
        }
    }
}
