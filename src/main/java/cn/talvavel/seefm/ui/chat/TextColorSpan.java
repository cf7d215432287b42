/*
 * Makes a clickable span over a piece of text with an optional color. setData stores the id and
 * name, sets the displayed text and resolves the color resource. buildTextWithPrefix puts an
 * optional prefix in front, wraps the result, and lays this span over all of it. A tap passes the
 * span to the listener, which can read the id and name back.
 */
package cn.talvavel.seefm.ui.chat;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.StringUtils;

public class TextColorSpan extends ClickableSpan {
    private String id;
    /**
     * Returned to click handlers but never drawn; only suffix and any prefix are shown.
     */
    private String name;
    // 显示的文字
    private String suffix;
    // 显示文字的颜色：默认有 0 时为没有颜色
    private int color;
    // 点击会有的回调
    private OnTextColorSpanClickListener listener;

    public interface OnTextColorSpanClickListener {
        void onTextColorSpanClick(TextColorSpan span);
    }

    public TextColorSpan(OnTextColorSpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 颜色取值只有有颜色和没有颜色两种
        if (color != 0) {
            ds.setColor(color);
        } else {
            // 不加下划线
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onTextColorSpanClick(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return id;
    }

    /**
     * colorPrefix becomes the displayed text. color must be a color resource id, because it is
     * resolved at once; an id of 0 makes the resource lookup throw rather than mean "no color".
     */
    public void setData(String id, String name, String colorPrefix, int color) {
        this.id = id;
        this.name = name;
        this.suffix = colorPrefix;
        this.color = App.getInstance().getResources().getColor(color);
    }

    public SpannableString buildText() {
        return buildTextWithPrefix(null);
    }

    /**
     * For example, prefix "Re: " and suffix "Tom" give "Re: Tom", with the span over all 7
     * characters.
     */
    public SpannableString buildTextWithPrefix(String prefix) {
        // 可以设置只加某个名字，
        String text = suffix;
        if (StringUtils.isNotEmpty(prefix)) {
            text = prefix.concat(suffix);
        }
        SpannableString spannableString = new SpannableString(text);
        int end = spannableString.length();
        // With empty text, no span is attached, so nothing is clickable.
        if (end > 0) {
            spannableString.setSpan(this, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
