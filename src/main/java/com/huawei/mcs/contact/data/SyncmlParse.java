/*
 * Converts contacts between PhoneLocalContactBean objects and vCard 2.1 text with CRLF line
 * endings. parseContact hands the text to strToBean, which reads it line by line, picks a branch
 * by the property prefix and fills the bean. It uses compartSem to split ';'-separated structured
 * values and undo the '\' escapes. assembleContact and assembleContacts go the other way through
 * getContent, which writes a property line for each non-empty field or list entry and escapes
 * structured parts with appendBacklash so they split back the same way. getContent also changes
 * the bean it is given: it may fill numberMain from numberOther and strips '-' from numberMain
 * before writing.
 */
package com.huawei.mcs.contact.data;

import android.text.TextUtils;

import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields, only constants, so each call works only on its arguments and on the bean
 * it is handed.
 */
public class SyncmlParse {
    /**
     * This and the other two long marker constants are used only inside compartSem to hide escaped
     * characters and empty fields during the split; a value that already contains one of them
     * would be changed when the markers are restored.
     */
    private static final String BACKSLASH_INSTEAD = "pouysadasdcccasdq@@@#$";

    private static final String COLON = ":";

    private static final String CRLF = "\r\n";

    private static final String VCARD_BEGIN = "BEGIN:VCARD";

    private static final String SEM = ";";

    /**
     * Parsing only checks whether a line contains this exact parameter text, colon included, to
     * choose between decode and paresNotNUll.
     */
    private static final String VCARD_UTF = ";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:";

    private static final String SEM_INSTEAD = "jk@$#%@awnmkksdasd%^^%%^^%%^";

    private static final String TAG = SyncmlParse.class.getSimpleName();

    private static final String SEM_NULL_INSTEAD = "ssw@%$#@wstbce^&^%%%%";

    /**
     * Returns its input unchanged, so the branches that use it differ from the paresNotNUll
     * branches only in keeping an empty value as "" instead of null.
     */
    private String decode(String destStr) {
        return destStr;
    }

    /**
     * Value must hold at least one unescaped ';': 'Acme\;Ltd;Sales' gives company 'Acme;Ltd' and
     * department 'Sales', while 'Acme' alone yields one element, so list[1] throws and strToBean
     * returns null.
     */
    private void pareseOrg(String key, String value, PhoneLocalContactBean destBean) {
        String[] list = compartSem(value);
        if (key.contains(VCARD_UTF)) {
            destBean.orgCompany = decode(list[0]);
            destBean.orgDepartment = decode(list[1]);
        } else {
            destBean.orgCompany = paresNotNUll(list[0]);
            destBean.orgDepartment = paresNotNUll(list[1]);
        }
    }

    // 处理IM等
    private ArrayList<PhoneLocalAccountBean> parseAccount(String[] keyList, PhoneLocalContactBean destBean,
            ArrayList<PhoneLocalAccountBean> listDest, String prefix) {
        // keyList is the whole line split at its first colon, so keyList[1] holds the whole value,
        // including any later colons.
        ArrayList<PhoneLocalAccountBean> listDestTemp = listDest;
        // A null list is replaced by a new one that is not attached to destBean here, so the
        // caller must store the returned list back in the bean field.
        if (listDestTemp == null) {
            listDestTemp = new ArrayList<PhoneLocalAccountBean>();
        }
        PhoneLocalAccountBean phoneLocalAccountBean = new PhoneLocalAccountBean();
        if (keyList[0].contains(VCARD_UTF)) {
            // The name is the property text before the first ';' with every occurrence of prefix
            // removed, not only the leading one: with prefix 'X-', 'X-A-X-B:1' gives name 'A-B'.
            phoneLocalAccountBean.name = decode(keyList[0].split(";")[0].replace(prefix, ""));
            phoneLocalAccountBean.value = decode(keyList[1]);
        } else {
            phoneLocalAccountBean.name = paresNotNUll(keyList[0].split(";")[0].replace(prefix, ""));
            phoneLocalAccountBean.value = paresNotNUll(keyList[1]);
        }
        listDestTemp.add(phoneLocalAccountBean);
        return listDestTemp;
    }

