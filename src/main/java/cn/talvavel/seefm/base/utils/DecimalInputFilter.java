/*
 * Restricts text input to a decimal number. Each edit passes through filter, which rejects
 * characters other than digits and dots, allows only one dot, caps the digits after the dot at
 * decimalDigits and caps the integer part at maxLength. Returning null keeps the proposed text, an
 * empty string drops it, and any other string replaces it.
 */
package cn.talvavel.seefm.base.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    Pattern numberPattern;
    private final String separator = ".";
    //小数位数
    private int decimalDigits = 1;
    //总长度
    private int maxLength = Integer.MAX_VALUE;

    /**
     * Passes Integer.MAX_VALUE, so the integer part has no length limit.
     */
    public DecimalInputFilter(int decimalDigits) {
        this(decimalDigits, Integer.MAX_VALUE);
    }

    public DecimalInputFilter(int decimalDigits, int maxLength) {
        super();
        this.decimalDigits = decimalDigits;
        this.maxLength = maxLength;
        numberPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //1. 输入内容为空
        if (TextUtils.isEmpty(sourceText)) {
            //1.1 删除开头且目标第二位为点，则填充0
            if (dstart == 0 && destText.indexOf(separator) == 1) {
                return "0";
            }
            //1.2 其他，直接返回空
            return "";
        }
        //2. 数字和点以外的不让输入
        if (!numberPattern.matcher(source).matches()) {
            return "";
        }
        //3. 点特殊处理
        //3.1 位数为0，不让输入点
        if (decimalDigits <= 0 && separator.equals(sourceText)) {
            return "";
        }

        //3.2 目标包含小数点
        if (destText.contains(separator)) {
            //源输入一个点，直接返回空
            if (separator.equals(sourceText)) {
                return "";
            }

            //整数位数
            int separatorIndex = destText.indexOf(separator);
            //当前的总位数
            int currentDestLength = destText.trim().length();
            //当前小数位数
            int currentDecimalDigits = currentDestLength - separatorIndex;
            //当前小数位数已达到上限
            if (currentDecimalDigits > decimalDigits && dstart > separatorIndex) {
                return "";
            }
            // The integer part already holds maxLength digits, so typing at or before the dot is
            // refused.
            if (separatorIndex >= maxLength && dstart <= separatorIndex) {
                return "";
            }
        }
        //3.3 目标不包含小数点，输入了一个小数点
        else if (separator.equals(sourceText)) {
            int currentDestLength = destText.trim().length();
            //当前小数位数
            int currentDecimalDigits = currentDestLength - dstart;
            //1. 在开头输入点，自动添加整数 0
            if (dstart == 0 && currentDestLength < maxLength) {
                return "0" + separator;
            }
            if (currentDecimalDigits > decimalDigits) {
                return "";
            }
        }
        //3.4 目标不包含小数点，输入了数字
        else {
            //源位数整数位数已超过位数上限
            if (destText.length() >= maxLength) {
                return "";
            }
        }
        //4. 其他
        return null;
    }
}
