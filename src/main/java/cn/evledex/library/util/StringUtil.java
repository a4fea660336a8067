/*
 * String helpers for checking text shape with regular expressions (Chinese characters, URL, email,
 * mobile number, emoji), parsing numbers with a 0 fallback, MD5 hex digests with an optional salt,
 * normalizing Chinese mobile numbers, HTML escaping and weekday names. Most helpers turn null,
 * empty or unparseable input into false, "" or 0, but checkStringIsChinses, isEmoji and the
 * one-argument getMd5Hash dereference their argument. getDayOfWeek reads a string array through
 * PackageUtil and BaseApplication.CONTEXT.
 */
package cn.evledex.library.util;

import cn.evledex.library.app.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关工具集
 */
public class StringUtil {
    private static final String TAG = "StringUtil";
    /**
     * 密码的MD5加密盐
     */
    private static final String ENCRYPT_SALTE = "calendar";
    /**
     * 手机号码前缀
     */
    private static final int MOBIL_P_TAG_PREFIX = 6;
    /**
     * 手机号码后缀
     */
    private static final int MOBIL_L_TAG = 7;
    /**
     * 手机号码个数
     */
    private static final int MOBIL_N_TAG_PREFIX = 10;
    private static final int MOBIL_F_TAG = 2;

    /**
     * Byte values below 16 print as one hex digit, so getMd5Hash pads them with a leading "0".
     */
    private static final int OffsetSmall = 16;
    private static final int OffsetBig = 256;