    /**
     * Maps both null and "" to null, so empty vCard values leave bean fields null.
     */
    private String paresNotNUll(String src) {
        if (src != null && !"".equals(src)) {
            return src;
        }
        return null;

    }

    /**
     * Reads five fields in the order family, first, middle, prefix, suffix, which is the order
     * getName writes. Example: 'Doe;John;;Dr.;' gives Doe, John, null, Dr., null. A value with
     * fewer than four unescaped ';' makes list[4] throw.
     */
    private void parseName(String key, String value, PhoneLocalContactBean destBean) {
        String[] list = compartSem(value);
        if (key.contains(VCARD_UTF)) {
            // 姓名
            destBean.familyName = decode(list[0]);
            destBean.firstName = decode(list[1]);
            destBean.middleName = decode(list[2]);
            destBean.prefix = decode(list[3]);
            destBean.suffix = decode(list[4]);

        } else {
            // 姓名
            destBean.familyName = paresNotNUll(list[0]);
            destBean.firstName = paresNotNUll(list[1]);
            destBean.middleName = paresNotNUll(list[2]);
            destBean.prefix = paresNotNUll(list[3]);
            destBean.suffix = paresNotNUll(list[4]);

        }
    }

    /**
     * Splits on unescaped ';' and unescapes each part. The result always has one element more than
     * there are unescaped ';', because every ';' is wrapped in markers so String.split keeps
     * trailing empty fields: 'a;;' gives ['a', '', ''], where a plain split gives ['a'].
     */
    private String[] compartSem(String value) {
        // 过滤;\
        value = value.replace("\\\\", BACKSLASH_INSTEAD);
        value = value.replace("\\;", SEM_INSTEAD);
        // 过滤;中间为空的问题
        value = value.replace(";", SEM_NULL_INSTEAD + SEM + SEM_NULL_INSTEAD);

        String[] list = value.split(";");
        for (int i = 0; i < list.length; i++) {
            // Each part gets its single backslash and literal ';' back, and the empty-field
            // markers that were added around every separator are dropped.
            list[i] = list[i].replace(BACKSLASH_INSTEAD, "\\");
            list[i] = list[i].replace(SEM_INSTEAD, ";");
            list[i] = list[i].replace(SEM_NULL_INSTEAD, "");
        }
        return list;
    }

    /**
     * Uses the first numberOther entry as numberMain and does nothing when the list is null or
     * empty. That entry may itself be null when it came from an empty TEL;PREF value.
     */
    private void selectNumberMain(PhoneLocalContactBean destBean) {
        ArrayList<String> mList = destBean.numberOther;
        if (mList != null && mList.size() > 0) {
            destBean.numberMain = destBean.numberOther.get(0);

        }
    }

