/*
 * Makes an @-mention clickable inside chat text. A caller fills the span with one of the two
 * setters, either for one user or for a list of users. The caller then calls the matching build
 * method, which asks SpanUtils for highlighted text and lays this span over all of it. A tap
 * passes the span itself to the listener, which can read the number and nickname back.
 */
package cn.talvavel.seefm.ui.chat;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvavel.seefm.base.utils.SpanUtils;
import cn.talvavel.seefm.model.entity.AtUserBean;

import java.util.List;

public class AtUserSpan extends ClickableSpan {
    private String number;
    private String nickname;
    private String text;
    private List<AtUserBean> userList;
    private AtUserBean user;

    private OnAtUserClickListener listener;

    public AtUserSpan(OnAtUserClickListener listener) {
        this.listener = listener;
    }

    public interface OnAtUserClickListener {
        void onAtUserClick(AtUserSpan atUserSpan);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onAtUserClick(this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is turned off; because super is not called, ClickableSpan's default
        // link color is not applied either.
        ds.setUnderlineText(false);
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Leaves the single-user field untouched, so a value from an earlier setUser call stays in
     * place.
     */
    public void setUserList(String number, String nickname, String text,List<AtUserBean> userList) {
        this.number = number;
        this.nickname = nickname;
        this.text = text;
        this.userList = userList;
    }

    /**
     * Leaves the list field untouched, so a list from an earlier setUserList call stays in place.
     */
    public void setUser(String number, String nickname, String text,AtUserBean user) {
        this.number = number;
        this.nickname = nickname;
        this.text = text;
        this.user = user;
    }

    public SpannableString buildSingleSpannable() {
        SpannableString spannableString = SpanUtils.highlightAtUser(-209820, text, user);
        // The span covers 0 to text.length(), so text must be set before building; a null text
        // throws here.
        spannableString.setSpan(this, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public SpannableString buildListSpannable() {
        SpannableString spannableString = SpanUtils.highlightAtUsers(Color.parseColor("#aaaaaa"), -209820, text, userList);
        spannableString.setSpan(this, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
