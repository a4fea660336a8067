/*
 * Turns an EPUB file, read lazily through epublib, into the plain-text chapter files and cover
 * image the reader uses. getTocList flattens the book's table of contents into TocEntry items and
 * caches them. parseRandomChapter then finds the spine resource for an entry, and exportToFile
 * strips that resource's body to text and writes it to the cached file. exportToFile also fills
 * each entry of that resource with its length and, for "#anchor" hrefs, with byte offsets in the
 * HTML and in the text, using running totals kept by treatTagsAndAnchor. getBookCover and
 * cacheImage write the cover or the first referenced image to local files and return their paths.
 */
package com.obletec.sdk.miguefreader.parser.epub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.MD5Util;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.miguefreader.parser.base.AbstractParser;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.migureader.compose.PatternReg;
import com.obletec.sdk.migureader.compose.StringProcessor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.MediaType;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.ResourceReference;
import nl.siegmann.epublib.domain.Spine;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;
import nl.siegmann.epublib.service.MediatypeService;

/**
 * Holds state tied to one book: isInBody and MATCHER change as lines are filtered, and mTocList is
 * filled once by getTocList and later updated in place by exportToFile.
 */
@NBSInstrumented
public class EPubParser
  extends AbstractParser
{
  private static final String ANCHOR_REG_EXP = "<[^<>]+?id\\s*?=\\s*[\"']\\s*([\\w-]+)\\s*[\"'][^<>]*>";
  /**
   * Matches one tag carrying an id attribute in single or double quotes; group 1 is the id, made
   * of word characters and hyphens. Flag 2 is CASE_INSENSITIVE.
   */
  private static final Pattern ANCHOR_PATTERN = Pattern.compile("<[^<>]+?id\\s*?=\\s*[\"']\\s*([\\w-]+)\\s*[\"'][^<>]*>", 2);
  private static final Pattern CSS_PATTERN = Pattern.compile(PatternReg.CSS, 2);
  private static final Pattern TAG_TO_BLANK_PATTERN;
  private static final Pattern TAG_TO_BREAK_PATTERN = Pattern.compile(PatternReg.TAG_TO_BREAK_PATTERN, 2);
  public final String BODY_BEGIN = "<body\\s*?.*?>";
  public final String BODY_END = "</body>";
  /**
   * Both body patterns are case-insensitive; the begin pattern takes the shortest run up to a '>',
   * so the body tag's attributes are consumed along with it.
   */
  public final Pattern BODY_BEGIN_PATTERN = Pattern.compile("<body\\s*?.*?>", 2);
  public final Pattern BODY_END_PATTERN = Pattern.compile("</body>", 2);
  /**
   * Shared by filterContent, which reassigns it on every call.
   */
  public Matcher MATCHER;
  private Pattern IMAGE_PATTERN;
  private Book mBook;
  /**
   * Longest side, in pixels, a cover may keep before resizeImage scales it down.
   */
  private int mCoverSize = 400;
  private Matcher mImageMatcher;
  /**
   * True while filterContent is between an opening and a closing body tag; the value carries
   * across lines and across calls.
   */
  boolean isInBody = false;
  private Spine mSpine;
  /**
   * Filled lazily by getTocList; exportToFile iterates it and updates its entries in place, so it
   * must be non-null before a chapter is exported.
   */
  List<TocEntry> mTocList = null;

  static
  {
    // Flag 34 is CASE_INSENSITIVE plus DOTALL, so any '.' in this pattern also matches newlines,
    // which the chunked buffers contain.
    TAG_TO_BLANK_PATTERN = Pattern.compile(PatternReg.TAG_TO_BLANK_PATTERN, 34);
  }

  /**
   * If initBook fails, the exception is only printed and mBook stays null; getTocList and
   * getBookCover check for that.
   */
  public EPubParser(String fileName)
  {
    super(fileName);
    this.mEncoding = "UTF-8";
    this.TEMP_FILE_NAME = "epub";
    this.IMAGE_PATTERN = Pattern.compile(PatternReg.IMAGE_SRC, 2);
    try
    {
      initBook();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the bytes of the resource matching imageHref to path unless a non-empty file is already
   * there; an empty leftover is deleted and written again. Failures such as an unknown href are
   * printed and leave no file behind.
   */
  private void cacheOfflineImages(String path, String imageHref)
  {
    NLog.i("AbstractParser", " cacheOfflineImages in, newFile path=" + path + ", imageHref=" + imageHref);
    File file = new File(path);
    if (file.exists())
    {
      // an already cached, non-empty image is reused
      if (file.length() != 0L)
        return;
      file.delete();
    }
    verifyStorage(true);
    if (imageHref == null)
      return;
    FileOutputStream outputStream = null;
    try
    {
      // The data is fetched before the stream is opened, so a lookup that throws creates no empty
      // file.
      byte[] data = findResourceByHref(imageHref).getData();
      outputStream = new FileOutputStream(file, false);
      NLog.i("AbstractParser", " src.length=" + data.length);
      outputStream.write(data);
      outputStream.flush();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Rewrites the cached text file from scratch with the body text of one resource and updates
   * every TOC entry that belongs to it. getTocList must already have filled mTocList.
   */
  private String exportToFile(Resource resource)
  {
    File file = new File(getCachedFilePath());
    if (!file.getParentFile().exists())
      file.getParentFile().mkdirs();
    if (file.exists())
      file.delete();
    BufferedWriter writer = null;
    InputStream inputStream = null;
    BufferedReader reader = null;
    try
    {
      // Append mode has no effect on earlier content because the file was just deleted; all chunks
      // of this call go into the same file.
      writer = new BufferedWriter(new FileWriter(file, true));
      inputStream = resource.getInputStream();
      reader = new BufferedReader(new InputStreamReader(inputStream));
      Map<String, Long> anchorOffsets = new HashMap<>();
      Map<String, Long> anchorOffsetsInTxt = new HashMap<>();
      // offset counts the HTML handed to treatTagsAndAnchor and offsetInTxt the stripped text
      // written. Both are measured by calculateByteLength and include the newline added after each
      // kept line.
      long offset = 0L;
      long offsetInTxt = 0L;
      int lineCount = 0;
      String buffer = "";
      String line;
      while ((line = reader.readLine()) != null)
      {
        // Only body text survives, trimmed; blank lines are dropped entirely.
        String validContent = getValidContent(filterContent(line));
        if (validContent != null)
        {
          buffer = buffer + validContent + "\n";
          lineCount++;
          // the collected body text is processed in chunks of 50 lines or more than 512 characters
          if ((lineCount % 50 == 0) || (buffer.length() > 512))
          {
            // The pair is passed through an array so treatTagsAndAnchor can hand back both updated
            // totals.
            long[] offsets = { offset, offsetInTxt };
            treatTagsAndAnchor(buffer, offsets, anchorOffsets, anchorOffsetsInTxt, writer);
            offset = offsets[0];
            offsetInTxt = offsets[1];
            buffer = "";
            lineCount = 0;
          }
        }
      }
      // Writes the last partial chunk and ends the file with a newline, which is not counted in
      // offsetInTxt.
      if (buffer.length() > 0)
      {
        long[] offsets = { offset, offsetInTxt };
        treatTagsAndAnchor(buffer, offsets, anchorOffsets, anchorOffsetsInTxt, writer);
        offset = offsets[0];
        offsetInTxt = offsets[1];
        writer.write("\n");
      }
      writer.flush();
      List<TocEntry> anchoredEntries = new ArrayList<>();
      Iterator<TocEntry> iterator = this.mTocList.iterator();
      while (iterator.hasNext())
      {
        TocEntry tocEntry = iterator.next();
        if (!isResourceHref(tocEntry.href, resource.getHref()))
          continue;
        // Every entry of this resource first gets the whole text length; anchored entries are
        // corrected below.
        tocEntry.chapterLength = offsetInTxt;
        if (!tocEntry.href.contains("#"))
          continue;
        anchoredEntries.add(tocEntry);
        // Example: href "ch1.xhtml#sec2" looks up the id "sec2". If that id was never seen, the
        // entry keeps its earlier offsets.
        String anchorId = tocEntry.href.substring(1 + tocEntry.href.indexOf("#"));
        Long anchorOffset = anchorOffsets.get(anchorId);
        if (anchorOffset != null)
          tocEntry.chapterOffset = anchorOffset;
        Long anchorOffsetInTxt = anchorOffsetsInTxt.get(anchorId);
        if (anchorOffsetInTxt != null)
          tocEntry.chapterOffsetInTxt = anchorOffsetInTxt;
      }
      // each anchored entry reaches up to the next anchor, the last one up to the end of the text
      for (int j = 0; j < anchoredEntries.size(); j++)
      {
        TocEntry tocEntry = anchoredEntries.get(j);
        if (j < -1 + anchoredEntries.size())
        {
          // Example: anchored entries at text offsets 0 and 300, with 1000 bytes of text in all,
          // get lengths 300 and 700. The order follows mTocList, not the position of the anchors
          // in the text.
          long chapterLength = anchoredEntries.get(j + 1).chapterOffsetInTxt - tocEntry.chapterOffsetInTxt;
          tocEntry.chapterLength = chapterLength;
        }
        else
        {
          long chapterLength = offsetInTxt - tocEntry.chapterOffsetInTxt;
          tocEntry.chapterLength = chapterLength;
        }
      }
      NLog.i("AbstractParser", "exportToFile: offset=" + offset);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (writer != null)
          writer.close();
        if (inputStream != null)
          inputStream.close();
        if (reader != null)
          reader.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    try
    {
      // initBuffer runs even when writing failed, on whatever the file holds at that point.
      initBuffer(file.getPath());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return file.getAbsolutePath();
  }

  /**
   * Keeps only the part of a line inside body tags. Outside the body it returns "" unless the line
   * opens the body; then it returns the text after the opening tag, up to the closing tag if that
   * is on the same line. If a closing tag comes before the opening tag on one line, the substring
   * throws, is caught, and "" is returned.
   */
  private String filterContent(String line)
  {
    if (line == null)
      return "";
    // The closing tag is searched first so that both in-body cases can use its position.
    this.MATCHER = this.BODY_END_PATTERN.matcher(line);
    int bodyEnd = -1;
    if (this.MATCHER.find())
      bodyEnd = this.MATCHER.start();
    try
    {
      if (this.isInBody)
      {
        if (bodyEnd < 0)
          return line;
        this.isInBody = false;
        return line.substring(0, bodyEnd);
      }
      this.MATCHER = this.BODY_BEGIN_PATTERN.matcher(line);
      String beginTag = "";
      int bodyBegin = -1;
      if (this.MATCHER.find())
      {
        bodyBegin = this.MATCHER.start();
        beginTag = this.MATCHER.group();
      }
      if ((bodyBegin < 0) && (bodyEnd < 0))
        return "";
      if ((bodyBegin >= 0) && (bodyEnd < 0))
      {
        this.isInBody = true;
        return line.substring(bodyBegin + beginTag.length());
      }
      if ((bodyBegin >= 0) && (bodyEnd >= 0))
        return line.substring(bodyBegin + beginTag.length(), bodyEnd);
    }
    catch (IndexOutOfBoundsException e)
    {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Depth-first walk that adds one entry per reference with a resource, parent before children,
   * prefixing one '-' per nesting level, so a second-level "Intro" becomes "-Intro". References
   * without a resource are skipped, but their children are still visited.
   */
  private void flatten(List<TOCReference> references, List<TocEntry> entries, int depth)
  {
    if ((references == null) || (references.isEmpty()))
      return;
    for (TOCReference reference : references)
    {
      String prefix = "";
      for (int i = 0; i < depth; i++)
        prefix = prefix + "-";
      String title = prefix + reference.getTitle();
      if (reference.getResource() != null)
        entries.add(new TocEntry(title, reference.getCompleteHref()));
      flatten(reference.getChildren(), entries, 1 + depth);
    }
  }

  /**
   * Returns null rather than "" for null or whitespace-only input, so callers can drop such lines.
   */
  private String getValidContent(String content)
  {
    if (content == null)
      return null;
    String trimmed = content.trim();
    if (trimmed.length() <= 0)
      return null;
    return trimmed;
  }

  /**
   * Opens the file as a zip and has epublib load resources of the listed media types lazily, so
   * their data is read only on demand.
   */
  private void initBook()
    throws IOException
  {
    if (this.mFileName == null)
      throw new IOException("No file-name specified.");
    EpubReader epubReader = new EpubReader();
    MediaType[] lazyTypes = new MediaType[9];
    lazyTypes[0] = MediatypeService.CSS;
    lazyTypes[1] = MediatypeService.GIF;
    lazyTypes[2] = MediatypeService.JPG;
    lazyTypes[3] = MediatypeService.PNG;
    lazyTypes[4] = MediatypeService.SVG;
    lazyTypes[5] = MediatypeService.OPENTYPE;
    lazyTypes[6] = MediatypeService.TTF;
    lazyTypes[7] = MediatypeService.XPGT;
    lazyTypes[8] = MediatypeService.XHTML;
    this.mBook = epubReader.readEpubLazy(new net.sf.jazzlib.ZipFile(this.mFileName), "UTF-8", Arrays.asList(lazyTypes));
    this.mSpine = this.mBook.getSpine();
  }

  /**
   * Decodes only the bounds and reports true when width or height is not positive. The stream is
   * closed and then reset to its start; this works for the ByteArrayInputStream that getBookCover
   * passes, because closing one has no effect.
   */
  private boolean isErrorBimap(InputStream inputStream)
    throws IOException
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
    inputStream.close();
    inputStream.reset();
    return (options.outWidth <= 0) || (options.outHeight <= 0);
  }

  /**
   * For each anchor tag in content, records its byte offset in the HTML and in the stripped text,
   * each added to the given base offset; a repeated id keeps its last position.
   */
  private void locateAnchor(String content, long offset, long offsetInTxt, Map<String, Long> anchorOffsets, Map<String, Long> anchorOffsetsInTxt)
  {
    Matcher matcher = ANCHOR_PATTERN.matcher(content);
    while (matcher.find())
    {
      String id = matcher.group(1);
      int anchorStart = matcher.start();
      String preContent = content.substring(0, anchorStart);
      long anchorOffset = calculateByteLength(preContent);
      long anchorOffsetInTxt = calculateByteLength(trimHTMLTags(preContent, null));
      Log.e("AbstractParser", "locateAnchor 0: preChapterContent.length()=" + preContent.length() + "， anchorOffsetInBuffer=" + anchorStart + ", anchorOffset=" + anchorOffset + ", anchorOffsetInTxt=" + anchorOffsetInTxt + ", id=" + id + ", offset=" + offset + ", offsetInTxt=" + offsetInTxt);
      long totalOffset = anchorOffset + offset;
      long totalOffsetInTxt = anchorOffsetInTxt + offsetInTxt;
      anchorOffsets.put(id, Long.valueOf(totalOffset));
      anchorOffsetsInTxt.put(id, Long.valueOf(totalOffsetInTxt));
      Log.e("AbstractParser", "locateAnchor: " + matcher.group() + "anchorOffsetInBuffer=" + anchorStart + ", anchorOffset=" + totalOffset + ", anchorOffsetInTxt=" + totalOffsetInTxt + ", id=" + id + ", offset=" + offset + ", offsetInTxt=" + offsetInTxt);
    }
  }

  /**
   * Returns null when both sides are under maxSize, telling the caller to keep the original bytes.
   * Otherwise it decodes with the smallest power-of-two sample size that brings both sides to at
   * most maxSize. Example: 1600x1200 with maxSize 400 stops at shift 2 (1600>>2 = 400, 1200>>2 =
   * 300), so inSampleSize is 4.
   */
  private Bitmap resizeImage(InputStream inputStream, int maxSize)
    throws IOException
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
    inputStream.close();
    if ((options.outWidth < maxSize) && (options.outHeight < maxSize))
      return null;
    int shift = 0;
    while ((options.outWidth >> shift > maxSize) || (options.outHeight >> shift > maxSize))
      shift++;
    // The reset rewinds for the second, full decode; it relies on the caller's stream still being
    // readable after close.
    inputStream.reset();
    options.inSampleSize = ((int)Math.pow(2.0D, shift));
    options.inJustDecodeBounds = false;
    return NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
  }

  /**
   * Cuts content at the start of each anchor tag, strips the tags from each piece, writes the
   * text, and advances both running totals by the piece's HTML and text length. An id is recorded
   * with the totals reached just before its tag, and that tag begins the next piece. Example: for
   * "ab<p id='x'>cd", the text of "ab" is written first, and x maps to totals advanced by "ab"
   * alone.
   */
  private void treatTagsAndAnchor(String content, long[] offsets, Map<String, Long> anchorOffsets, Map<String, Long> anchorOffsetsInTxt, BufferedWriter writer)
  {
    long offset = offsets[0];
    long offsetInTxt = offsets[1];
    Matcher matcher = ANCHOR_PATTERN.matcher(content);
    int start = 0;
    while (true)
    {
      boolean found = matcher.find();
      // Stops once no anchor remains and the tail has been written; empty content writes nothing.
      if ((!found) && (start >= content.length()))
        break;
      int end = content.length();
      String id = null;
      if (found)
      {
        id = matcher.group(1);
        end = matcher.start();
      }
      String segment = content.substring(start, end);
      long segmentLength = calculateByteLength(segment);
      String text = trimHTMLTags(segment, null);
      long textLength = calculateByteLength(text);
      try
      {
        writer.write(text);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      Log.e("AbstractParser", "treatTagsAndAnchor 0: preChapterContent.length()=" + segment.length() + "， anchorOffsetInBuffer=" + end + ", anchorOffset=" + segmentLength + ", anchorOffsetInTxt=" + textLength + ", id=" + id + ", offset=" + offset + ", offsetInTxt=" + offsetInTxt);
      offset += segmentLength;
      offsetInTxt += textLength;
      if (id != null)
      {
        anchorOffsets.put(id, Long.valueOf(offset));
        anchorOffsetsInTxt.put(id, Long.valueOf(offsetInTxt));
      }
      Log.e("AbstractParser", "treatTagsAndAnchor: " + (found ? matcher.group() : "") + ", anchorOffsetInBuffer=" + end + ", anchorOffset=" + segmentLength + ", anchorOffsetInTxt=" + textLength + ", id=" + id + ", offset=" + offset + ", offsetInTxt=" + offsetInTxt);
      start = end;
    }
    // The updated totals go back through the array for the next chunk.
    offsets[0] = offset;
    offsets[1] = offsetInTxt;
  }

  /**
   * Removes link tags but keeps their inner text; these patterns are case-sensitive.
   */
  private String trimAttrs(String content)
  {
    return content.replaceAll("<a>", "").replaceAll("<a\\s+?.*?>", "").replaceAll("</a>", "");
  }

  /**
   * Replaces each CSS_PATTERN match with StringProcessor.parseDisplayString's rendering of it;
   * String.replace swaps every identical occurrence at once. Content without angle brackets is
   * returned unchanged.
   */
  private String trimCSSTags(String content)
  {
    if (!StringProcessor.isStringContainAngleBrackets(content))
      return content;
    Matcher matcher = CSS_PATTERN.matcher(content);
    while (matcher.find())
    {
      String cssTag = matcher.group();
      content = content.replace(cssTag, StringProcessor.parseDisplayString(cssTag));
    }
    return content;
  }

  /**
   * Runs the steps in this order: tags become line breaks or nothing, link tags are removed,
   * entities are decoded, then CSS tags are rendered. A null or empty result becomes "".
   */
  private String trimHTMLTags(String content, Resource resource)
  {
    String text = trimCSSTags(trimHTMLTransferred(trimAttrs(trimHTMLTags(content))));
    if (StringUtil.isNullOrEmpty(text))
      text = "";
    return text;
  }

  /**
   * Tags matched by the break pattern become newlines before the remaining tags are deleted.
   */
  private String trimHTMLTags(String content)
  {
    String text = TAG_TO_BREAK_PATTERN.matcher(content).replaceAll("\n");
    return TAG_TO_BLANK_PATTERN.matcher(text).replaceAll("");
  }

  private String trimHTMLTransferred(String content)
  {
    // &amp; is decoded after the other entities, so "&amp;lt;" ends as the text "&lt;" rather than
    // "<". Trailing newlines collapse to one.
    return content.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replace("&#xD;", "\n").replaceAll("\\n+$", "\n");
  }

  /**
   * The book's resource whose href is imageHref or ends with it after a slash.
   */
  private Resource findResourceByHref(String imageHref)
  {
    for (Resource resource : this.mBook.getResources().getAll())
    {
      String href = resource.getHref();
      if (href != null && (href.equals(imageHref) || href.endsWith("/" + imageHref)))
        return resource;
    }
    // Callers here catch this exception, so an unknown image simply ends up not cached.
    throw new IllegalArgumentException("no resource " + imageHref);
  }

  /**
   * Caches only the first image in content. The file is named by the MD5 of the book's file name
   * plus the image source, so equal sources in different books get different files. Only the part
   * after the last '/' is used to find the resource: src "../images/a.png" looks up "a.png", which
   * matches a resource "OEBPS/images/a.png". Returns "" when there is no image or no file was
   * written.
   */
  public String cacheImage(String content)
  {
    this.mImageMatcher = this.IMAGE_PATTERN.matcher(content);
    String tempDir = AndroidFileUtil.getFilesDir(ApplicationUtil.getApplication(), "temp").getAbsolutePath();
    String imagePath = "";
    if (this.mImageMatcher.find())
    {
      String imageSrc = this.mImageMatcher.group(1).trim();
      if (imageSrc != null)
      {
        try
        {
          imagePath = tempDir + File.separator + MD5Util.getMD5String(this.mFileName + imageSrc);
          NLog.d("AbstractParser", "image URL: " + imageSrc);
          int slashIndex = imageSrc.lastIndexOf("/");
          if (slashIndex >= 0)
          {
            NLog.d("AbstractParser", "image href= " + imageSrc.substring(slashIndex));
            cacheOfflineImages(imagePath, imageSrc.substring(slashIndex + 1));
          }
          else
          {
            cacheOfflineImages(imagePath, imageSrc);
          }
          if (!new File(imagePath).exists())
            imagePath = "";
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return imagePath;
  }

  /**
   * Drops the book, spine and file name after the superclass clears its own state; getTocList then
   * returns null.
   */
  @Override
  public void clear()
  {
    super.clear();
    this.mBook = null;
    this.mFileName = null;
    this.mSpine = null;
  }

  /**
   * Matches by href, ignoring case. A null href, or no match, falls back to the first entry; an
   * empty list gives null.
   */
  @Override
  public TocEntry findToc(List<TocEntry> tocList, TocEntry tocEntry)
  {
    if ((tocList == null) || (tocEntry == null))
      return null;
    int size = tocList.size();
    String href = tocEntry.href;
    if ((href == null) && (tocList.size() > 0))
      return tocList.get(0);
    for (int j = 0; j < size; j++)
    {
      if (href.equalsIgnoreCase(tocList.get(j).href))
        return tocList.get(j);
    }
    if (tocList.size() > 0)
      return tocList.get(0);
    return null;
  }

  /**
   * When the book names no cover, tries the resources with id "cover" and then "cover.jpg". Writes
   * to the cover path plus ".png", replacing any old file: covers larger than mCoverSize are
   * re-encoded as PNG, smaller ones are written as their original bytes. Returns "" when there is
   * no book or cover. Returns null when the cover data is empty or its bounds cannot be read; in
   * the latter case the file is still written.
   */
  @Override
  public String getBookCover()
  {
    String bookCoverPath = getBookCoverPath();
    if (this.mBook == null)
      return "";
    Resource coverImage = this.mBook.getCoverImage();
    if (coverImage == null)
    {
      NLog.d("AbstractParser", "getCoverImage() is null");
      coverImage = this.mBook.getResources().getById("cover");
      if (coverImage == null)
      {
        coverImage = this.mBook.getResources().getById("cover.jpg");
        if (coverImage == null)
          return "";
      }
    }
    else
    {
      NLog.d("AbstractParser", "getCoverImage() is not null");
    }
    String coverPath = bookCoverPath + ".png";
    NLog.d("AbstractParser", "cover full path= " + coverPath);
    File file = new File(coverPath);
    if (file.exists())
      file.delete();
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(file, false);
      byte[] data = coverImage.getData();
      if ((data != null) && (data.length > 0))
      {
        ByteArrayInputStream dataStream = new ByteArrayInputStream(data);
        if (isErrorBimap(dataStream))
          coverPath = null;
        Bitmap bitmap = resizeImage(dataStream, this.mCoverSize);
        // The quality argument is ignored for PNG, which is lossless.
        if (bitmap != null)
          bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        else
          outputStream.write(data);
      }
      else
      {
        coverPath = null;
      }
      outputStream.flush();
      NLog.i("AbstractParser", " cover data length= " + (data != null ? data.length : 0));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return coverPath;
  }

  /**
   * Built once and cached; later calls return the same list, whose entries exportToFile updates.
   * Returns null when the book failed to load.
   */
  @Override
  public List<TocEntry> getTocList()
  {
    NLog.i("AbstractParser", " EPubParser getTocList in!");
    if (this.mBook == null)
      return null;
    if (this.mTocList != null)
      return this.mTocList;
    this.mTocList = new ArrayList<>();
    flatten(this.mBook.getTableOfContents().getTocReferences(), this.mTocList, 0);
    return this.mTocList;
  }

  /**
   * Ignores entries without an href; the anchor part of the href plays no role in choosing the
   * resource.
   */
  @Override
  public void parseRandomChapter(TocEntry tocEntry)
  {
    if ((tocEntry == null) || (StringUtil.isNullOrEmpty(tocEntry.href)))
      return;
    Iterator<SpineReference> iterator = this.mSpine.getSpineReferences().iterator();
    while (iterator.hasNext())
    {
      ResourceReference reference = iterator.next();
      // Only the first matching spine resource is exported.
      if (!isResourceHref(tocEntry.href, reference.getResource().getHref()))
        continue;
      exportToFile(reference.getResource());
      return;
    }
  }

  /**
   * The TOC href may carry a "#anchor", which is dropped before it is compared with the resource
   * href.
   */
  private static boolean isResourceHref(String tocHref, String href)
  {
    int anchor = tocHref.indexOf('#');
    String chapterHref = anchor < 0 ? tocHref : tocHref.substring(0, anchor);
    // Example: "Text/ch1.xhtml#s2" matches the resource href "ch1.xhtml" through the '/' suffix
    // test, while "Text/xch1.xhtml" would not.
    return chapterHref.equals(href) || chapterHref.endsWith("/" + href);
  }

  /**
   * Works like the other overload but measures HTML only. It also returns each anchor's character
   * start, lists ids in the order found (duplicates included), and maps each id to its character
   * position within content.
   */
  private List<Integer> locateAnchor(String content, long offset, Map<String, Long> anchorOffsets, Map<String, Long> anchorPositions, List<String> anchorIds)
  {
    List<Integer> anchorStarts = new ArrayList<>();
    Matcher matcher = ANCHOR_PATTERN.matcher(content);
    while (matcher.find())
    {
      String id = matcher.group(1);
      int anchorStart = matcher.start();
      anchorIds.add(id);
      anchorStarts.add(Integer.valueOf(anchorStart));
      anchorPositions.put(id, Long.valueOf(anchorStart));
      String preContent = content.substring(0, anchorStart);
      long anchorOffset = calculateByteLength(preContent);
      Log.e("AbstractParser", "locateAnchor 0: preChapterContent.length()=" + preContent.length() + "， anchorOffsetInBuffer=" + anchorStart + ", anchorOffset=" + anchorOffset + ", id=" + id + ", offset=" + offset);
      long totalOffset = anchorOffset + offset;
      anchorOffsets.put(id, Long.valueOf(totalOffset));
      Log.e("AbstractParser", "locateAnchor: " + matcher.group() + "anchorOffsetInBuffer=" + anchorStart + ", anchorOffset=" + totalOffset + ", id=" + id + ", offset=" + offset);
    }
    return anchorStarts;
  }
}