    /**
     * Builds a new bean from the text, or returns null when any step throws. Single-value fields
     * take the last matching line, and list fields collect every matching line in order.
     */
    private PhoneLocalContactBean strToBean(String mContent) {
        PhoneLocalContactBean destBean = new PhoneLocalContactBean();
        try {
            // Lines must end in CRLF. Text that uses only '\n' stays one line starting with
            // 'BEGIN:VCARD' that matches no branch, so an empty bean comes back.
            String[] mList = mContent.split(CRLF);
            for (String string : mList) {
                // Only these exact lines are skipped. Any other version line, such as VERSION:3.0,
                // falls through every branch and matches none.
                if (VCARD_BEGIN.equals(string) || "VERSION:2.1".equals(string) || "END:VCARD".equals(string)) {
                    continue;
                }
                int index = string.indexOf(COLON);
                // Lines with no colon are ignored. The value is everything after the first colon,
                // while parameters such as CHARSET stay in string and are tested there.
                if (index == -1 || string.length() < index + 1) {
                    continue;
                }
                String value = string.substring(index + 1);
                // Branch order matters because each test is a prefix match. NOTE must come before
                // N, ADR;WORK: before ADR, and the named X- properties before the catch-all X-
                // branch.
                if (string.startsWith("NOTE")) {

                    if (string.contains(VCARD_UTF)) {
                        destBean.note = decode(value);
                    } else {
                        destBean.note = paresNotNUll(value);
                    }

                } else if (string.startsWith("LUID") || string.startsWith("GUID") || string.startsWith("UID")) {
                    // LUID, GUID and UID all set luid. decode leaves the value as is, so an empty
                    // one is stored as "".
                    destBean.luid = decode(value);
                }
                else if (string.startsWith("N")) {
                    // Any line starting with N that is not NOTE, for example NICKNAME, comes here.
                    // A value with fewer than four unescaped ';' makes parseName throw, and the
                    // catch below turns the whole contact into null.
                    parseName(string, value, destBean);

                } else if (string.startsWith("FN")) {

                    if (string.contains(VCARD_UTF)) {
                        // 显示名
                        destBean.displayName = decode(value);
                    } else {
                        // 显示名
                        destBean.displayName = paresNotNUll(value);
                    }

                } else if (string.startsWith("ADR;WORK:")) {

                    // 单位 地址
                    if (string.contains(VCARD_UTF)) {
                        // The work address is kept as one string: compartSem removes the escapes
                        // and the parts are rejoined with ';', so 'a\;b;c' becomes 'a;b;c'.
                        // getContent escapes every ';' again when writing it.
                        destBean.orgLocation = decode(TextUtils.join(SEM, compartSem(value)));
                    } else {
                        destBean.orgLocation = paresNotNUll(TextUtils.join(SEM, compartSem(value)));
                    }

                } else if (string.startsWith("ADR")) {
                    // parseAddress needs seven fields, that is, at least six unescaped ';';
                    // getAddress always writes exactly that many.
                    parseAddress(string, value, destBean);

                } else if (string.startsWith("TEL;CELL:")) {

                    // 主要号码
                    if (string.contains(VCARD_UTF)) {
                        // A second TEL;CELL: line overwrites the first.
                        destBean.numberMain = decode(value);
                    } else {
                        destBean.numberMain = paresNotNUll(value);
                    }

                } else if (string.startsWith("TEL;CELL;X-ALT:")) {

                    // 号码 移动电话
                    if (destBean.numberMobile == null) {
                        // The list is created on first use. An empty value adds a null entry
                        // through paresNotNUll, and appendList later skips that entry when
                        // writing.
                        destBean.numberMobile = new ArrayList<String>();
                        destBean.numberMobile.add(paresNotNUll(value));
                    } else {
                        destBean.numberMobile.add(paresNotNUll(value));
                    }
                } else if (string.startsWith("TEL;WORK:")) {

                    // 号码 单位电话
                    if (destBean.numberWork == null) {
                        destBean.numberWork = new ArrayList<String>();
                        destBean.numberWork.add(paresNotNUll(value));
                    } else {
                        destBean.numberWork.add(paresNotNUll(value));
                    }

                } else if (string.startsWith("TEL;CELL;WORK:")) {

                    // 号码 单位移动电话
                    if (destBean.numberWorkMobile == null) {
                        destBean.numberWorkMobile = new ArrayList<String>();
                        destBean.numberWorkMobile.add(paresNotNUll(value));
                    } else {
                        destBean.numberWorkMobile.add(paresNotNUll(value));
                    }

                } else if (string.startsWith("TEL;HOME:")) {

                    // 号码 home
                    if (destBean.numberHome == null) {
                        destBean.numberHome = new ArrayList<String>();
                        destBean.numberHome.add(paresNotNUll(value));
                    } else {
                        destBean.numberHome.add(paresNotNUll(value));
                    }

                } else if (string.startsWith("TEL;PREF:")) {

                    // 号码 other
                    if (destBean.numberOther == null) {
                        destBean.numberOther = new ArrayList<String>();
                        destBean.numberOther.add(paresNotNUll(value));
                    } else {
                        destBean.numberOther.add(paresNotNUll(value));
                    }

                } else if (string.startsWith("TEL;FAX;WORK:")) {
                    // 号码 单位传真
                    if (destBean.numberFaxWork == null) {
                        destBean.numberFaxWork = new ArrayList<String>();
                        destBean.numberFaxWork.add(paresNotNUll(value));
                    } else {
                        destBean.numberFaxWork.add(paresNotNUll(value));
                    }
                } else if (string.startsWith("TEL;FAX;HOME:")) {
                    // 号码 家庭传真
                    if (destBean.numberFaxHome == null) {
                        destBean.numberFaxHome = new ArrayList<String>();
                        destBean.numberFaxHome.add(paresNotNUll(value));
                    } else {
                        destBean.numberFaxHome.add(paresNotNUll(value));
                    }
                } else if (string.startsWith("TEL;FAX:")) {
                    // 号码 其他传真
                    if (destBean.numberOtherFax == null) {
                        destBean.numberOtherFax = new ArrayList<String>();
                        destBean.numberOtherFax.add(paresNotNUll(value));
                    } else {
                        destBean.numberOtherFax.add(paresNotNUll(value));
                    }
                } else if (string.startsWith("EMAIL;HOME")) {
                    if (string.contains(VCARD_UTF)) {
                        if (destBean.emailHomes == null) {
                            destBean.emailHomes = new ArrayList<String>();
                            destBean.emailHomes.add(decode(value));
                        } else {
                            destBean.emailHomes.add(decode(value));
                        }
                    } else {
                        if (destBean.emailHomes == null) {
                            destBean.emailHomes = new ArrayList<String>();
                            destBean.emailHomes.add(paresNotNUll(value));
                        } else {
                            destBean.emailHomes.add(paresNotNUll(value));
                        }
                    }

                } else if (string.startsWith("EMAIL;WORK")) {
                    if (string.contains(VCARD_UTF)) {
                        if (destBean.emailWorks == null) {
                            destBean.emailWorks = new ArrayList<String>();
                            destBean.emailWorks.add(decode(value));
                        } else {
                            destBean.emailWorks.add(decode(value));
                        }
                    } else {
                        if (destBean.emailWorks == null) {
                            destBean.emailWorks = new ArrayList<String>();
                            destBean.emailWorks.add(paresNotNUll(value));
                        } else {
                            destBean.emailWorks.add(paresNotNUll(value));
                        }
                    }

                } else if (string.startsWith("EMAIL;X-MOBILE")) {
                    if (string.contains(VCARD_UTF)) {
                        if (destBean.emailMobile == null) {
                            destBean.emailMobile = new ArrayList<String>();
                            destBean.emailMobile.add(decode(value));
                        } else {
                            destBean.emailMobile.add(decode(value));
                        }
                    } else {
                        if (destBean.emailMobile == null) {
                            destBean.emailMobile = new ArrayList<String>();
                            destBean.emailMobile.add(paresNotNUll(value));
                        } else {
                            destBean.emailMobile.add(paresNotNUll(value));
                        }
                    }

                } else if (string.startsWith("EMAIL;X-CUSTOM")) {
                    if (string.contains(VCARD_UTF)) {
                        if (destBean.emailCustom == null) {
                            destBean.emailCustom = new ArrayList<String>();
                            destBean.emailCustom.add(decode(value));
                        } else {
                            destBean.emailCustom.add(decode(value));
                        }
                    } else {
                        if (destBean.emailCustom == null) {
                            destBean.emailCustom = new ArrayList<String>();
                            destBean.emailCustom.add(paresNotNUll(value));
                        } else {
                            destBean.emailCustom.add(paresNotNUll(value));
                        }
                    }

                } else if (string.startsWith("EMAIL;X-ALT")) {
                    if (string.contains(VCARD_UTF)) {
                        if (destBean.emailOther == null) {
                            destBean.emailOther = new ArrayList<String>();
                            destBean.emailOther.add(decode(value));
                        } else {
                            destBean.emailOther.add(decode(value));
                        }
                    } else {
                        if (destBean.emailOther == null) {
                            destBean.emailOther = new ArrayList<String>();
                            destBean.emailOther.add(paresNotNUll(value));
                        } else {
                            destBean.emailOther.add(paresNotNUll(value));
                        }
                    }

                } else if (string.startsWith("PHOTO")) {
                    // 图片
                    if (string.startsWith("PHOTO;ENCODING=BASE64;JPEG")) {
                        // Only the image type is taken from the parameters; the Base64 data after
                        // the colon is not stored. Other photo types leave mPhotoSuffix unchanged.
                        destBean.mPhotoSuffix = ".jpg";
                    } else if (string.startsWith("PHOTO;ENCODING=BASE64;PNG")) {
                        destBean.mPhotoSuffix = ".png";
                    } else if (string.startsWith("PHOTO;ENCODING=BASE64;GIF")) {
                        destBean.mPhotoSuffix = ".gif";
                    }
                } else if (string.startsWith("ORG")) {
                    // 单位 公司 部门
                    pareseOrg(string, value, destBean);

                } else if (string.startsWith("TITLE:")) {

                    // 单位 职位
                    destBean.orgTitle = value;

                } else if (string.startsWith("ROLE:")) {

                    // 单位 描述
                    destBean.orgDescription = value;

                } else if (string.startsWith("BDAY")) {

                    // 生日
                    destBean.birthday = value;

                } else if (string.startsWith("X-GENDER")) {

                    // 性别
                    destBean.gender = value;

                } else if (string.startsWith("X-CHAT-ALT-")) {

                    // 'X-CHAT-ALT-QQ:123' adds an account with name 'QQ' and value '123'. The
                    // returned list is assigned back because parseAccount may have created it.
                    destBean.accountGTALK = parseAccount(string.split(":", 2), destBean, destBean.accountGTALK,
                            "X-CHAT-ALT-");

                } else if (string.startsWith("X-SNS-ALT-")) {

                    destBean.accountMSN = parseAccount(string.split(":", 2), destBean, destBean.accountMSN, "X-SNS-ALT-");

                } else if (string.startsWith("X-MARRIAGE")) {
                    // 婚姻
                    if (string.contains(VCARD_UTF)) {
                        destBean.marriage = decode(value);
                    } else {
                        destBean.marriage = paresNotNUll(value);
                    }

                } else if (string.startsWith("X-OTHER-")) {

                    destBean.accountOther = parseAccount(string.split(":", 2), destBean, destBean.accountOther, "X-OTHER-");

                } else if (string.startsWith("X-SCHOOL-NAME")) {
                    // 学校
                    if (string.contains(VCARD_UTF)) {
                        destBean.school = decode(value);
                    } else {
                        destBean.school = paresNotNUll(value);
                    }
                } else if (string.startsWith("X-SCHOOL-COURSE")) {
                    // 学历
                    if (string.contains(VCARD_UTF)) {
                        destBean.course = decode(value);
                    } else {
                        destBean.course = paresNotNUll(value);
                    }
                } else if (string.startsWith("X-SCHOOL-BATCH")) {
                    // 届别
                    if (string.contains(VCARD_UTF)) {
                        destBean.batch = decode(value);
                    } else {
                        destBean.batch = paresNotNUll(value);
                    }
                } else if (string.startsWith("X-STATE")) {
                    // 状态
                    if (string.contains(VCARD_UTF)) {
                        destBean.state = decode(value);
                    } else {
                        destBean.state = paresNotNUll(value);
                    }
                } else if (string.startsWith("X-REQUESTID")) {
                    // 请求ID
                    if (string.contains(VCARD_UTF)) {
                        destBean.requestId = decode(value);
                    } else {
                        destBean.requestId = paresNotNUll(value);
                    }
                } else if (string.startsWith("X-")) {

                    // Catch-all for X- properties not matched above, so it must stay last. For
                    // example, 'X-FOO;CHARSET=UTF-8:v' becomes name 'FOO' and value 'v' in extObj.
                    destBean.extObj = parseAccount(string.split(":", 2), destBean, destBean.extObj, "X-");
                }

            }

        } catch (Exception e) {
            Logger.e(TAG, "解析数据异常", e);
            // Any exception, including a null input string or a structured value with too few
            // parts, yields null rather than a partly filled bean, so callers must check for null.
            destBean = null;
        }
        return destBean;
    }

