/*
 * Joins the HTML of chapter pages into one document. Each piece is cut down to the text between
 * its first <body ...> tag and its first </body>, and the pieces are concatenated. The result is
 * wrapped in a new <html><head></head> header, the first complete body opening tag found (or a
 * bare <body>), and closing tags. mergeMebChapterPages applies this to the first page only, after
 * findHtmls splits that page at every </html>, while mergeOnlineChapterPages applies it across
 * every page in the list.
 */
package com.obletec.sdk.migureader.data;

import android.text.TextUtils;

import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChapterPageUtil {

    public static final String BODY_START = "<body";
    public static final String BODY_END = "</body>";
    public static final String HTML_START = "<html";
    public static final String HTML_END = "</html>";

    /**
     * The tag strings hold no regex metacharacters, so these patterns match them literally,
     * ignoring case.
     */
    public static final Pattern BODY_START_PATTERN = Pattern.compile(BODY_START, Pattern.CASE_INSENSITIVE);
    public static final Pattern BODY_END_PATTERN = Pattern.compile(BODY_END, Pattern.CASE_INSENSITIVE);
    public static final Pattern HTML_START_PATTERN = Pattern.compile(HTML_START, Pattern.CASE_INSENSITIVE);
    public static final Pattern HTML_END_PATTERN = Pattern.compile(HTML_END, Pattern.CASE_INSENSITIVE);

    /**
     * 将一个包含多个页面HTML字段的内容按&lt;/html&gt;拆分成数组，
     * 最后一个&lt;/html&gt;之后的字符被丢弃
     */
    public static List<String> findHtmls(String pageContent) {
        List<String> ret = new ArrayList<String>();
        // Each piece runs from the end of the previous </html> through the next one. For example,
        // "<html>a</html><html>b</html>x" yields two pieces and drops "x", and content with no
        // </html> yields an empty list.
        Matcher matcher = HTML_END_PATTERN.matcher(pageContent);
        int start = 0;
        while (matcher.find()) {
            ret.add(pageContent.substring(start, matcher.end()));
            start = matcher.end();
        }
        return ret;
    }

    /**
     * <pre>
     * 合并包含这多个HTML（页）字段的内容，使得合并后的内容成为一个完整的HTML字段；
     * 合并后，使用空的&lt;html&gt;&lt;head&gt;&lt;/head&gt;作为开头，
     * 仅使用第一个出现的&lt;body ...&gt;标签，只保留每页&lt;body ...&gt;与&lt;/body&gt;之间的字符
     * </pre>
     */
    public static final String mergeDuplicateHtmlContent(String pageContent) {
        // Null or empty input is returned unchanged instead of being wrapped.
        if (TextUtils.isEmpty(pageContent)) {
            return pageContent;
        }
        List<String> htmls = findHtmls(pageContent);
        StringBuffer ret = new StringBuffer();
        ret.append("<html><head></head>");
        String bodyStart = null;
        boolean firstHtml = true;
        for (String html : htmls) {
            if (TextUtils.isEmpty(html)) {
                continue;
            }
            // 删除所有的&lt;body .../&gt;标签，仅使用第一个出现的&lt;body ...&gt;标签位置，删除所有之前和最后一个&lt;/body&gt;之后的字符
            int bodyStartPos = -1;
            int bodyStart_EndPos = -1;
            int bodyEndPos = -1;

            Matcher bodyStartMatcher = BODY_START_PATTERN.matcher(html);
            Matcher bodyEndMatcher = BODY_END_PATTERN.matcher(html);
            int htmlLen = html.length();
            if (bodyStartMatcher.find()) {
                bodyStartPos = bodyStartMatcher.start();
                // Points at the '>' that closes the body tag. When there is none, it is set to the
                // length, so no content is taken from this piece and bodyStart stays unset.
                bodyStart_EndPos = html.indexOf(">", bodyStartPos);
                if (bodyStart_EndPos < 0) {
                    bodyStart_EndPos = htmlLen;
                }
                else {
                    // Only the first complete opening tag is kept, attributes included, e.g. <body
                    // class="x">.
                    if (bodyStart == null) {
                        bodyStart = html.substring(bodyStartPos, bodyStart_EndPos + 1);
                    }
                }
            }
            if (bodyEndMatcher.find()) {
                bodyEndPos = bodyEndMatcher.start();
            }
            // 对于大多数情况，是一个完整的 HTML 结构，但是如果不是，则有可能出现异常，在此要屏蔽异常
            if (bodyStartPos < 0) {
                // Without a body tag, content starts at index 0.
                bodyStart_EndPos = -1;
            }
            if (bodyEndPos < 0) {
                bodyEndPos = html.length();
            }
            String bodyContent = null;
            // Takes the text strictly between the tag's '>' and </body>, and only when that text
            // is non-empty. In "<body></body>" the positions are 5 and 6, and 5 < 5 is false, so
            // that piece adds nothing.
            if (bodyStart_EndPos < (bodyEndPos - 1)) {
                bodyContent = html.substring(bodyStart_EndPos + 1, bodyEndPos);
            }
            if (bodyContent != null) {
                // The opening tag is written just before the first non-empty content; by then
                // bodyStart holds the first complete tag seen in any piece so far.
                if (firstHtml) {
                    if (bodyStart == null) {
                        ret.append("<body>");
                    }
                    else {
                        ret.append(bodyStart);
                    }
                    firstHtml = false;
                }
                ret.append(bodyContent);
            }
        }
        // When no piece had body content, an empty body is still emitted, giving
        // "<html><head></head><body></body></html>".
        if (firstHtml) {
            ret.append("<body>");
        }
        ret.append("</body>");
        ret.append("</html>");
        return ret.toString();
    }

    /**
     * 取第一页的内容，将其中包含的多个HTML字段合并为一个完整的HTML
     */
    public static final String mergeMebChapterPages(List<ChapterInfo2Rsp_PageInfo> pageList) {
        if (pageList == null || pageList.size() == 0) {
            return null;
        }
        // Its content may hold several HTML documents, which mergeDuplicateHtmlContent splits and
        // joins.
        ChapterInfo2Rsp_PageInfo pageInfo = pageList.get(0);
        String pageContent = pageInfo.getPageContent();
        String mergedPage = mergeDuplicateHtmlContent(pageContent);
        return mergedPage;
    }

    /**
     * 合并多页的HTML内容到一个HTML中；
     * 仅使用第一个出现的&lt;body ...&gt;标签，只保留每页&lt;body ...&gt;与&lt;/body&gt;之间的字符
     * 
     * @return 合并后的HTML，列表为空时返回 null
     */
    public static final String mergeOnlineChapterPages(List<ChapterInfo2Rsp_PageInfo> pageList) {
        if (pageList == null || pageList.size() == 0) {
            return null;
        }
        StringBuffer ret = new StringBuffer();
        ret.append("<html><head></head>");
        String bodyStart = null;
        boolean firstHtml = true;
        for (ChapterInfo2Rsp_PageInfo pageInfo : pageList) {
            // Pages with null or empty content are skipped. The trimming that follows matches
            // mergeDuplicateHtmlContent, but applies to each whole page rather than to each
            // </html> piece.
            String pageContent = pageInfo.getPageContent();
            if (TextUtils.isEmpty(pageContent)) {
                continue;
            }
            // 删除所有的&lt;body .../&gt;标签，仅使用第一个出现的&lt;body ...&gt;标签位置，删除所有之前和最后一个&lt;/body&gt;之后的字符
            int bodyStartPos = -1;
            int bodyStart_EndPos = -1;
            int bodyEndPos = -1;

            Matcher bodyStartMatcher = BODY_START_PATTERN.matcher(pageContent);
            Matcher bodyEndMatcher = BODY_END_PATTERN.matcher(pageContent);
            int htmlLen = pageContent.length();
            if (bodyStartMatcher.find()) {
                bodyStartPos = bodyStartMatcher.start();
                bodyStart_EndPos = pageContent.indexOf(">", bodyStartPos);
                if (bodyStart_EndPos < 0) {
                    bodyStart_EndPos = htmlLen;
                }
                else {
                    if (bodyStart == null) {
                        bodyStart = pageContent.substring(bodyStartPos, bodyStart_EndPos + 1);
                    }
                }
            }
            if (bodyEndMatcher.find()) {
                bodyEndPos = bodyEndMatcher.start();
            }
            // 对于大多数情况，是一个完整的 HTML 结构，但是如果不是，则有可能出现异常，在此要屏蔽异常
            if (bodyStartPos < 0) {
                bodyStart_EndPos = -1;
            }
            if (bodyEndPos < 0) {
                bodyEndPos = pageContent.length();
            }
            String bodyContent = null;
            if (bodyStart_EndPos < (bodyEndPos - 1)) {
                bodyContent = pageContent.substring(bodyStart_EndPos + 1, bodyEndPos);
            }
            if (bodyContent != null) {
                if (firstHtml) {
                    if (bodyStart == null) {
                        ret.append("<body>");
                    }
                    else {
                        ret.append(bodyStart);
                    }
                    firstHtml = false;
                }
                ret.append(bodyContent);
            }
        }
        if (firstHtml) {
            ret.append("<body>");
        }
        ret.append("</body>");
        ret.append("</html>");
        return ret.toString();
    }
}
