/*
 * Text view that, once it has an exact size, rewrites its own text with a line break wherever the
 * next character would overflow the padded width. Touches go through a shared movement method that
 * acts only on ClickableSpan links. onTouchEvent clears spanClicked and lets the superclass pass
 * the event to SpanClickMovement, which sets the flag when a link is hit. The view then reports
 * the event as consumed only in that case while consumeSpanClicks is true.
 */
package cn.talvavel.seefm.base.customview.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 按宽度自动断行的文本框
 *
 */
public class AutoSplitTextView extends AppCompatTextView {
    private boolean autoSplitEnabled = true;
    boolean spanClicked;
    boolean consumeSpanClicks = true;

    public AutoSplitTextView(Context context) {
        super(context);
        init();
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setAutoSplitEnabled(boolean enabled) {
        autoSplitEnabled = enabled;
    }

    private void init() {
        // Color 0 is fully transparent, so the selection that SpanClickMovement places over a link
        // on ACTION_DOWN is not drawn.
        setHighlightColor(0);
        setMovementMethod(SpanClickMovement.getInstance());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Splitting runs only when both dimensions are fixed and the view has already been laid
        // out once, because splitTextToWidth reads getWidth rather than the measure spec.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            if (getWidth() > 0 && getHeight() > 0) {
                if (autoSplitEnabled) {
                    String strNewText = splitTextToWidth(this);
                    CharSequence oriText = getText();
                    // A String carries no spans, so replacing linked text with the split copy
                    // would drop every ClickableSpan; such text is left as is.
                    boolean hasClickableSpans = oriText instanceof Spanned
                            && ((Spanned) oriText).getSpans(0, oriText.length(), ClickableSpan.class).length > 0;
                    if (!TextUtils.isEmpty(strNewText) && !hasClickableSpans) {
                        setText(strNewText);
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String splitTextToWidth(TextView textView) {
        String strOriText = textView.getText().toString();
        Paint paint = textView.getPaint();
        float FontSize = 0;
        float contentWidth = 0;
        // Lines may use the width minus horizontal padding; with width 300 and 20 padding on each
        // side, a line may measure at most 260 pixels.
        contentWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Carriage returns are stripped so CRLF text splits into paragraphs on "\n" alone; split
        // also drops trailing empty strings.
        String[] strings = strOriText.replaceAll("\r", "").split("\n");
        StringBuilder builder = new StringBuilder();
        // 对每段文字进行逐字判断断行
        for (String text : strings) {
            FontSize = paint.measureText(text);
            if (FontSize <= contentWidth) {
                builder.append(text);
                builder.append("\n");
            } else {
                FontSize = 0;
                for (int k = 0; k != text.length(); k++) {
                    char item = text.charAt(k);
                    float itemWidth = paint.measureText(String.valueOf(item));
                    // The FontSize == 0 test always accepts the first character of a line, so a
                    // character wider than the whole width still gets a line of its own. Example:
                    // width 100 and characters 40 wide give FontSize 80 after two characters; the
                    // third would reach 120, so a newline is emitted.
                    if (FontSize == 0 || FontSize + itemWidth <= contentWidth) {
                        builder.append(item);
                        FontSize += itemWidth;
                    } else {
                        builder.append("\n");
                        FontSize = 0;
                        // Stepping k back re-reads the same character on the fresh line, where
                        // FontSize is 0 and it is always accepted.
                        k--;
                    }
                }
                builder.append("\n");
            }
        }
        // 多余的换行直接取消
        if (!strOriText.endsWith("\n")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        String strNewText = builder.toString();
        return strNewText;
    }

    // 不向外报告可获得焦点的子视图
    @Override
    public boolean hasFocusable() {
        // Always false, so containers that ask whether this view holds focusable content are told
        // it does not, even with a movement method attached.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        spanClicked = false;
        boolean superResult = super.onTouchEvent(event);
        // With consumeSpanClicks true, touches that miss every link return false and fall through
        // to parent views.
        if (consumeSpanClicks) {
            return spanClicked; // 只消费链接点击事件
        } else {
            return superResult;
        }
    }

    // 只处理链接点击的移动方式
    public static class SpanClickMovement extends LinkMovementMethod {

        static SpanClickMovement instance;

        public static SpanClickMovement getInstance() {
            if (instance == null) {
                instance = new SpanClickMovement();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                // Event coordinates are view-relative; removing total padding and adding scroll
                // gives layout coordinates, so a touch at x 50 with padding 10 and no scroll maps
                // to layout x 40.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range returns the spans covering the offset; only the first one is
                // used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // ACTION_DOWN selects the link text and ACTION_UP fires onClick, and both return
                // true so the gesture counts as handled.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof AutoSplitTextView) {
                        ((AutoSplitTextView) widget).spanClicked = true;
                    }
                    return true;
                } else {
                    // A miss clears any selection left by an earlier ACTION_DOWN, lets Touch
                    // scroll, and returns false.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
