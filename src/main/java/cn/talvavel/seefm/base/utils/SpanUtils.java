/*
 * Builds SpannableStrings for chat and search text. It can color matched characters, color
 * @mentions of users, or replace keywords with images of their own text. Keywords and nicknames
 * are matched as literal text: escapeRegex escapes regex metacharacters before a Pattern is
 * compiled. The int color arguments go straight into ForegroundColorSpan.
 */
package cn.talvavel.seefm.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SpanUtils {

    /**
     * Colors occurrences in parent of each character of childs with the color in index. For
     * example, parent "hello" with childs "lo" colors positions 2, 3 and 4. An empty childs
     * returns parent uncolored, or a single space when parent is empty too.
     */
    public static SpannableString highlightChars(int index, String parent, String childs) {

        if (TextUtils.isEmpty(childs)) {
            if (!TextUtils.isEmpty(parent)) {
                return new SpannableString(parent);
            }else {
                return new SpannableString(" ");
            }

        }
        char[] temps = childs.toCharArray();
        SpannableString span_new = new SpannableString(parent);
        for (int j = 0; j < temps.length; j++) {
            if (!parent.contains("" + temps[j]) || TextUtils.isEmpty(temps[j] + "")) {
                continue;
            }
            try {
                Pattern p;
                // A dot is wrapped in a character class so that it matches only a literal dot, not
                // any character. Any other metacharacter that fails to compile is skipped through
                // the caught PatternSyntaxException.
                if (StringUtils.isEqual(temps[j] + "", ".")) {
                    p = Pattern.compile("[.]");
                } else {
                    p = Pattern.compile(temps[j] + "");
                }

                Matcher m = p.matcher(parent);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    span_new.setSpan(new ForegroundColorSpan(index), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
            }
        }
        return span_new;
    }

    /**
     * Prefixes each regex metacharacter with a backslash, so a.b( becomes a\.b\( in the result.
     * The backslash is escaped first so that the backslashes added for later characters are not
     * escaped again.
     */
    private static String escapeRegex(String childs) {
        if (!TextUtils.isEmpty(childs)){
            String[] specchars = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String ss : specchars) {
                if (childs.contains(ss)) {
                    childs = childs.replace(ss, "\\" + ss);
                }
            }
        }
        return childs;
    }

    /**
     * 将文本中的每个关键字显示为该关键字文字绘制的图片
     */
    public static SpannableString buildEmojiSpan(String parent,List<String> emojiKey,int emojiSize,int txtColor) {
        // A null or empty key list returns parent as plain text. A key that fails is skipped, and
        // later keys still apply.
        if(emojiKey!=null && emojiKey.size()!=0){
            SpannableString content = new SpannableString(parent);
            for (int j = 0; j < emojiKey.size(); j++) {
                try {
                    String key=emojiKey.get(j);
                    Matcher matcher= Pattern.compile(escapeRegex(key)).matcher(content);
                    while (matcher.find()){
                        int start = matcher.start();
                        int end = matcher.end();
                        // For each match, a fresh bitmap of the key's own text is drawn at
                        // emojiSize and txtColor and shown through an EmoticonSpan sized to that
                        // bitmap.
                        Bitmap bitmap=createTextBitmap(emojiKey.get(j),emojiSize,txtColor);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(MainActivity.getInstance().getResources(), bitmap);
                        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        content.setSpan(new EmoticonSpan(bitmapDrawable),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return content;
        }
        return new SpannableString(parent);
    }

    public static SpannableString highlightAtUsers(int index, int AtMeIndex, String atUser, List<AtUserBean> atUserDatas) {
        if (TextUtils.isEmpty(atUser)){
            atUser=" ";
        }
        SpannableString spannableString = new SpannableString(atUser);
        // The logged-in user's number, or an empty string when no one is logged in, decides which
        // color a mention gets.
        String self=ModuleManager.getUserManager().getLoginData()!=null?ModuleManager.getUserManager().getLoginData().getNumber():"";
        if(atUserDatas!=null) {
            try {
                if(atUserDatas.size()>0){
                    for (AtUserBean aString : atUserDatas) {
                        // A mention is matched as @ plus the nickname plus U+2004, a three-per-em
                        // space, so a nickname that only begins another nickname is not colored.
                        // Mentions of the current user use AtMeIndex and all others use index.
                        String atNickname="@"+aString.getNickname()+"\u2004";
                        if (!StringUtils.isNotEmpty(atNickname)) {
                            continue;
                        }
                        Matcher matcher= Pattern.compile(escapeRegex(atNickname)).matcher(spannableString);
                        while (matcher.find()){
                            int start = matcher.start();
                            int end = matcher.end();
                            if(StringUtils.isEqual(aString.getNumber(),self)){
                                spannableString.setSpan(new ForegroundColorSpan(AtMeIndex), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else{
                                spannableString.setSpan(new ForegroundColorSpan(index), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }

    /**
     * Colors mentions of atUserBean only when that user is the logged-in user; otherwise the text
     * comes back uncolored. Unlike highlightAtUsers, the trailing U+2004 is not required. A null
     * bean is caught and gives plain text.
     */
    public static SpannableString highlightAtUser(int index, String atUser, AtUserBean atUserBean) {
        if (TextUtils.isEmpty(atUser)){
            atUser=" ";
        }
        SpannableString spannableString = new SpannableString(atUser);
        try {
            String self=ModuleManager.getUserManager().getLoginData()!=null?ModuleManager.getUserManager().getLoginData().getNumber():"";
            String atNickname="@"+atUserBean.getNickname();
            if (StringUtils.isNotEmpty(atNickname)) {
                Matcher matcher= Pattern.compile(escapeRegex(atNickname)).matcher(spannableString);
                while (matcher.find()){
                    int start = matcher.start();
                    int end = matcher.end();
                    if(StringUtils.isEqual(atUserBean.getNumber(),self)){
                        spannableString.setSpan(new ForegroundColorSpan(index), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    /**
     * Draws text into an ARGB_8888 bitmap as wide as its measured advance and as tall as its
     * bounds plus the dp_5 dimension, with the baseline at the bounds height. Empty text is
     * replaced by an at sign, a space and U+2004.
     */
    public static Bitmap createTextBitmap(String text,int text_size,int text_color) {
        if (TextUtils.isEmpty(text)){
            text="@ \u2004";
        }
        Paint paint=new Paint();
        paint.setColor(text_color);
        paint.setAntiAlias(true);
        paint.setTextSize(text_size);
        Rect rect=new Rect();
        paint.getTextBounds(text,0,text.length(),rect);
        Bitmap bitmap=Bitmap.createBitmap((int) paint.measureText(text),
                rect.height() + ScreenUtils.getDimensionPixels(R.dimen.dp_5), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawText(text, rect.left, rect.height(), paint);
        return bitmap;
    }
}
