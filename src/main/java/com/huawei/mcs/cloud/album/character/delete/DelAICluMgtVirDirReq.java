/*
 * Builds the delAICluMgtVirDir XML request body from a classID, account, virCatalogID and optional
 * content IDs. pack first validates the fields with checkInput, which throws McsException at the
 * first bad one, and only then assembles the document with getPack, escaping each value.
 */
package com.huawei.mcs.cloud.album.character.delete;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class DelAICluMgtVirDirReq extends McsInput {
    public String classID;
    public String account;
    public String virCatalogID;
    public String[] contentIDs;

    /**
     * classID, account and virCatalogID must each be 1 to 128 characters; contentIDs may be null
     * or empty but hold at most 50 entries, so 51 IDs throw IllegalInputParam before any XML is
     * built.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(classID) || classID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "classID is error", 0);
        }

        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (StringUtil.isNullOrEmpty(virCatalogID) || virCatalogID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "virCatalogID is error", 0);
        }

        if (contentIDs != null && contentIDs.length > 50) {
            throw new McsException(McsError.IllegalInputParam, "contentIDs length over 50", 0);
        }
    }

    // Escapes XML special characters in a value placed into the request body.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first so the ampersands that the later entities introduce are
        // not escaped again; for example R&D becomes R&amp;D.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private String getPack() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<delAICluMgtVirDir>");
        buffer.append("<delAICluMgtVirDirReq>");
        buffer.append("<classID>");
        buffer.append(escapeXml(classID));
        buffer.append("</classID>");
        buffer.append("<account>");
        buffer.append(escapeXml(account));
        buffer.append("</account>");
        buffer.append("<virCatalogID>");
        buffer.append(escapeXml(virCatalogID));
        buffer.append("</virCatalogID>");
        // A null or empty array leaves out the contentIDs element entirely; otherwise its length
        // attribute equals the number of ID children, so three IDs give length="3" followed by
        // three ID elements.
        if (null != contentIDs && contentIDs.length > 0) {
            buffer.append("<contentIDs length=\"");
            buffer.append(contentIDs.length);
            buffer.append("\">");
            String[] ids = contentIDs;
            int count = contentIDs.length;
            for (int i = 0; i < count; ++i) {
                String value = ids[i];
                buffer.append("<ID>");
                buffer.append(escapeXml(value));
                buffer.append("</ID>");
            }
            buffer.append("</contentIDs>");
        }
        buffer.append("</delAICluMgtVirDirReq>");
        buffer.append("</delAICluMgtVirDir>");
        return buffer.toString();
    }

    @Override
    public String pack() throws McsException {
        // Validation comes before packing so an invalid request never yields a body.
        this.checkInput();
        return this.getPack();
    }
}
