/*
 * Makes a clickable span over a record's text. setType picks a color from the display mode, and
 * setColor replaces it with a color resource; whichever runs last decides the color. setData
 * stores the id and the text, adding a colon in LIFE mode. buildText or buildTextWithPrefix wraps
 * the text in a SpannableString and lays this span over all of it, and a tap passes the span to
 * the listener.
 */
package cn.talvavel.seefm.ui.chat;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.ui.chat.adapter.ChatRecordAdapter.DisplayMode;

public class RecordSpan extends ClickableSpan {
    private String id;
    private DisplayMode type;

    private String text;
    /**
     * Holds an already resolved color value, not a resource id; 0 means no color.
     */
    private int color ;
    private OnRecordSpanClickListener listener;

    public interface OnRecordSpanClickListener {
        void onRecordSpanClick(RecordSpan span);
    }

    public RecordSpan(OnRecordSpanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must come before setData for the LIFE colon to be added, since setData reads type.
     */
    public void setType(DisplayMode type) {
        this.type = type;
        applyTypeColor(type);
    }
    public void setColor(int color) {
        // Takes a color resource id and resolves it at once through the application's resources.
        this.color = App.getInstance().getResources().getColor(color);
    }

    private void applyTypeColor(DisplayMode type) {
        if (type == null) return;
        // Any other mode leaves color unchanged, keeping an earlier setColor value.
        if (type == DisplayMode.SHOW_PORTRAIT || type == DisplayMode.SHOW_LANDSCAPE) {
            color = App.getInstance().getResources().getColor(R.color.rgbaaaaaa);
        } else if (type == DisplayMode.LIFE) {
            color = App.getInstance().getResources().getColor(R.color.rgb44CDE1);
        }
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
            listener.onRecordSpanClick(this);
        }
    }

    public String getText() {
        return text;
    }

    public String getNumber() {
        return id;
    }

    public void setData(String id, String text) {
        this.id = id;
        if (type != null && type == DisplayMode.LIFE && StringUtils.isNotEmpty(text)) {
            // In LIFE mode, "Tom" becomes "Tom:"; null or empty text is stored unchanged.
            this.text = text + ":";
        } else {
            this.text = text;
        }
    }

    public SpannableString buildText() {
        return buildTextWithPrefix(null);
    }

    public SpannableString buildTextWithPrefix(String prefix) {
        // 可以设置只加某个名字，
        String text = this.text;
        if (StringUtils.isNotEmpty(prefix)) {
            // A non-empty prefix goes in front, so the span also covers the prefix; this.text must
            // be non-null on this path.
            text = prefix.concat(this.text);
        }
        SpannableString spannableString = new SpannableString(text);
        int end = spannableString.length();
        // Empty text gets no span, so the result has nothing to click.
        if (end > 0) {
            spannableString.setSpan(this, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
