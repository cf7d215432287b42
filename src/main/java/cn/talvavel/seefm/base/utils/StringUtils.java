package cn.talvavel.seefm.base.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、比较、手机号与密码规则、金额和数字格式化、输入框字数监听
 */
public class StringUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^\\d+$");

    /**
     * 密码长度 6-16 位
     */
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    private static final Random RANDOM = new Random();

    /**
     * 输入框字数变化回调，两个参数的含义由注册它的方法决定
     */
    public interface OnTextCountListener {
        void onTextCount(int first, int second);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * 非空且去掉首尾空白后仍有内容
     */
    public static boolean isNotBlank(CharSequence str) {
        return str != null && str.toString().trim().length() > 0;
    }

    /**
     * 非空、非空白且不是字符串 "null"
     */
    public static boolean isValid(String str) {
        return isNotBlank(str) && !"null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * 按文字比较，例如 isEqual("1", 1) 为 true；两者都为 null 时为 true
     */
    public static boolean isEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * a 中包含 b，任一为空时为 false
     */
    public static boolean contains(String a, String b) {
        return isNotEmpty(a) && isNotEmpty(b) && a.contains(b);
    }

    /**
     * 去掉首尾空白后忽略大小写相等，任一为空时为 false
     */
    public static boolean matches(String a, String b) {
        return isNotBlank(a) && isNotBlank(b) && a.trim().equalsIgnoreCase(b.trim());
    }

    public static boolean isNumeric(String str) {
        return isNotEmpty(str) && NUMERIC_PATTERN.matcher(str).matches();
    }

    public static boolean isMobileNumber(String mobile) {
        return isNotEmpty(mobile) && MOBILE_PATTERN.matcher(mobile.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * 密码长度 6-16 位，且不含空白字符
     */
    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }
        int length = password.length();
        if (length < PASSWORD_MIN_LENGTH || length > PASSWORD_MAX_LENGTH) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 中日韩文字、全角字符
     */
    public static boolean isWideChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }

    /**
     * [min, max] 之间的随机整数
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * 由月、日得到星座名
     */
    public static String getConstellation(int month, int day) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // 每个月中星座交替的日期
        int[] edgeDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (month < 1 || month > 12) {
            return "";
        }
        return day < edgeDays[month - 1] ? names[month - 1] : names[month];
    }

    //-----------------------------数字格式化-------------------------------

    /**
     * 四舍五入保留 digits 位小数，例如 formatDecimal(12.345, 2) 为 "12.35"
     */
    public static String formatDecimal(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return new BigDecimal(String.valueOf(value)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double value, int digits) {
        return formatDecimal(value, digits);
    }

    public static String format(double value, boolean abbreviate) {
        return formatBalance(value, abbreviate);
    }

    public static String format(String value, boolean abbreviate) {
        return formatBalance(value, abbreviate);
    }

    public static String formatBalance(String balance) {
        return formatBalance(balance, false);
    }

    /**
     * 文字形式的余额；不是数字时原样返回（null 为 "0"）
     */
    public static String formatBalance(String balance, boolean abbreviate) {
        if (balance == null) {
            return "0";
        }
        try {
            return formatBalance(Double.parseDouble(balance.trim()), abbreviate);
        } catch (NumberFormatException e) {
            return balance;
        }
    }

    /**
     * 余额显示为整数
     */
    public static String formatBalance(double balance) {
        return formatBalance(balance, false);
    }

    /**
     * 余额显示为整数；abbreviate 为 true 时一万及以上以"万"为单位保留一位小数
     */
    public static String formatBalance(double balance, boolean abbreviate) {
        if (abbreviate && Math.abs(balance) >= 10000) {
            return stripZeros(formatDecimal(balance / 10000, 1)).concat("万");
        }
        return new BigDecimal(String.valueOf(balance)).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 金额最多两位小数，去掉末尾的 0，例如 200.00 为 "200"，0.50 为 "0.5"
     */
    public static String formatAmount(double amount) {
        return stripZeros(formatDecimal(amount, 2));
    }

    /**
     * 金额固定两位小数
     */
    public static String formatMoney(double amount) {
        return formatDecimal(amount, 2);
    }

    /**
     * 数字最多两位小数，去掉末尾的 0
     */
    public static String formatNumber(double number) {
        return stripZeros(formatDecimal(number, 2));
    }

    private static String stripZeros(String decimal) {
        if (decimal.indexOf('.') < 0) {
            return decimal;
        }
        String result = decimal.replaceAll("0+$", "");
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    //-----------------------------输入框字数-------------------------------

    /**
     * 限制最多 maxLength 个字符，字数变化时回调 (剩余字数, 已输入字数)
     */
    public static void limitLength(EditText editText, final int maxLength, final OnTextCountListener listener) {
        watch(editText, maxLength, new OnTextCountListener() {
            @Override
            public void onTextCount(int count, int max) {
                if (listener != null) {
                    listener.onTextCount(max - count, count);
                }
            }
        });
    }

    /**
     * 限制最多 maxLength 个字符，字数变化时回调 (已输入字数, 最大字数)
     */
    public static void watchTextCount(EditText editText, final int maxLength, final OnTextCountListener listener) {
        watch(editText, maxLength, listener);
    }

    /**
     * 限制最多 maxLength 个字符，字数变化时回调 (最大字数, 已输入字数)
     */
    public static void addTextCountListener(TextView textView, final int maxLength, final OnTextCountListener listener) {
        watch(textView, maxLength, new OnTextCountListener() {
            @Override
            public void onTextCount(int count, int max) {
                if (listener != null) {
                    listener.onTextCount(max, count);
                }
            }
        });
    }

    /**
     * 限制最多 maxLength 个字符，字数变化时回调 (已输入字数, 去掉首尾空白后的字数)
     */
    public static void addLengthWatcher(final TextView textView, final int maxLength, final OnTextCountListener listener) {
        watch(textView, maxLength, new OnTextCountListener() {
            @Override
            public void onTextCount(int count, int max) {
                if (listener != null) {
                    listener.onTextCount(count, textView.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * 加上长度限制，并在每次文字变化后回调 (已输入字数, 最大字数)
     */
    private static void watch(TextView textView, final int maxLength, final OnTextCountListener listener) {
        if (textView == null) {
            return;
        }
        if (maxLength > 0) {
            InputFilter[] old = textView.getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            filters[old.length] = new InputFilter.LengthFilter(maxLength);
            textView.setFilters(filters);
        }
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextCount(s == null ? 0 : s.length(), maxLength);
                }
            }
        });
    }
}