    /**
     * 判断是否是纯中文
     *
     * @param str str
     * @return boolean
     */
    public static boolean checkStringIsChinses(String str) {
        // Each character must be in U+4E00 to U+9FA5; an empty string returns true because the
        // loop never runs, and a null argument throws.
        for (int i = 0; i < str.length(); i++) {
            if (!str.substring(i, i + 1).matches("[\\u4E00-\\u9FA5]+")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断目标字符串是否为URL
     *
     * @param target 链接
     * @return 如果为URL返回True，否则返回False
     */
    public static boolean checkUrl(String target) {
        if (isNullOrEmpty(target)) {
            return false;
        } else {
            // [a-zA-Z]+://[^\s]*
            return target.matches("[a-zA-Z]+://[^\\s]*");
        }
    }

    /**
     * containChinese 包含中文字符的字符串判断
     *
     * @param str 输入的字符串
     * @return 是否包含中文，为英文和数字时返回false .
     */
    public static boolean containChinese(String str) {
        if (str == null) {
            return false;
        }
        // The range here ends at U+9FBB, wider than the one in checkStringIsChinses; one matching
        // character anywhere is enough, so "abc中" is true.
        String regex = ".*[\u4e00-\u9fbb]+.*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 使用Locale.CHINA格式化字符串
     *
     * @param format 格式串
     * @param args   参数
     * @return 格式化后的字符串
     */
    public static String format(String format, Object... args) {
        // Locale.CHINA fixes the digit and separator style regardless of the device locale.
        return String.format(Locale.CHINA, format, args);
    }

    /**
     * 返回给定的星期几 .
     *
     * @param day 整型，星期几的编号
     * @return 返回相应编号的星期 如（周日 周一 周二...） .
     */
    public static String getDayOfWeek(int day) {
        // 超过7的编号取模
        int nday = day - 1;
        // Calendar numbers Sunday as 1, so subtracting 1 gives index 0 for the first entry of the
        // array; for example day 10 gives 9, and 9 % 7 gives 2.
        if (nday > 7) {
            nday = nday % 7;
        }

        // 负数下标取绝对值
        if (nday < 0) {
            // Negative indexes are mirrored; for example day -2 gives nday -3, which becomes 3.
            nday = -nday;
        }

        // Throws NotFoundException if the cx_DayOfWeek array resource does not exist.
        int id = PackageUtil.getIdentifierArray(BaseApplication.CONTEXT, "cx_DayOfWeek");
        String[] week = BaseApplication.CONTEXT.getResources().getStringArray(id);
        return week[nday];
    }

    /**
     * 返回给定的星期几，如（周日 周一 周二...）.
     *
     * @param now Calendar
     * @return 星期几
     */
    public static String getDayOfWeek(Calendar now) {
        return getDayOfWeek(now.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 按四舍五入保留length位小数，转换失败返回空字符串
     *
     * @param length length
     * @param str    str
     * @return 保留X位浮点小数 .
     */
    public static String getDecimalFormat(int length, String str) {
        String back = "";
        // A null or empty str returns "", and any parse failure is caught silently, so "abc" also
        // gives "".
        try {
            if (str == null || "".equals(str)) {
                return back;
            }
            int scl = length;
            BigDecimal bg = new BigDecimal(str);
            // HALF_UP rounds a tie away from zero; "1.235" with length 2 gives "1.24", and "2"
            // with length 2 gives "2.00".
            bg = bg.setScale(scl, BigDecimal.ROUND_HALF_UP);
            back = bg.toString();
            return back;
        } catch (Exception ex) {
        }
        return back;
    }

    /**
     * getEmailPrefix .
     *
     * @param email email
     * @return 返回电子邮箱的前缀名，如果不是电子邮箱则返回空字符串. .
     */
    public static String getEmailPrefix(String email) {
        if (!isEmail(email)) {
            return "";
        }
        int posB = email.indexOf("@");
        if (posB == -1) {
            return email;
        }
        return email.substring(0, posB);
    }

    /**
     * 字符串转换成int值
     *
     * @param source 需要转换的字符串
     * @return 解析后的int值
     */
    public static int getIntValue(String source) {
        try {
            // Null, non-numeric text and out-of-range values such as "2147483648" all throw, are
            // logged and give 0.
            return Integer.valueOf(source);
        } catch (Exception e) {
            EvtLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * 字符串转换成long值
     *
     * @param source 需要转换的字符串
     * @return 解析后的long值
     */
    public static long getLongValue(String source) {
        try {
            // Fails the same way as getIntValue and returns 0, but without logging.
            return Long.valueOf(source);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 利用 MessageDigest 类生成 md5 串.
     *
     * @param val val
     * @return md5
     */
    public static String getMd5Hash(String val) {
        MessageDigest digester;
        StringBuilder sb = new StringBuilder();
        try {
            digester = MessageDigest.getInstance("MD5");
            // The string is encoded as UTF-8 before hashing; a null val throws
            // NullPointerException, which is not caught here.
            byte[] bytes = digester.digest(val.getBytes("utf-8"));

            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example byte
                // -1 becomes 255 and prints as "ff", and byte 10 prints as "0a", giving 32 hex
                // digits in total.
                int q = bytes[i];
                if (q < 0) {
                    q += 256;
                }
                if (q < OffsetSmall) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(q));
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            EvtLog.w(TAG, e);
        } catch (UnsupportedEncodingException e) {
            EvtLog.w(TAG, e);
        }
        // Reached only when MD5 or UTF-8 is unavailable, so null means the digest could not be
        // made.
        return null;
    }

    /**
     * 用于给密码再次拼接特定串后,再进行 md5 编码处理；salt为空时使用默认盐.
     *
     * @param val  原文
     * @param salt 盐
     * @return md5
     */
    public static String getMd5Hash(String val, String salt) {
        // Only null selects the default salt; an empty salt is used as given, so the hash is of
        // val alone.
        if (salt == null) {
            salt = ENCRYPT_SALTE;
        }
        // The salt is appended, so the input hashed is val followed by the salt; a null val
        // becomes the text "null".
        return getMd5Hash(val + salt);
    }

    /**
     * 获取处理过后的手机号码
     *
     * @param target 手机号码
     * @return 处理后的手机号码
     */
    public static String getProcessedMobile(String target) {
        String mobileSrc = "";
        if (!isNullOrEmpty(target)) {
            EvtLog.d(TAG, target);

            // 处理可能出现的+号
            String num = "86"; // 国家码86
            // The prefix group allows an optional "+", any number of zeros and then "86", all
            // optional together.
            String combination = "^((\\+{0,1}(0)*" + num + "){0,1})"; // 0或1个+号，
            // n个0 ,
            // 0或1个86
            // 1[0-9]{10}
            String strRegex = combination + "1[0-9]{10}";// 表示电话号码
            Pattern p = Pattern.compile(strRegex);
            Matcher ma = p.matcher(target);
            // Only a whole match is normalized; for example "+8613812345678" and "008613812345678"
            // both become "13812345678", while any other text is returned unchanged.
            if (ma.matches()) {
                strRegex = combination;
                StringBuffer sb = new StringBuffer();

                p = Pattern.compile(strRegex);
                ma = p.matcher(target);

                // Because of the "^" anchor the prefix can match only at position 0, so at most
                // one non-empty prefix is removed.
                while (ma.find()) {
                    ma.appendReplacement(sb, "");
                }

                ma.appendTail(sb);
                mobileSrc = sb.toString();
            } else {
                mobileSrc = target;
            }
        }
        return mobileSrc;
    }

    /**
     * 获取UUID值
     *
     * @return UUID值
     */
    public static String getUUID() {
        // UUID.randomUUID().toString()= 25a3075e-447f-4208-b92a-efb137255044
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 将网页上的符号转换为HTML实体，主要包括&,",<,>四个符号以及空格和回车 .
     *
     * @param source 源字符串
     * @return 转换后的字符串
     */
    public static String htmEncode(String source) {
        // Null and "" are returned unchanged; every other input is rebuilt one character at a
        // time.
        String html = source;
        if (html == null || "".equals(html)) {
            return html;
        }
        StringBuffer buffer = new StringBuffer();
        int len = html.length();
        int i = 0;
        int j = 0;
        for (i = 0; i < len; i++) {
            char c = html.charAt(i);
            switch (c) {
                case '<':
                    buffer.append("&lt;");
                    break;
                case '>':
                    buffer.append("&gt;");
                    break;
                case '&':
                    buffer.append("&amp;");
                    break;
                case '"':
                    buffer.append("&quot;");
                    break;
                // A "\r\n" pair becomes "<br>" and the loop skips the "\n"; a lone "\r" is copied
                // unchanged.
                case '\r':
                    if (i < len - 1) {
                        j = i + 1;
                        if (html.charAt(j) == '\n') {
                            buffer.append("<br>");
                            i = j;
                            break;
                        }
                    }
                    buffer.append(c);
                    break;
                case ' ':
                    // Two spaces become " &nbsp;" and the second is skipped, so "a  b" gives "a
                    // &nbsp;b". A single space falls through into default and is copied as is.
                    if (i < len - 1) {
                        j = i + 1;
                        if (html.charAt(j) == ' ') {
                            buffer.append(" &nbsp;");
                            i = j;
                            break;
                        }
                    }
                default:
                    buffer.append(c);
                    break;
                // These cases follow default in the source, but a switch jumps by value, so each
                // of these symbols still gets its own entity.
                case 165:
                    buffer.append("&yen;");
                    break;
                case 8364:
                    buffer.append("&euro;");
                    break;
                case 169:
                    buffer.append("&copy;");
                    break;
                case 8482:
                    buffer.append("&#153;");
                    break;
                case 174:
                    buffer.append("&reg;");
                    break;
            }
        }
        html = new String(buffer.toString());
        return html;
    }

    /**
     * 判断目标字符串是否为139邮箱地址
     *
     * @param string 邮箱地址
     * @return 139邮箱地址返回True 否则返回False
     */
    public static boolean is139Email(String string) {
        return isEmail(string) && string.toLowerCase().endsWith("@139.com");
    }

    /**
     * 判断是否是国内的手机号码 .
     *
     * @param string 手机号码
     * @return 是中国移动的手机号则为真，否则为假 .
     */
    public static boolean isChinaMobileNumber(String string) {
        if (isNullOrEmpty(string)) {
            return false;
        } else {
            // Accepts 11-digit numbers with an optional "86" prefix and these leading digits: 134
            // to 139, 150 to 152, 157 to 159, 182 to 184, 187, 188 and 147. For example
            // "8613912345678" matches, but "13312345678" does not.
            return string.matches("^((86)?13)[4-9][0-9]{8}$|^((86)?15)[012789][0-9]{8}$|^((86)?18)[23478][0-9]{8}$|^((86)?14)[7][0-9]{8}$");
        }
    }

    /**
     * 判断传入的是否为电子邮箱 .
     *
     * @param email 字符串
     * @return 如果传入的是合法邮箱则返回真，否则返回假 .
     */
    public static boolean isEmail(String email) {
        if (isNullOrEmpty(email)) {
            return false;
        }

        String emailPattern = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";

        return Pattern.compile(emailPattern).matcher(email).matches();
    }

    /**
     * 判断字符串中是否含有emoji字符
     *
     * @param source source
     * @return 含有emoji返回true
     */
    public static boolean isEmoji(String source) {
        // Two ranges of supplementary characters, written as surrogate pairs, plus the symbol
        // block U+2600 to U+27FF; find() reports a match anywhere in the string.
        String str = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern p = Pattern.compile(str, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        return m.find();
    }

    /**
     * 判断目标字符串是否为空
     *
     * @param target 字符串
     * @return null或者""返回True，否则返回False
     */
    public static boolean isNullOrEmpty(String target) {
        // Whitespace-only text such as " " counts as not empty.
        return target == null || "".equals(target);
    }

    /**
     * replaceBlank 去掉制表符、回车和换行 .
     *
     * @param src 源字符串
     * @return 处理后的字符串，src为null时返回空字符串
     */
    public static String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            // Only tab, carriage return and line feed are removed; spaces are kept, and a null src
            // gives "".
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(src);
            dest = m.replaceAll("");
        }
        return dest;
    }


}
