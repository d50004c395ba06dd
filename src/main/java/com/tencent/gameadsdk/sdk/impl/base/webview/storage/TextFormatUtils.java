/*
 * Static helpers for strings and numbers: compact count text with 万/亿 units, comma and separator
 * split and join, lenient parsing, zero padding, trimming, decimal rounding, speed text, and sizes
 * taken from Paint font metrics. The methods are independent of each other. The only shared state
 * is countLabels, which the static block fills once. formatCountWithLabel reads indexes 3–5 of it
 * for the magnitude unit and index labelIndex % 3 for the suffix.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {
    /**
     * Indexes 0–2 hold the suffixes chosen by labelIndex % 3, and indexes 3–5 hold the magnitude
     * units.
     */
    public static String[] countLabels = new String[6];  //"下载","更新",""
    public final static Spanned emptySpanned			 = new SpannableString("");
    static {
        try {
            countLabels[0] = "下载";   //"下载","更新",""
            countLabels[1] = "更新";
            countLabels[2] = "";
            countLabels[3] = "人";  //"人","万人","亿人"
            countLabels[4] = "万人";
            countLabels[5] = "亿人";
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 去除字符串中所有的空白字符
     *
     * @param str 原文本
     * @return 去除空白后的文本
     */
    public static String removeWhitespace(String str) {

        if (str == null)
            return null;
        // The first alternative, \s*, matches any run of whitespace, and \t, \r and \n are already
        // part of \s, so replaceAll removes every whitespace character. For example, "a b\n c"
        // becomes "abc".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        String after = m.replaceAll("");

        return after;
    }

    /**
     * 带单位的数字格式化
     *
     * @param count 人数
     * @param labelIndex 按3取余：0为"下载"；1为"更新"；2为空
     */
    public static String formatCountWithLabel(long count, int labelIndex) {
        if (count < 0)
            return null;

        StringBuilder buf = new StringBuilder();
        StringBuilder label = new StringBuilder();

        buf.append("");

        double f = 0;

        String strValue = null;

        DecimalFormat decimalFormat = null;

        // Counts below 10 000 print as whole numbers. Below 100 000 they print with one decimal in
        // 万, and below 100 000 000 as whole 万. Example: 52 345 gives 5.2345, which formats as
        // "5.2" plus 万人. With labelIndex 0 the result is "5.2万人下载".
        if (count < 10000) {
            decimalFormat = new DecimalFormat("#0");
            f = (double) count;
            label.append(countLabels[3]);
        } else if (count < 100000) {
            // 十万以内
            f = (double) count / 10000;
            decimalFormat = new DecimalFormat("#0.0");
            label.append(countLabels[4]);
        } else if (count < 100000000) {
            // 十万以上，1亿以内
            f = (count / 10000);
            decimalFormat = new DecimalFormat("#0");
            label.append(countLabels[4]);
        } else if (count < 1000000000) {
            // 一亿以上，10亿以内
            f = (double) count / 100000000;
            decimalFormat = new DecimalFormat("#0.0");
            label.append(countLabels[5]);
        } else {
            // 超过10亿
            f = (count / 100000000);
            decimalFormat = new DecimalFormat("#0");
            label.append(countLabels[5]);
        }

        // The index wraps modulo 3, so labelIndex 4 selects index 1, "更新", and labelIndex 2 adds
        // no suffix.
        label.append(countLabels[labelIndex%3]);

        strValue = buf.append(decimalFormat.format(f)).append(label).toString();

        return strValue;
    }

    /**
     * 带单位的数字格式化
     *
     * @param count 人数
     */
    public static String formatCount(long count) {
        // Uses the same buckets and truncation as formatCountWithLabel, with a bare unit and no
        // suffix. For example, 150 000 000 gives "1.5亿", and a negative count returns null.
        if (count < 0)
            return null;

        StringBuilder buf = new StringBuilder();
        StringBuilder label = new StringBuilder();

        buf.append("");

        double f = 0;

        String strValue = null;

        DecimalFormat decimalFormat = null;

        if (count < 10000) {
            decimalFormat = new DecimalFormat("#0");
            f = (double) count;
        } else if (count < 100000) {
            // 十万以内
            f = (double) count / 10000;
            decimalFormat = new DecimalFormat("#0.0");
            label.append("万");
        } else if (count < 100000000) {
            // 十万以上，1亿以内
            f = (count / 10000);
            decimalFormat = new DecimalFormat("#0");
            label.append("万");
        } else if (count < 1000000000) {
            // 一亿以上，10亿以内
            f = (double) count / 100000000;
            decimalFormat = new DecimalFormat("#0.0");
            label.append("亿");
        } else {
            // 超过10亿
            f = (count / 100000000);
            decimalFormat = new DecimalFormat("#0");
            label.append("亿");
        }

        strValue = buf.append(decimalFormat.format(f)).append(label).toString();

        return strValue;
    }

    /**
     * 用逗号拼接字符串，每个元素后都跟一个逗号
     */
    public static String joinWithComma(List<String> strings) {
        StringBuilder buf = new StringBuilder();

        // Every element, including the last, is followed by a comma, so ["a","b"] gives "a,b,". An
        // empty list gives "", and a null element is written as "null,".
        for (Iterator<String> iter = strings.iterator(); iter.hasNext(); ) {
            buf.append(iter.next() + ",");
        }

        return buf.toString();
    }

    public static ArrayList<String> splitByComma(String str) {
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(str)) {
            // String.split drops trailing empty parts, and the check below also skips inner empty
            // parts. For example, ",a,,b," gives [a, b], so the output of joinWithComma splits
            // back into its elements.
            String strtemp[] = str.split(",");

            int i;

            for (i = 0; i < strtemp.length; i++) {
                String temp = strtemp[i];

                if (!TextUtils.isEmpty(temp)) {
                    list.add(temp);
                }
            }
        }

        return list;
    }

    public static boolean hasNonEmptyFirst(List<String> strings) {
        // A null or empty list, or a first element that is null or empty, gives false.
        return (strings != null && strings.size() > 0 && !TextUtils.isEmpty(strings.get(0)));
    }

    public static String formatSpeed(double speed) {
        String result = "";
        // speed is taken in KB. Values below 921 are rounded to whole KB/S. From 921 upward the
        // value is divided by 1024 and shown with one decimal, so 921 gives "0.9MB/S".
        if (speed < 921) {
            result = Math.round(speed) + "KB/S";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            double speedM = speed / 1024;
            result = df.format(speedM) + "MB/S";
        }
        return result;
    }
    // 空安全的字符串比较
    public static boolean equalsNullSafe(String str1, String str2) {
        // Two nulls are equal. A null on either side with a non-null on the other gives false, the
        // second case through String.equals.
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    // 安全解析long
    public static long parseLongSafe(String text) {
        // Null or unparseable text returns 0, which cannot be told apart from a real "0".
        long ret = 0;
        try {
            ret = Long.parseLong(text);
        } catch (Exception ignore) {
        }
        return ret;
    }

    // 安全解析int
    public static int parseIntSafe(String text) {
        return parseIntOrDefault(text, 0);
    }

    /**
     * Null, empty or out-of-range text returns defaultValue instead of throwing.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(text);
        } catch (Exception ignore) {
        }
        return ret;
    }

    /**
     * Negative values give "000". Values of 1000 or more are not padded, so 7 gives "007" and 1234
     * gives "1234".
     */
    public static String padTo3Digits(int n) {
        if (n < 0)
            return "000";
        StringBuilder buf = new StringBuilder();
        if (n < 10)
            buf.append("00");
        else if (n < 100)
            buf.append("0");
        buf.append(n);
        return buf.toString();
    }

    public static String padTo2Digits(int n) {
        if (n < 0)
            return "00";
        // A non-negative value is padded to at least two digits, so 5 gives "05" and 123 stays
        // "123".
        return String.format("%02d",n);
    }

    /**
     * 字符串用指定分隔符分割
     * @param str 完整的字符串，如”abc||bcd||efg”
     * @param sep 分隔符，如”||”
     * @return 切割后的字符串，如”abc”, “bcd”, “efg”; 
     *
     */
    public static String[] splitByString(String str, String sep) {
        if (str == null || sep == null || sep.length() == 0) {
            return null;
        }

        List<String> segments = new ArrayList<String>();
        int prevPos = 0;
        int pos = 0;
        // Adjacent separators produce empty segments in the middle, and those are kept. Only the
        // run of empty segments at the end is removed afterwards. For example, "abc||||efg||" with
        // "||" gives ["abc", "", "efg"], and "" gives an empty array.
        while ((pos = str.indexOf(sep, prevPos)) >= 0) {
            String seg = str.substring(prevPos, pos);
            segments.add(seg);
            prevPos = pos + sep.length();
        }
        String lastSeg = str.substring(prevPos);
        segments.add(lastSeg);

        // 移除末尾的空字符串
        for (int i = segments.size() - 1; i >= 0; i--) {
            String seg = segments.get(i);
            if (seg.length() == 0) {
                segments.remove(i);
            } else {
                break;
            }
        }
        return segments.toArray(new String[0]);
    }

    /**
     * 用指定分隔符拼装字符串
     * @param sep : 如果为逗号则用”,”分隔符拼装
     * @param array : <br>
     *            如果array为["", "bbb", "cccc"]，则输出为<br>
     *            "" + "||" + "bbb" + "||" + "cccc"<br>
     *            即根据String.toString()结果，用分隔符连接<br>
     *            输出可能是”||bbb||cccc”; 
     *            
     * 
     */
    public static String joinWithSeparator(String sep, List<String> array) {
        // A null list returns null and an empty list returns "". The separator goes only between
        // elements, and a null element is appended as "null".
        if (array == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.size(); i++) {
            sb.append(array.get(i));
            // 非最后一个元素则需要添加分隔符
            if (i != (array.size() - 1)) {
                sb.append(sep);
            }
        }
        return new String(sb);
    }

    /**
     *
     * 用指定分隔符拼装字符串, 并做UrlEncode 生成url
     */
    public static String joinUrlEncoded(String sep, List<String> array) {
        // Unlike joinWithSeparator, a null list gives "" here. Only the elements are URL-encoded,
        // never the separator, and URLEncoder turns spaces into "+".
        if (array == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.size(); i++) {
            String ele = array.get(i);
            // Empty elements are skipped, and the separator goes only between the elements
            // written. For example, ["a","b",""] with "|" gives "a|b".
            if (TextUtils.isEmpty(ele)) {
                continue;
            }
            // 已有元素则先添加分隔符
            if (sb.length() > 0) {
                sb.append(sep);
            }
            String encode = URLEncoder.encode(ele);
            sb.append(encode);
        }
        return new String (sb);
    }

    /**
     * 如果字符串为空或null，返回null这4个字符；
     *               如果字符串不为空，返回原始字符串；
     */
    public static String emptyToNullText(String str) {
        // An empty string maps to "null" just as null does, so the two cases look the same to the
        // caller.
        if (TextUtils.isEmpty(str)) {
            return "null";
        }
        return str;
    }

    public static String trimLeadingSpacesPerLine(String str) {
        if (null != str) {
            // split drops trailing empty lines, and every kept line is written back with '\n'. For
            // example, "a\n\nb" gives "a\n\nb\n", and "" gives "\n". trim removes leading and
            // trailing characters up to U+0020 on each line.
            String[] lines = str.split("\n");
            String result = "";
            for (String line : lines) {
                if (null != line) {
                    String trimmed = line.trim();
                    int start = 0;
                    for (int i = 0; i < trimmed.length(); ++i) {
                        if (trimmed.charAt(i) == ' ') {
                            start = i + 1;
                        } else {
                            break;
                        }
                    }
                    if (start < trimmed.length()) {
                        trimmed = trimmed.substring(start);
                    }

                    result += trimmed + '\n';
                }
            }

            str = result;
        }

        return str;
    }

    /**
     * The single-string form of trimLeadingSpacesPerLine. It adds no newline, and null returns
     * null.
     */
    public static String trimLeadingSpaces(String str) {
        String result = null;
        if (null != str) {
            String trimmed = str.trim();
            int start = 0;
            for (int i = 0; i < trimmed.length(); ++i) {
                if (trimmed.charAt(i) == ' ') {
                    start = i + 1;
                } else {
                    break;
                }
            }
            if (start < trimmed.length()) {
                trimmed = trimmed.substring(start);
            }

            result = trimmed;
        }

        return result;
    }

    /**
     * 浮点数保留decimalNumber位小数
     */
    public static String formatDecimal(double value, int decimalNumber) {
        // When decimalNumber is 0 or less, the value is rounded to an integer. Otherwise the
        // integer part is raised by one when the fraction rounds up to a full unit. Example: 2.996
        // with 2 gives round(99.6) = 100 ≥ 100, so "3", and the digits of 100 then give "3.00".
        // 1.25 with 1 gives "1.3".
        StringBuilder sb = new StringBuilder();
        int i, integer;
        double decimal;
        if(decimalNumber <= 0) {
            sb.append((int)Math.round(value));
            return sb.toString();
        }else if(Math.round((value - (int)value) * Math.pow(10, decimalNumber)) >= Math.pow(10, decimalNumber)) {
            sb.append((int)value + 1);
        }else {
            sb.append((int)value);
        }

        sb.append(".");
        double temp = 1;
        for (i = 0; i < decimalNumber; i++)
            temp *= 10;
        //存储四舍五入后的小数部分
        decimal = Math.abs(Math.round((value - (int)value) * temp));
        //逐位输出小数
        for (i = 0; i < decimalNumber; i++) {
            temp /= 10;
            integer = (int)(decimal / temp) % 10;
            sb.append(integer);
        }

        return sb.toString();
    }

    public static int getTextHeight( Paint paint ) {
        int height = 0;
        if( paint != null ) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // top lies above the baseline and is negative, so descent − top is the full line
            // height. It is rounded up, and 2 more pixels are added.
            float fHeight = fm.descent - fm.top;
            height = (int)Math.ceil( fHeight ) + 2;
        }
        return height;
    }

    public static int getTextAscent( Paint paint ) {
        int ascent = 0;
        if( paint != null ) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative because it lies above the baseline, so it is negated and rounded
            // up to a positive pixel count. A null paint gives 0.
            ascent = (int)Math.ceil( 0 - fm.ascent );
        }
        return ascent;
    }
}
