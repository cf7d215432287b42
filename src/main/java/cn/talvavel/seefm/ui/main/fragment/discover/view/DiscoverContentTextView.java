/*
 * A text view that routes each tap either to a link in its text or to a listener. When a finger
 * lifts over Spanned text, the tap point is mapped to a character offset. A ClickableSpan at that
 * offset gets the click, and any other spot goes to the OnContentClickListener. Any exception
 * falls back to normal TextView touch handling.
 */
package cn.talvavel.seefm.ui.main.fragment.discover.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主要是为了处理链接的点击事件
 * 点击非链接部分  回调监听
 * 点击链接 执行链接的点击
 */
public class DiscoverContentTextView extends AppCompatTextView {

    private boolean linkEnabled = true;
    private OnContentClickListener contentClickListener;

    public DiscoverContentTextView(Context context) {
        super(context);
    }

    public DiscoverContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    boolean pressed;
    boolean clickable = true;

    /**
     * Returns true for every event, ACTION_DOWN included, so the view keeps receiving the gesture
     * through ACTION_UP. Only ACTION_UP is acted on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();
            CharSequence text = getText();
            if (text instanceof Spanned && action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Maps the touch from view coordinates into layout coordinates by removing padding
                // and adding scroll. For example, a tap at x=130 with 30 px of left padding and no
                // scroll lands at layout x=100.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                Spanned html = (Spanned) text;

                // A zero-length range returns the spans covering this offset, and only the first
                // one found is clicked.
                final ClickableSpan[] link = html.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    link[0].onClick(this);
                    return true;
                } else {
                    if (contentClickListener != null) {
                        contentClickListener.onContentClick();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return super.onTouchEvent(event);
        }
    }

    /**
     * 非超链接区域点击回调
     */
    public interface OnContentClickListener {
        void onContentClick();
    }
}