    /**
     * Writes BEGIN and VERSION, then each field in a fixed order, then a PHOTO line whose value is
     * luid plus '.jpg' rather than image data, then END. Empty fields produce no line.
     */
    private String getContent(PhoneLocalContactBean bean) {
        StringBuffer destBuf = new StringBuffer();
        destBuf.append(VCARD_BEGIN);
        destBuf.append(CRLF);
        destBuf.append("VERSION:2.1\r\n");
        // luid
        appendUtf8Field(destBuf, "LUID", bean.luid);

        // 姓名
        appendUtf8Field(destBuf, "N", getName(bean));

        // When numberMain is empty, the first numberOther entry is copied into the bean itself, so
        // that number is written under TEL;CELL and again under TEL;PREF.
        if (StringUtil.isNullOrEmpty(bean.numberMain)) {
            selectNumberMain(bean);
        }
        // Dashes are stripped after the fallback, so a numberMain copied from numberOther is
        // cleaned too, while the numberOther entry keeps its dashes.
        clearLine(bean);
        // 显示名
        appendUtf8Field(destBuf, "FN", bean.displayName);

        // 地址
        appendUtf8Field(destBuf, "ADR", getAddress(bean));

        // 号码 主要号码
        appendField(destBuf, "TEL;CELL:", bean.numberMain);

        // 号码 移动电话
        appendList(destBuf, "TEL;CELL;X-ALT:", bean.numberMobile);

        // 号码 other
        appendList(destBuf, "TEL;PREF:", bean.numberOther);

        // 号码 其他传真
        appendList(destBuf, "TEL;FAX:", bean.numberOtherFax);

        // email
        appendUtf8List(destBuf, "EMAIL;HOME", bean.emailHomes);

        appendUtf8List(destBuf, "EMAIL;WORK", bean.emailWorks);

        appendUtf8List(destBuf, "EMAIL;X-MOBILE", bean.emailMobile);

        appendUtf8List(destBuf, "EMAIL;X-CUSTOM", bean.emailCustom);

        appendUtf8List(destBuf, "EMAIL;X-ALT", bean.emailOther);

        // ORG 公司;部门
        appendField(destBuf, "ORG:", getOrg(bean));

        // TITLE 职位
        appendField(destBuf, "TITLE:", bean.orgTitle);

        // ROLE 描述
        appendField(destBuf, "ROLE:", bean.orgDescription);

        // 单位 地址
        appendField(destBuf, "ADR;WORK:", appendBacklash(bean.orgLocation));

        // 工作号码
        appendList(destBuf, "TEL;WORK:", bean.numberWork);

        // 号码 单位传真
        appendList(destBuf, "TEL;FAX;WORK:", bean.numberFaxWork);

        // 号码 单位移动电话
        appendList(destBuf, "TEL;CELL;WORK:", bean.numberWorkMobile);

        // 号码 家庭电话
        appendList(destBuf, "TEL;HOME:", bean.numberHome);

        // 号码 家庭传真
        appendList(destBuf, "TEL;FAX;HOME:", bean.numberFaxHome);

        // IM
        appendAccount(destBuf, "X-CHAT-ALT-", bean.accountGTALK);

        // MSN
        appendAccount(destBuf, "X-SNS-ALT-", bean.accountMSN);

        // 其他IM
        appendAccount(destBuf, "X-OTHER-", bean.accountOther);

        appendUtf8Field(destBuf, "X-SCHOOL-NAME", bean.school);

        appendUtf8Field(destBuf, "X-SCHOOL-COURSE", bean.course);

        appendUtf8Field(destBuf, "X-SCHOOL-BATCH", bean.batch);

        appendUtf8Field(destBuf, "BDAY", bean.birthday);
        // Gender and marriage are left out when they hold the text '0' or 'null'; any other
        // non-empty value is written unchanged.
        if (!"0".equals(bean.gender) && !"null".equals(bean.gender)) {
            appendUtf8Field(destBuf, "X-GENDER", bean.gender);
        }
        if (!"0".equals(bean.marriage) && !"null".equals(bean.marriage)) {
            appendUtf8Field(destBuf, "X-MARRIAGE", bean.marriage);
        }
        appendUtf8Field(destBuf, "X-STATE", bean.state);
        appendUtf8Field(destBuf, "X-REQUESTID", bean.requestId);
        // extObj entries get only the 'X-' prefix. A name that makes the key start with a prefix
        // tested earlier in strToBean, such as 'STATE' or 'OTHER-ICQ', is read back into that
        // field instead of extObj.
        appendAccount(destBuf, "X-", bean.extObj);
        // 备注
        appendUtf8Field(destBuf, "NOTE", bean.note);

        // 图片放在最后
        appendField(destBuf, "PHOTO;ENCODING=BASE64;JPEG:", bean.luid + ".jpg");
        destBuf.append("END:VCARD\r\n");
        return new String(destBuf);
    }

    /**
     * Writes entries in list order; null or empty entries are dropped by appendField.
     */
    private void appendList(StringBuffer destBuf, String name, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int i = 0;
        for (int n = list.size() - 1; i <= n; i++) {
            appendField(destBuf, name, list.get(i));
        }
    }

    /**
     * Walks from last to first, so accounts come back in reverse order after a write and parse.
     * The key is prefix plus name: 'X-OTHER-' with name 'ICQ' and value '1' gives 'X-OTHER-ICQ:1'.
     * A null name leaves only the prefix, and an empty value drops the line.
     */
    private void appendAccount(StringBuffer destBuf, String key, List<PhoneLocalAccountBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            PhoneLocalAccountBean builder = list.get(i);
            appendUtf8Field(destBuf, key + parseNull(builder.name), builder.value);
        }
    }

    /**
     * Also walks from last to first, unlike appendList, so email order flips on each
     * write-and-parse round trip while phone numbers keep theirs.
     */
    private void appendUtf8List(StringBuffer destBuf, String key, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            appendUtf8Field(destBuf, key, list.get(i));
        }
    }

    /**
     * Adds only ':' to the key, with no CHARSET or ENCODING parameters, so the keys it writes
     * never hold the VCARD_UTF text.
     */
    private void appendUtf8Field(StringBuffer destBuf, String key, String content) {
        if (StringUtil.isNullOrEmpty(content)) {
            return;
        }
        key += ":";
        appendField(destBuf, key, content);
    }

    /**
     * Null or empty content writes nothing. Otherwise the key is written as given, so it must
     * already end in ':', followed by the unescaped content and CRLF.
     */
    private void appendField(StringBuffer destBuf, String key, String content) {
        if (StringUtil.isNullOrEmpty(content)) {
            return;
        }
        destBuf.append(key);
        destBuf.append(content);
        destBuf.append(CRLF);

    }

    /**
     * Turns null into "" so the structured builders can append every part and keep each field in
     * its position.
     */
    private String parseNull(String src) {
        if (src == null) {
            return "";
        } else {
            return src;
        }
    }

    /**
     * Joins five escaped parts with ';' in the order parseName reads them. When all parts are
     * empty the result is ';;;;', which is returned as null so no N line is written.
     */
    private String getName(PhoneLocalContactBean bean) {
        StringBuffer destBuf = new StringBuffer();
        // 姓
        destBuf.append(appendBacklash(parseNull(bean.familyName)));
        destBuf.append(SEM);

        // 名
        destBuf.append(appendBacklash(parseNull(bean.firstName)));
        destBuf.append(SEM);

        // 中间名
        destBuf.append(appendBacklash(parseNull(bean.middleName)));
        destBuf.append(SEM);

        // 名称前缀
        destBuf.append(appendBacklash(parseNull(bean.prefix)));
        destBuf.append(SEM);

        // 名称后缀
        destBuf.append(appendBacklash(parseNull(bean.suffix)));

        String name = destBuf.toString();
        if (";;;;".equals(name)) {
            return null;
        } else {
            return name;
        }
    }

    /**
     * Writes company and department joined by ';', escaped so a ';' inside the company name stays
     * in the company. Both empty gives ';', which is returned as null so no ORG line is written.
     */
    private String getOrg(PhoneLocalContactBean bean) {
        StringBuffer destBuf = new StringBuffer();
        // 公司名
        destBuf.append(appendBacklash(parseNull(bean.orgCompany)));
        destBuf.append(SEM);

        // 部门
        destBuf.append(appendBacklash(parseNull(bean.orgDepartment)));
        String org = destBuf.toString();
        if (";".equals(org)) {
            return null;
        } else {
            return org;
        }
    }

    /**
     * Reads seven fields: pobox, neighborhood, street, city, region, postcode, country. A value
     * with fewer than six unescaped ';' makes list[6] throw, and strToBean then returns null.
     */
    private void parseAddress(String key, String value, PhoneLocalContactBean bean) {
        String[] list = compartSem(value);
        if (key.contains(VCARD_UTF)) {
            // 地址
            bean.pobox = decode(list[0]);
            bean.neighborhood = decode(list[1]);
            bean.street = decode(list[2]);
            bean.city = decode(list[3]);
            bean.region = decode(list[4]);
            bean.postcode = decode(list[5]);
            bean.country = decode(list[6]);
        } else {
            // 地址
            bean.pobox = paresNotNUll(list[0]);
            bean.neighborhood = paresNotNUll(list[1]);
            bean.street = paresNotNUll(list[2]);
            bean.city = paresNotNUll(list[3]);
            bean.region = paresNotNUll(list[4]);
            bean.postcode = paresNotNUll(list[5]);
            bean.country = paresNotNUll(list[6]);
        }
    }

    /**
     * Always writes seven parts in the order parseAddress reads them. When all are empty the
     * result is ';;;;;;', which is returned as null so no ADR line is written.
     */
    private String getAddress(PhoneLocalContactBean bean) {
        StringBuffer builder1 = new StringBuffer();
        // 邮箱
        builder1.append(appendBacklash(parseNull(bean.pobox)));
        builder1.append(SEM);

        // 街区
        builder1.append(appendBacklash(parseNull(bean.neighborhood)));
        builder1.append(SEM);

        // 街道
        builder1.append(appendBacklash(parseNull(bean.street)));
        builder1.append(SEM);

        // 城市
        builder1.append(appendBacklash(parseNull(bean.city)));
        builder1.append(SEM);

        // 地区
        builder1.append(appendBacklash(parseNull(bean.region)));
        builder1.append(SEM);

        // 邮编
        builder1.append(appendBacklash(parseNull(bean.postcode)));
        builder1.append(SEM);

        // 国家
        builder1.append(appendBacklash(parseNull(bean.country)));
        String Address = builder1.toString();
        if (";;;;;;".equals(Address)) {
            return null;
        }

        return Address;
    }

    /**
     * Inverse of compartSem's unescaping. Backslashes are doubled before ';' is escaped, so the
     * backslash added in front of ';' is not doubled as well. For example, 'a;b\c' becomes
     * 'a\;b\\c'. Null is returned as is.
     */
    private String appendBacklash(String address) {
        if (address == null)
            return address;
        return address.replace("\\", "\\\\").replace(";", "\\;");
    }

    // 去掉主号码中的-
    private void clearLine(PhoneLocalContactBean bean) {
        // replaceAll takes a regex, hence the escaped '-'. Every dash is removed, so
        // '138-0000-1111' becomes '13800001111'; the other number lists are not touched.
        if (bean.numberMain != null && bean.numberMain.indexOf("-") != -1) {
            bean.numberMain = bean.numberMain.replaceAll("\\-", "");
        }
    }

    /**
     * A null or empty list gives an empty list, not null. Otherwise there is one vCard string per
     * bean, in list order, and each bean is changed the way getContent changes it.
     */
    public ArrayList<String> assembleContacts(List<PhoneLocalContactBean> lists) {
        ArrayList<String> expDatas = new ArrayList<String>();
        if (lists == null || lists.size() == 0) {
            return expDatas;
        }
        for (PhoneLocalContactBean list : lists) {
            expDatas.add(getContent(list));
        }
        return expDatas;
    }

    /**
     * A single getContent call, so the bean's numberMain may be filled or have its dashes removed.
     */
    public String assembleContact(PhoneLocalContactBean bean) {
        String expData = getContent(bean);
        return expData;

    }

    /**
     * Returns null whenever strToBean caught an exception. Otherwise only the fields found in the
     * text are set on the new bean.
     */
    public PhoneLocalContactBean parseContact(String data) {
        PhoneLocalContactBean cBean = strToBean(data);
        return cBean;
    }
}
