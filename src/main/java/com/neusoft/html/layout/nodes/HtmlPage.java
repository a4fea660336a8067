/*
 * Lays out, draws and answers text and touch queries for one page of HTML content, acting as the
 * root block node of that page. Children are placed by layoutChild, measured by applyStage and
 * then finished by rebuild, which aligns them vertically, rebuilds them once and adds border,
 * background and annotation decorations. Text queries such as character content, sentences, ranges
 * and rectangles all start from getPageNodes, which caches the CharNodes found by collectOverlays
 * and registers widgets for touch. Touch events go to those widgets first and then to a tap,
 * long-press and drag state machine driven by runnables posted on a UI handler. Widget requests
 * such as video, notes, zoom and ads are passed on to ClientInteractive when one is set, often
 * only after an ActionHelper support check.
 */
package com.neusoft.html.layout.nodes;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.neusoft.b.b.pages.TextRunNode;
import com.neusoft.b.b.pages.InlineNode;
import com.neusoft.html.HtmlConfig;
import com.neusoft.html.PageContentModel;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.border.BorderDrawable;
import com.neusoft.html.elements.support.drawable.BackgroundImage;
import com.neusoft.html.elements.support.drawable.Decoration;
import com.neusoft.html.elements.support.drawable.RoundRectShape;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.elements.block.AuthorWordsElement;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.widget.BaseWidget;
import com.neusoft.html.layout.nodes.widget.BookNoteWidget;
import com.neusoft.html.layout.nodes.widget.GuestMaskNode;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.NoteWidget;
import com.neusoft.html.layout.nodes.widget.VideoWidget;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;
import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.html.view.annotion.AnnotationMarker;
import com.neusoft.html.view.annotion.ShapeProvider;
import com.neusoft.html.view.region.Region2;
import com.neusoft.html.view.region.BookDigestRegion;
import com.neusoft.html.view.region.NoteMarkRegion;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.html.view.region.RegionFilter;
import com.neusoft.html.view.region.RegionGroup;
import com.neusoft.reader.page.Action;
import com.neusoft.reader.page.ActionHelper;
import com.neusoft.reader.page.CharacterInfo;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;
import com.neusoft.reader.page.Sentence;
import com.neusoft.reader.page.TTSTag;
import com.neusoft.reader.page.UIHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlPage extends BlockLayoutNode
implements EventCallback, PageModel {
    /**
     * Posted on ACTION_DOWN with a delay of twice the system long-press timeout. It is removed
     * from the handler on ACTION_UP, or on a move beyond the touch slop while a tap is pending.
     */
    private volatile LongPressTask longPressTask;
    /**
     * When true, ACTION_UP goes to onDragEnd and ACTION_MOVE goes to onDragMove instead of the tap
     * logic. startLongPressTimer resets it to false on each press that is not a second tap.
     */
    volatile boolean dragging;
    /**
     * Non-null between an ACTION_UP that scheduled it and the next ACTION_DOWN. Its presence on
     * that DOWN marks the press as the second tap of a double tap.
     */
    volatile RefreshTask doubleTapTask;
    /**
     * True from an ACTION_DOWN that started the long-press timer until ACTION_UP or a move past
     * the touch slop. While it is true, the release counts as a tap.
     */
    volatile boolean tapPending;
    /**
     * Coordinates of the last ACTION_DOWN. ACTION_MOVE compares against them to decide whether the
     * finger has left the touch slop.
     */
    int downX;
    int downY;
    /**
     * Set only by ACTION_DOWN and cleared by ACTION_UP and by every other action. ACTION_UP and
     * ACTION_MOVE that arrive without it are ignored.
     */
    private boolean touchActive;
    /**
     * Set when an ACTION_DOWN cancels a waiting doubleTapTask. It is cleared by a move past the
     * slop and at the end of every ACTION_UP.
     */
    private volatile boolean doubleTapPending;
    /**
     * The video widget passed to the latest playVideo or changeVideoQuality call that reached the
     * client.
     */
    private VideoWidget mediaWidget;
    private NoteWidget noteWidget;
    private ClientInteractive clientInteractive;
    /**
     * The image currently shown zoomed. It stays in display mode 1 until recoverImage runs or
     * another image is zoomed, and either path sets it back to 0.
     */
    private ImageWidget zoomedImageWidget;
    /**
     * Stored by setStartInData and returned by getStartInData without any processing.
     */
    private int startInData = 0;
    private int endInData = 0;
    /**
     * Only values above zero count for hasPageNumber. rebuild treats 0 as the first page when
     * deciding whether a first-page-only background image is drawn.
     */
    private int pageNumber;
    /**
     * Cache for getPageCharacterContent. An empty string means "not built yet", so a page with no
     * characters rebuilds it on every call.
     */
    private String pageText = "";
    /**
     * Lazily built by getPageNodes. Holds only CharNodes, in overlay order, and is reset to null
     * by clear.
     */
    protected List pageNodes = null;
    private String chapterId = null;
    /**
     * Paths recorded while building decorations. hasImage matches against them by substring.
     */
    private List imageSources = null;
    /**
     * Set to null by clearExtraAnnotations and clear. addExtraAnnotation recreates it when needed.
     */
    private List extraAnnotations = new ArrayList();
    /**
     * Searched by findRegionAt before regions, so a matching extra region wins over a page region
     * at the same point.
     */
    private List extraRegions = new ArrayList();
    /**
     * Set to null by both clear methods for regions. addRegion recreates it on the next add.
     */
    private List regions = new ArrayList();
    /**
     * Set to the length of pageText whenever getPageCharacterContent builds that text.
     */
    private int characterCount = 0;
    private PageType pageType = PageType.NORMAL;
    /**
     * Widgets offered each touch event before the page's own handling, newest first. Becomes null
     * after clear, and addTouchWidget then drops new widgets.
     */
    private List touchWidgets = new ArrayList();
    public PageContentModel offsetTransformer;
    /**
     * While true, rebuild returns at once and leaves children and decorations as they are.
     */
    public boolean frozen = false;
    /**
     * Read back through hasVisibleBox. addGuestMask switches it off during its relayout and then
     * restores the earlier value.
     */
    private boolean inputEnabled = false;
    public float screenWidth = 480.0f;
    public float screenHeight = 854.0f;
    public float translateY;
    public float translateX;
    private TTSTag ttsTag = null;
    /**
     * Built once by getBlockSentences. Because blockSentencesLoaded guards the build, a null
     * result is cached as well.
     */
    private List blockSentences = null;
    private boolean blockSentencesLoaded = false;
    private String sentenceContent = null;
    /**
     * Matches each run of carriage returns and line feeds, so "\r\n" or several blank lines count
     * as one break.
     */
    private static final Pattern lineBreakPattern = Pattern.compile("[\r\n]+");
    private GuestMaskNode guestMask = null;
    private AdManager adManager = null;
    /**
     * Runs the delayed long-press and double-tap tasks. postDelayed recreates it if it is null.
     */
    private Handler uiHandler = new UIHandler();
    /**
     * Region group found under the finger at ACTION_DOWN. onSingleTap and onLongPress set it back
     * to null once they act on it.
     */
    private RegionGroup touchedRegion = null;
    /**
     * Returned by hasFillExtraAnt and set by setHasFillExtraAnt. clearExtraAnnotations resets it
     * to false.
     */
    private boolean fillExtraAnt = false;
    /**
     * Reset to false whenever the region lists are cleared.
     */
    private boolean extraRegionsAdded = false;
    private static final Pattern sentenceEndPattern;
    /** the items laid out on this page, collected from its overlays */
    protected List layoutItems = null;
    /** set once a line passes breakY; no further lines are placed */
    private boolean pageFull = false;
    /** the y past which the page counts as full */
    public float breakY = Float.MAX_VALUE;
    /** the page's flow is finished: no more content is taken */
    public boolean flowDone = false;
    /** page breaks are enforced (false for a page that scrolls) */
    public boolean paged = true;
    public boolean readOnly = false;
    public boolean mediaDisabled = false;
    public boolean buildImage = true;
    /** the data offset the page was asked for */
    private int requestedOffset;
    /** the author-words part in force on this page */
    private AuthorWordsElement fixedPart;

    /**
     * The layout context is kept in the inherited paint field. Alignment and font scale start from
     * the HtmlConfig defaults.
     */
    public HtmlPage(LayoutBox box, LayoutContext context) {
        super(null, box);
        this.paint = context;
        this.floatType = HtmlConfig.defaultAlign;
        this.fontScale = HtmlConfig.defaultScale;
    }

    /**
     * Same setup as the two-argument constructor, but it also records the start and end indexes of
     * the page.
     */
    public HtmlPage(LayoutBox box, LayoutContext context, int startIndex, int endIndex) {
        super(null, box);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.paint = context;
        this.floatType = HtmlConfig.defaultAlign;
        this.fontScale = HtmlConfig.defaultScale;
    }

    /**
     * Each match of sentenceEndPattern closes a sentence, recorded as (previous end, match start,
     * match end) shifted by offset, with flag true. Any text after the last match becomes one more
     * sentence whose first two positions are equal and whose flag is forceFlag. Example: block
     * "Hi. Yo" at offset 10 matches ". " at 2..4, giving (10,12,14,true); the rest "Yo" gives
     * (14,14,16,forceFlag).
     */
    private void splitSentences(String block, List sentenceList, int offset, boolean forceFlag) {
        // Null or empty input adds nothing to the list.
        if (!(block != null && block.length() > 0)) return;
        Matcher matcher = sentenceEndPattern.matcher(block);
        int strLen = block.length();
        int it = 0;
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            sentenceList.add(new Sentence(it + offset, s + offset, e + offset, true));
            it = e;
        }
        // When the text ends exactly on a match, there is no trailing piece to add.
        if (it >= strLen) return;
        sentenceList.add(new Sentence(it + offset, it + offset, strLen + offset, forceFlag));
    }

    // Splits the page text into lines first, then each line into sentences.
    private List buildSentenceList(boolean ignoreLayout) {
        // The text is also stored in sentenceContent, so later getSentenceContent calls return
        // this same string.
        this.sentenceContent = this.getSentenceContent(ignoreLayout);
        String content = this.sentenceContent;
        if (content != null && content.length() > 0) {
            ArrayList list = new ArrayList();
            Matcher matcher = lineBreakPattern.matcher(this.sentenceContent);
            int length = this.sentenceContent.length();
            int start = 0;
            while (matcher.find()) {
                int end = matcher.end();
                this.splitSentences(this.sentenceContent.substring(start, end), list, start, true);
                start = end;
            }
            if (start < length) {
                this.splitSentences(this.sentenceContent.substring(start, length), list, start, false);
            }
            return list;
        }
        // Null, not an empty list, when the page has no sentence text.
        return null;
    }

    /**
     * Only a CharNode whose box has positive width and whose character is not a blank counts as
     * selectable.
     */
    private boolean isSelectableNode(LayoutItem item) {
        if (!(item instanceof CharNode)) return false;
        LayoutBox owner = item.getBox();
        if (owner == null) return false;
        char ch = owner.getCharacter();
        if (owner.getWidth() > 0.0f && !this.isWhitespaceChar(ch)) return true;
        return false;
    }

    private boolean isWhitespaceChar(int ch) {
        // Treats space, tab, line feed, form feed, carriage return, no-break space, ideographic
        // space and one further listed code point as blanks.
        return ch == 32 || ch == 9 || ch == 10 || ch == 12 || ch == 13 || ch == 160 || ch == 12288 || ch == 57348;
    }

    /**
     * dragging and tapPending are cleared first, and the caller sets tapPending right after this
     * call. With a 500 ms system timeout the long-press task runs 1000 ms after the press. The
     * task object is created once and reused.
     */
    private void startLongPressTimer() {
        this.dragging = false;
        this.tapPending = false;
        if (this.longPressTask == null) {
            this.longPressTask = new LongPressTask(this);
        }
        this.postDelayed(this.longPressTask, ViewConfiguration.getLongPressTimeout() * 2);
    }

    /**
     * Does nothing when there is no handler, since nothing can have been posted on it.
     */
    private void cancelDelayed(Runnable r) {
        Handler handler = this.uiHandler;
        if (handler == null) return;
        handler.removeCallbacks(r);
    }

    /**
     * The handler is recreated here if it is null, so posting always has a handler to use.
     */
    private void postDelayed(Runnable r, long delay) {
        if (this.uiHandler == null) {
            this.uiHandler = new UIHandler();
        }
        this.uiHandler.postDelayed(r, delay);
    }

    /**
     * Only a NoteMarkRegion found at ACTION_DOWN leads to a book note, anchored at the first
     * rectangle of the group. touchedRegion is consumed before the client is called, and the
     * client's answer becomes the result of the tap.
     */
    final boolean onSingleTap(int x, int y) {
        if (this.touchedRegion == null) return false;
        if (this.touchedRegion.getRegion() == null) return false;
        if (!(this.touchedRegion.getRegion() instanceof NoteMarkRegion)) return false;
        if (this.clientInteractive == null) return false;
        NoteMarkRegion region = (NoteMarkRegion)this.touchedRegion.getRegion();
        if (region == null) return false;
        Rectangle[] rectangles = this.touchedRegion.getRectangles();
        this.touchedRegion = null;
        return this.clientInteractive.showBookNote(region.getAnnotation(), rectangles[0]);
    }

    // Extra regions are searched first, then the page's own regions.
    private RegionGroup findRegionAt(int x, int y, int scope, RegionFilter filter) {
        if (this.extraRegions != null) {
            Iterator iterator = this.extraRegions.iterator();
            while (iterator.hasNext()) {
                RegionGroup region = (RegionGroup)iterator.next();
                if (filter.accept(region) && region.hasRegionWithin(x, y, scope)) return region;
            }
        }
        if (this.regions == null) return null;
        Iterator iterator = this.regions.iterator();
        while (iterator.hasNext()) {
            RegionGroup region = (RegionGroup)iterator.next();
            if (filter.accept(region) && region.hasRegionWithin(x, y, scope)) return region;
        }
        return null;
    }

    /**
     * Uses a default search scope of 10 around the touch point.
     */
    private RegionGroup findRegionAt(int x, int y, RegionFilter filter) {
        return this.findRegionAt(x, y, 10, filter);
    }

    /**
     * Because this returns false, an ACTION_UP that ends a tap goes straight to onSingleTap
     * instead of scheduling doubleTapTask.
     */
    private boolean isDoubleTapEnabled() {
        return false;
    }

    final boolean isDragEnabled() {
        return false;
    }

    private void onTapUp(int x, int y) {
    }

    private void onDoubleTapUp(int x, int y) {
    }

    private void onDragEnd(int x, int y) {
    }

    private void onMoveAfterTap(int x, int y) {
    }

    private void onTouchCancel(int x, int y) {
    }

    private void onDragMove(int x, int y) {
    }

    /**
     * The list is built once into overlayCache and returned on every later call until clear resets
     * it. Image pages take their direct children as they are; other pages flatten each child's own
     * overlays. Null or empty children also cache an empty list, so children added afterwards are
     * not seen.
     */
    @Override
    public List collectOverlays() {
        LayoutItem item;
        if (this.overlayCache != null) return this.overlayCache;
        this.overlayCache = new ArrayList();
        if (this.children == null) return this.overlayCache;
        if (this.children.size() <= 0) return this.overlayCache;
        if (this.pageType == PageType.IMGPAGE) {
            this.overlayCache.addAll(this.children);
            return this.overlayCache;
        }
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            item = (LayoutItem)iterator.next();
            this.overlayCache.addAll(item.collectOverlays());
        }
        return this.overlayCache;
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    public boolean isPageFull() {
        return this.pageFull;
    }

    public void setPageFull(boolean pageFull) {
        this.pageFull = pageFull;
    }

    public boolean isPaged() {
        return this.paged;
    }

    /**
     * Only a positive number counts; a page number of 0 reports false.
     */
    public boolean hasPageNumber() {
        return this.pageNumber > 0;
    }

    /**
     * Page number 0 counts as even.
     */
    public boolean isEvenPage() {
        return this.pageNumber % 2 == 0;
    }

    public void setFixedPart(AuthorWordsElement fixedPart) {
        this.fixedPart = fixedPart;
    }

    public void setRequestedOffset(int offset) {
        this.requestedOffset = offset;
    }

    public int getRequestedOffset() {
        return this.requestedOffset;
    }

    /**
     * Drops the top margin of the first child, which a page start does not show, and returns it.
     */
    public float collapseMargins() {
        if (this.children == null || this.children.isEmpty()) {
            return 0;
        }
        // Only the first child's box is changed. A second call therefore returns 0 because the
        // margin has already been zeroed.
        LayoutBox first = this.children.get(0).getBox();
        if (first == null) {
            return 0;
        }
        float margin = first.marginTop;
        first.setMarginTop(0);
        return margin;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void clearChildren() {
        if (this.children == null) return;
        this.children.clear();
    }

    public PageContentModel getOffsetTransformer() {
        return this.offsetTransformer;
    }

    /**
     * TextRunNode pages build sentences from laid-out text, while other pages ignore layout.
     */
    public List getBlockSentenceList() {
        boolean bl = !(this instanceof TextRunNode);
        return this.getBlockSentences(bl);
    }

    @Override
    public int fitLines(HtmlPage target, float width, boolean debug) {
        if (this.box != null) {
            super.fitLines(target, width - this.box.marginBottom, debug);
        }
        return 2;
    }

    public void setOffsetTransformer(PageContentModel offsetTransformer) {
        this.offsetTransformer = offsetTransformer;
    }

    @Override
    public void relayoutStage(HtmlPage root, LayoutBox box, LayoutContext context, LayoutItem parent, LayoutBox current) {
    }

    @Override
    public void relayoutStageFlagged(HtmlPage root, LayoutBox box, LayoutContext context, LayoutItem parent, LayoutBox current, boolean trust) {
    }

    /**
     * Finds the lowest child bottom (y plus height) and removes children that have no box. If any
     * children remain, it derives the content size, the data offset and the content length from
     * them; otherwise the page is cleared. Throughout this class extraHeight serves as the outer
     * width and extraWidth as the outer height.
     */
    @Override
    public void applyStage(HtmlPage target, LayoutBox box, LayoutStage stage, LayoutContext context) {
        if (box != null && this.children != null && this.children.size() > 0) {
            int size = this.children.size();
            float bottom = 0.0f;
            for (int i = 0; i < size; i++) {
                LayoutItem child = this.children.get(i);
                LayoutBox cbox = child.getBox();
                if (cbox != null) {
                    float y = cbox.y + cbox.getHeight();
                    if (bottom < y) {
                        bottom = y;
                    }
                } else {
                    // Stepping size and i back after the removal keeps the loop from skipping the
                    // child that moves into this slot.
                    --size;
                    --i;
                    this.children.remove(child);
                }
            }
            if (size > 0) {
                // Content width is the outer width minus the left and right margins, borders and
                // padding.
                box.setContentWidth(box.extraHeight - box.marginLeft - box.marginRight - box.borderLeft - box.borderRight - box.paddingLeft - box.paddingRight);
                LayoutBox layoutBox = this.box;
                // Content height runs from the top of this box's content area down to the lowest
                // child bottom.
                box.setContentHeight(bottom - (layoutBox.y + layoutBox.marginTop + layoutBox.borderTop + layoutBox.paddingTop));
                this.offset = this.children.get(0).getOffset();
                List list = this.children;
                // size now indexes the last child. Example: a first child at offset 100 and a last
                // child at offset 140 with length 20 give offset 100 and content length 140+20-100
                // = 60.
                size--;
                LayoutItem item = (LayoutItem)list.get(size);
                this.setContentLength(item.getOffset() + item.getContentLength() - this.offset);
                box.stage = stage;
                return;
            }
        }
        // Reached when there is no box or when no child with a box remains.
        this.clear();
    }

    /**
     * Duplicates are ignored. After clear the list is null and new widgets are dropped.
     */
    public void addTouchWidget(BaseWidget widget) {
        if (this.touchWidgets == null) return;
        if (this.touchWidgets.contains(widget)) return;
        this.touchWidgets.add(widget);
    }

    /**
     * Recreates the list after clearExtraRegions or clearExtraAnnotations has set it to null.
     */
    public void addRegion(RegionGroup region) {
        if (this.regions == null) {
            this.regions = new ArrayList();
        }
        this.regions.add(region);
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setTtsTag(TTSTag ttsTag) {
        this.ttsTag = ttsTag;
    }

    @Override
    public boolean attachBox(HtmlPage target, LayoutBox box, LayoutContext context) {
        return true;
    }

    @Override
    public void addBookToShelf(String author, String bookCode, String bookName, String detailUrl, String bookCover, String uniqueBookCode, String categoryID, int categoryBookID) {
        if (this.clientInteractive == null) return;
        this.clientInteractive.addBookToShelf(author, bookCode, bookName, detailUrl, bookCover, uniqueBookCode, categoryID, categoryBookID);
    }

    @Override
    public void addExtraAnnotation(AnnotationMarker annotation) {
        if (this.extraAnnotations == null) {
            this.extraAnnotations = new ArrayList();
        }
        if (this.extraAnnotations.contains(annotation)) return;
        this.extraAnnotations.add(annotation);
    }

    @Override
    public void addGuestMask(String[] promptLines) {
        if (this.guestMask != null) {
            return;
        }
        LayoutBox box = new LayoutBox(this);
        box.setX(0.0f);
        box.setY(0.0f);
        box.setExtraHeight(this.box.extraHeight);
        box.setExtraWidth(this.box.extraWidth);
        LayoutContext paint = new LayoutContext(this.paint);
        this.guestMask = new GuestMaskNode(box, this);
        this.guestMask.setDisplayMode(0);
        this.guestMask.setHasListener(true);
        this.guestMask.setPromptLines(promptLines);
        box.item = this.guestMask;
        boolean hasVisibleBox = this.hasVisibleBox();
        this.setInputEnabled(false);
        HtmlConfig.getInstance().relayout(this, this.guestMask, LayoutStage.STAGE1, paint);
        this.setInputEnabled(hasVisibleBox);
        this.addTouchWidget(this.guestMask);
    }

    public String getTextInRange(int start, int end) {
        StringBuilder content = new StringBuilder();
        if (this.overlayCache == null) return content.toString().replaceAll("\ue004", "");
        Iterator iterator = this.overlayCache.iterator();
        while (iterator.hasNext()) {
            LayoutItem item = (LayoutItem)iterator.next();
            LayoutBox lb = item.getBox();
            int offset = item.getOffset();
            if (lb == null) continue;
            if (offset < start) continue;
            if (offset >= end) continue;
            content.append(lb.getCharacter());
        }
        return content.toString().replaceAll("\ue004", "");
    }

    @Override
    public void rebuild(HtmlPage target, LayoutBox box, LayoutContext context) {
        if (this.frozen) {
            return;
        }
        if (box == null) {
            return;
        }
        if (this.display != null && this.pageType != PageType.IMGPAGE && this.children != null && this.children.size() > 0) {
            float y2;
            switch (this.display) {
                case BOTTOM: {
                    y2 = this.box.extraWidth - this.box.marginTop - this.box.marginBottom - this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom - this.box.getContentHeight();
                    break;
                }
                case MIDDLE: {
                    y2 = (this.box.extraWidth - this.box.marginTop - this.box.marginBottom - this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom - this.box.getContentHeight()) / 2.0f;
                    break;
                }
                default: {
                    y2 = 0.0f;
                    break;
                }
            }
            // Shifts under 0.1 are skipped so that float noise does not move every child.
            if (Math.abs(y2) > 0.1f) {
                for (LayoutItem fragment : this.children) {
                    fragment.shift(0.0f, y2);
                }
            }
        }
        if (this.children != null && this.children.size() > 0) {
            if (box.stage != LayoutStage.STAGE2) {
                for (LayoutItem fragment : this.children) {
                    fragment.rebuild(target, fragment.getBox(), fragment.getPaint());
                }
            }
            box.stage = LayoutStage.STAGE2;
        }
        if (this.contentLength > 0) {
            float x = box.x;
            float left = box.marginLeft + x;
            float y = box.y;
            float top = box.marginTop + y;
            float right = x + box.extraHeight - box.marginRight;
            float bottom = y + box.extraWidth - box.marginBottom;
            LayoutBox targetBox = target.box;
            if (this.annotations != null && this.annotations.size() > 0) {
                // Annotation shapes are built from the current overlays and added to this box's
                // fragments.
                for (ShapeProvider sp : (List<ShapeProvider>) this.annotations) {
                    box.addAllFragments(sp.createElements(this.collectOverlays()));
                }
            }
            if (this.cornerRadius > 0.0f) {
                // The corner radius is capped at half the outer height; for example, 500 on a
                // 600-high page becomes 300.
                float half = box.extraWidth / 2.0f;
                if (this.cornerRadius > half) {
                    this.cornerRadius = half;
                }
            }
            float borderWidth;
            if (this.outline != null) {
                borderWidth = this.outline.getWidth();
                // The outline spans the margin box, and the border is placed inside it, inset by
                // the outline width.
                this.outline.setCoordinates(left, top, right, bottom);
                box.addFragment(new BorderDrawable(this.outline));
            } else {
                borderWidth = 0.0f;
            }
            if (this.border != null) {
                this.border.setCoordinates(left + borderWidth, top + borderWidth, right - borderWidth, bottom - borderWidth);
                box.addOverlay(new BorderDrawable(this.border));
            }
            if (this.annotationsAfter != null && this.annotationsAfter.size() > 0) {
                for (ShapeProvider sp : (List<ShapeProvider>) this.annotationsAfter) {
                    // These shapes go to the front of the target's fragments, so draw paints them
                    // before this page's own content.
                    targetBox.prependAllFragments(sp.createElements(this.collectOverlays()));
                }
            }
            float clipLeft = box.x;
            float clipTop = box.y;
            float clipRight = clipLeft + this.box.extraHeight;
            float clipBottom = clipTop + this.box.extraWidth;
            // The background image is drawn on every page unless it is limited to the first one.
            if (this.backgroundImage != null && this.backgroundImage.getLocalPath() != null && (!this.backgroundImage.enabled || this.pageNumber == 0)) {
                BackgroundImage im = new BackgroundImage(this.backgroundImage.getLocalPath(), this.backgroundImage.getScaleType(), this.backgroundImage.getPosition(), (int)(clipRight - clipLeft), (int)(clipBottom - clipTop), (int)clipLeft, (int)clipTop);
                im.configure(this.backgroundImage.getRepeat(), -1, -1, 0.0f);
                // The background image is prepended to this box and its path is recorded on the
                // target, which is what hasImage looks up.
                box.prependFragment(im);
                target.addImageSource(this.backgroundImage.getLocalPath());
            }
            if (this.backgroundColor != null && this.backgroundColor.length() > 0) {
                // A value that parses to -1 is treated as no color, and then no background shape
                // is added.
                int color = CssParser.parseColor(this.backgroundColor, -1);
                if (color != -1) {
                    // Prepended after the image, so when the target is this page the color is
                    // drawn first and the image on top of it.
                    targetBox.prependFragment(new RoundRectShape(clipLeft, clipTop, clipRight, clipBottom, color));
                }
            }
        }
        // Fills the overlay and page-node caches; getPageNodes also registers the widgets for
        // touch.
        this.collectOverlays();
        if (this.pageType != null && this.pageType == PageType.IMGPAGE) {
            // Image pages get a full-page background rectangle that uses the page-image background
            // color from Resource.
            box.addFragment(new RoundRectShape(0.0f, 0.0f, box.extraHeight, box.extraWidth, Resource.getColor("color_page_image_bg"), false));
        }
        this.getPageNodes();
    }

    @Override
    public void layoutChild(HtmlPage document, BlockLayoutNode node, LayoutBox box, int at) {
        float x;
        float width;
        float y;
        node.floatType = this.floatType;
        node.fontScale = HtmlConfig.defaultScale;
        if (this.children.size() > 0) {
            // Index size-1 is the last child laid out so far.
            BlockLayoutNode child = (BlockLayoutNode)this.children.get(-1 + this.children.size());
            if (child.getDisplayMode() == ElementKind.HR_AUTHOR) {
                node.setParent(ElementKind.AUTHOR_WORDS);
                // Unit 1 in applyDimension is density-independent pixels, so 12 dp becomes 24 px
                // at density 2. Both the new author-words node and the HR child before it get this
                // top margin.
                float authorMargin = TypedValue.applyDimension(1, 12.0f, Resources.getSystem().getDisplayMetrics());
                box.setMarginTop(authorMargin);
                Spacing childMargin = child.getMargin();
                if (childMargin == null) {
                    child.setMargin(new Spacing(0.0f, authorMargin, 0.0f, 0.0f));
                } else {
                    childMargin.setTop(authorMargin);
                }
            }
        }
        if (this.reversed) {
            this.containerNode = null;
            this.children.add(node);
            y = this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop;
            y += this.box.getContentHeight();
        } else {
            this.children.add(0, node);
            y = this.box.y + this.box.marginTop + this.box.borderTop;
            y += this.box.paddingTop;
        }
        // The variable named width holds the content-left x here and later holds the available
        // height.
        width = this.box.x + this.box.marginLeft + this.box.borderLeft + this.box.paddingLeft;
        float w = this.box.extraHeight - this.box.marginLeft - this.box.marginRight - this.box.borderLeft - this.box.borderRight - this.box.paddingLeft - this.box.paddingRight;
        // If the content left lies past the right edge, the box is pinned just inside the edge
        // with a width of 0.01. A negative content width is also raised to 0.01.
        if (width > (x = this.box.x + this.box.extraHeight)) {
            width = x - 0.01f;
            w = 0.01f;
        } else if (w < 0.0f) {
            w = 0.01f;
        }
        box.setX(width);
        box.setY(y);
        width = this.box.extraWidth - this.box.marginTop - this.box.marginBottom - this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom;
        // The width and the available height are each passed twice.
        node.fitBox(box, w, w, width, width);
    }

    public void removeTouchWidget(BaseWidget widget) {
        if (this.touchWidgets == null) return;
        this.touchWidgets.remove(widget);
    }

    @Override
    public boolean isFirstChild(LayoutItem item) {
        if (this.reversed) {
            return super.isFirstChild(item);
        }
        return false;
    }

    public void addChild(LayoutItem child) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(child);
    }

    // Rectangles of the characters in [startOffset, endOffset); a rectangle is stretched
    // to the next character on the same line.
    public Rectangle[] getRectsInRange(int startOffset, int endOffset) {
        Rectangle[] result = null;
        if (startOffset > endOffset) {
            return null;
        }
        int offset = this.getOffset();
        if (endOffset < offset) {
            return null;
        }
        int contentEnd = this.getContentLength() + offset;
        if (startOffset > contentEnd) {
            return null;
        }
        List nodes = this.getPageNodes();
        if (nodes == null) {
            return null;
        }
        if (startOffset < offset) {
            startOffset = offset;
        }
        if (endOffset > contentEnd) {
            endOffset = contentEnd;
        }
        int count = endOffset - startOffset;
        if (count < 0) {
            return null;
        }
        if (count == 0) {
            endOffset = startOffset + 1;
            count = 1;
        }
        Rectangle[] rects = new Rectangle[count];
        Rectangle previous = null;
        LayoutItem previousLine = null;
        int found = 0;
        for (LayoutItem node : (List<LayoutItem>) nodes) {
            int nodeOffset = node.getOffset();
            if (nodeOffset < startOffset) {
                continue;
            }
            if (nodeOffset >= endOffset) {
                break;
            }
            Rectangle rect = new Rectangle();
            rects[found] = rect;
            RectF bounds = node.getBox().getBounds();
            float top = bounds.top;
            float left = bounds.left;
            rect.set(left, top, bounds.right, bounds.bottom);
            // The line is the node's root. For an InlineNode root, its parent2 is used, so
            // characters in inline runs share their line.
            LayoutItem line = node.getRoot();
            if (line instanceof InlineNode) {
                line = ((InlineNode) line).parent2;
            }
            if (previous != null && previousLine == line) {
                // Example: a character at x 10..18 followed by one starting at 20 on the same line
                // gives a first rectangle of 10..20.
                previous.set(previous.left, previous.top, left, previous.bottom);
            }
            found++;
            previousLine = line;
            previous = rect;
        }
        // Returns null when no node fell inside the range; otherwise the array is trimmed to the
        // number found.
        if (found != 0) {
            if (found < rects.length) {
                result = new Rectangle[found];
                System.arraycopy(rects, 0, result, 0, found);
            } else {
                result = rects;
            }
        }
        return result;
    }

    @Override
    public void changeVideoQuality(VideoWidget player, MediaSource source) {
        if (!ActionHelper.isSupportAction(Action.changeVideoQuality)) return;
        if (this.clientInteractive == null) return;
        this.mediaWidget = player;
        this.clientInteractive.invalidatePage(this);
        this.clientInteractive.changeVideoQuality(source);
    }

    @Override
    public void clear() {
        GuestMaskNode mask = this.guestMask;
        if (mask != null) {
            mask.clear();
            this.guestMask = null;
        }
        if (this.touchWidgets != null) {
            this.touchWidgets.clear();
            this.touchWidgets = null;
        }
        if (this.overlayCache != null) {
            this.overlayCache.clear();
            this.overlayCache = null;
        }
        if (this.children != null) {
            this.children.clear();
            this.children = null;
        }
        if (this.imageSources != null) {
            this.imageSources.clear();
            this.imageSources = null;
        }
        if (this.extraAnnotations != null) {
            this.extraAnnotations.clear();
            this.extraAnnotations = null;
        }
        if (this.pageNodes != null) {
            this.pageNodes.clear();
            this.pageNodes = null;
        }
        this.offsetTransformer = null;
        this.ttsTag = null;
        this.blockSentences = null;
        this.sentenceContent = null;
        super.clear();
    }

    @Override
    public void clearExtraAnnotations() {
        if (this.extraAnnotations != null) {
            this.extraAnnotations.clear();
            this.extraAnnotations = null;
        }
        this.fillExtraAnt = false;
        if (this.extraRegions != null) {
            this.extraRegions.clear();
            this.extraRegions = null;
        }
        if (this.regions != null) {
            this.regions.clear();
            this.regions = null;
        }
        this.extraRegionsAdded = false;
    }

    @Override
    public void clearExtraRegions() {
        if (this.extraRegions != null) {
            this.extraRegions.clear();
            this.extraRegions = null;
        }
        if (this.regions != null) {
            this.regions.clear();
            this.regions = null;
        }
        this.extraRegionsAdded = false;
    }

    /**
     * Duplicate paths are kept.
     */
    public void addImageSource(String path) {
        if (this.imageSources == null) {
            this.imageSources = new ArrayList();
        }
        this.imageSources.add(path);
    }

    @Override
    public boolean isForceBreak() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        LayoutBox box = this.box;
        if (box == null) return;
        float x = box.x;
        float y = box.y;
        for (Decoration decoration : (List<Decoration>) box.getFragments()) {
            decoration.draw(x, y, canvas);
        }
        if (this.children != null) {
            for (BoxListener child : (List<BoxListener>) (List) this.children) {
                child.draw(canvas);
            }
        }
        List overlays = this.box.getOverlays();
        if (overlays != null) {
            for (Decoration decoration : (List<Decoration>) overlays) {
                decoration.draw(x, y, canvas);
            }
        }
        if (this.guestMask != null) {
            this.guestMask.draw(canvas);
        }
    }

    public void setStartInData(int start) {
        this.startInData = start;
    }

    public void setEndInData(int end) {
        this.endInData = end;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public AdData getAdData() {
        if (this.adManager != null) return this.adManager.getAdData();
        return null;
    }

    @Override
    public List getBlockSentences(boolean ignoreLayout) {
        if (!this.blockSentencesLoaded) {
            this.blockSentencesLoaded = true;
            this.blockSentences = this.buildSentenceList(ignoreLayout);
        }
        return this.blockSentences;
    }

    @Override
    public String getChapterId() {
        return this.chapterId;
    }

    @Override
    public int getCharacterCount() {
        return this.characterCount;
    }

    @Override
    public float getContentBottom() {
        if (this.box == null) {
            return 0.0f;
        }
        return this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop + this.box.getContentHeight();
    }

    @Override
    public float getContentHeight() {
        if (this.box == null) {
            return 0.0f;
        }
        return this.box.getContentHeight();
    }

    @Override
    public int getEndInData() {
        return this.endInData;
    }

    @Override
    public String getOrgText() {
        return this.getPageCharacterContent();
    }

    @Override
    public String getPageCharacterContent() {
        if (this.pageText != null) {
            if (this.pageText.length() != 0) return this.pageText;
        }
        StringBuilder content = new StringBuilder();
        this.pageNodes = this.getPageNodes();
        Iterator iterator = this.pageNodes.iterator();
        while (iterator.hasNext()) {
            CharNode charNode = (CharNode)iterator.next();
            content.append(charNode.getText());
        }
        this.pageText = content.toString();
        this.characterCount = this.pageText.length();
        return this.pageText;
    }

    @Override
    public PageType getPageType() {
        return this.pageType;
    }

    @Override
    public String getSentenceContent() {
        if (this instanceof TextRunNode) return this.getSentenceContent(false);
        return this.getSentenceContent(true);
    }

    @Override
    public String getSentenceContent(boolean ignoreLayout) {
        if (this.sentenceContent != null) return this.sentenceContent;
        if (this.charCache == null) {
            this.charCache = this.getCharacters(ignoreLayout);
        }
        if (this.charCache == null) return this.sentenceContent;
        if (this.charCache.size() <= 0) return this.sentenceContent;
        StringBuilder content = new StringBuilder();
        Iterator iterator = this.charCache.iterator();
        while (iterator.hasNext()) {
            CharacterInfo ch = (CharacterInfo)iterator.next();
            content.append(ch.mCharater);
        }
        this.sentenceContent = content.toString();
        return this.sentenceContent;
    }

    @Override
    public int getStartInData() {
        return this.startInData;
    }

    @Override
    public TTSTag getTTSTag() {
        return this.ttsTag;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    @Override
    public boolean hasBorder() {
        if (this.border == null) return false;
        return true;
    }

    @Override
    public boolean hasFillExtraAnt() {
        return this.fillExtraAnt;
    }

    @Override
    public boolean hasGuestMask() {
        if (this.guestMask == null) return false;
        return true;
    }

    @Override
    public boolean hasImage(String path) {
        if (this.imageSources == null) return false;
        Iterator iterator = this.imageSources.iterator();
        while (iterator.hasNext()) {
            String s = (String)iterator.next();
            if (s.contains(path)) return true;
        }
        return false;
    }

    @Override
    public boolean hasTextInArea(int x, int y, int width, int height) {
        Iterator iterator = this.collectOverlays().iterator();
        while (iterator.hasNext()) {
            LayoutItem item = (LayoutItem)iterator.next();
            LayoutBox box = item.getBox();
            if (!(item instanceof CharNode)) continue;
            if (!item.isVisible()) continue;
            if (!box.fitsWithin(x, y, width, height)) continue;
            if (((CharNode)item).isPrintable()) return true;
        }
        return false;
    }

    public void setExtraRegionsAdded(boolean added) {
        this.extraRegionsAdded = added;
    }

    @Override
    public void invalidate(Rectangle r) {
    }

    @Override
    public boolean isMediaPage() {
        List nodes = this.getPageNodes();
        if (nodes != null && nodes.size() > 0) {
            return false;
        }
        List nodes2 = this.collectOverlays();
        if (nodes2 == null) return false;
        if (nodes2.size() <= 0) return false;
        Iterator iterator = nodes2.iterator();
        while (iterator.hasNext()) {
            LayoutItem node = (LayoutItem)iterator.next();
            if (!(node instanceof ImageWidget) && !(node instanceof VideoWidget)) return false;
        }
        return true;
    }

    @Override
    public boolean isNoneTextPage() {
        List pageNodes = this.getPageNodes();
        if (pageNodes == null) return true;
        if (pageNodes.size() <= 0) return true;
        return false;
    }

    @Override
    public boolean isThereSelectableCharacterBetween(int start, int end) {
        if (start >= end) return false;
        if (start < 0) return false;
        // An end of Integer.MAX_VALUE is rejected before any scanning.
        if (end >= Integer.MAX_VALUE) {
            return false;
        }
        List nodes = this.getPageNodes();
        int i = 0;
        do {
            if (i >= nodes.size()) break;
            CharNode cn = (CharNode)nodes.get(i);
            if (cn.getOffset() == start) break;
            ++i;
        } while (true);
        while (i < nodes.size()) {
            CharNode cn = (CharNode)nodes.get(i);
            if (cn.getOffset() >= end) {
                return false;
            }
            if (this.isSelectableNode(cn)) {
                return true;
            }
            ++i;
        }
        return false;
    }

    @Override
    public void login() {
        if (this.clientInteractive == null) return;
        this.clientInteractive.login();
    }

    @Override
    public void onAdExposed(AdData data, View view) {
        if (this.adManager == null) {
            return;
        }
        this.adManager.onExposed(data, view);
    }

    @Override
    public void onExposure(View view) {
        if (this.children == null) return;
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            BoxListener c = (BoxListener)iterator.next();
            c.onExposure(view);
        }
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        Region2 r = null;
        if (this.touchedRegion == null) return false;
        if (this.touchedRegion.getRegion() == null) return false;
        if (this.clientInteractive == null) return false;
        r = this.touchedRegion.getRegion();
        if (r instanceof BookDigestRegion) {
            float[] yRange = this.touchedRegion.getYRange();
            this.touchedRegion = null;
            return this.clientInteractive.operateBookNote(((BookDigestRegion)r).getAnnotation(), yRange[0], yRange[1]);
        }
        if (!(this.touchedRegion.getRegion() instanceof NoteMarkRegion)) return false;
        if (this.clientInteractive == null) return false;
        float[] yRange = this.touchedRegion.getYRange();
        this.touchedRegion = null;
        return this.clientInteractive.operateBookNote(((NoteMarkRegion)r).getAnnotation(), yRange[0], yRange[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean moved = true;
        if (this.touchWidgets != null) {
            int i = -1 + this.touchWidgets.size();
            while (i >= 0) {
                BaseWidget widget = (BaseWidget)this.touchWidgets.get(i);
                if (widget.handleTouch(event)) {
                    return true;
                }
                --i;
            }
        }
        int eventX = (int)event.getX();
        int eventY = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.touchedRegion = null;
                // A waiting doubleTapTask means this press is a second tap. The task is cancelled
                // and no long-press timer starts.
                if (this.doubleTapTask != null) {
                    this.cancelDelayed(this.doubleTapTask);
                    this.doubleTapTask = null;
                    this.doubleTapPending = true;
                } else {
                    this.startLongPressTimer();
                    this.tapPending = true;
                }
                // The region under the finger is remembered for onSingleTap and onLongPress, using
                // the primary filter order.
                this.touchedRegion = this.findRegionAt(eventX, eventY, RegionGroup.primaryOrder);
                this.touchActive = true;
                this.downX = eventX;
                this.downY = eventY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!this.touchActive) {
                    this.touchedRegion = null;
                    return false;
                }
                if (this.doubleTapPending) {
                    this.onDoubleTapUp(eventX, eventY);
                }
                boolean consumed;
                if (this.dragging) {
                    this.onDragEnd(eventX, eventY);
                    consumed = false;
                } else {
                    if (this.longPressTask != null) {
                        this.cancelDelayed(this.longPressTask);
                        this.longPressTask = null;
                    }
                    // A release with tapPending still set is a tap. With double tap disabled, the
                    // single-tap result is returned as this event's result.
                    if (this.tapPending) {
                        if (!this.isDoubleTapEnabled()) {
                            consumed = this.onSingleTap(eventX, eventY);
                        } else {
                            if (this.doubleTapTask == null) {
                                this.doubleTapTask = new RefreshTask(this);
                            }
                            this.postDelayed(this.doubleTapTask, ViewConfiguration.getDoubleTapTimeout());
                            consumed = false;
                        }
                    } else {
                        this.onTapUp(eventX, eventY);
                        consumed = false;
                    }
                }
                // These flags are reset on every handled ACTION_UP, so the next press starts from
                // a clean state.
                this.doubleTapPending = false;
                this.tapPending = false;
                this.touchActive = false;
                return consumed;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!this.touchActive) {
                    this.touchedRegion = null;
                    return false;
                }
                int touchSlop = ViewConfiguration.get(HtmlConfig.getInstance().getContext()).getScaledTouchSlop();
                // Movement counts only past the slop on either axis; with a slop of 16 px, a move
                // of 10 px still keeps the tap.
                if (Math.abs(this.downX - eventX) <= touchSlop && Math.abs(this.downY - eventY) <= touchSlop) {
                    moved = false;
                }
                if (moved) {
                    this.doubleTapPending = false;
                }
                if (this.dragging) {
                    this.onDragMove(eventX, eventY);
                } else {
                    // The first move past the slop cancels pending double-tap and long-press tasks
                    // and ends the tap.
                    if (this.tapPending && moved) {
                        if (this.doubleTapTask != null) {
                            this.cancelDelayed(this.doubleTapTask);
                            this.doubleTapTask = null;
                        }
                        if (this.longPressTask != null) {
                            this.cancelDelayed(this.longPressTask);
                        }
                        this.onTouchCancel(this.downX, this.downY);
                        this.tapPending = false;
                    }
                    if (!this.tapPending) {
                        this.onMoveAfterTap(eventX, eventY);
                    }
                }
                break;
            }
            default: {
                this.touchActive = false;
                this.touchedRegion = null;
                break;
            }
        }
        return false;
    }

    @Override
    public void open4DModel(String modelPath) {
        if (this.clientInteractive == null) return;
        this.clientInteractive.open4DModel(modelPath);
    }

    @Override
    public void playVideo(VideoWidget player, MediaSource source, int volume) {
        if (!ActionHelper.isSupportAction(Action.playVideo)) return;
        if (this.clientInteractive == null) return;
        this.mediaWidget = player;
        this.clientInteractive.playVideo(source, volume);
    }

    @Override
    public void playVideo(MediaSource[] videoList, MediaSource defaultVideo, String sizeStyle, String posStyle, float startTime, float endTime, float volume, float speed, boolean hideIcon) {
        if (!ActionHelper.isSupportAction(Action.playVideo)) return;
        if (this.clientInteractive == null) return;
        this.clientInteractive.playVideo(videoList, defaultVideo, sizeStyle, posStyle, startTime, endTime, volume, speed, hideIcon);
    }

    @Override
    public void recoverImage() {
        if (this.zoomedImageWidget == null) return;
        this.zoomedImageWidget.setDisplayMode(0);
        this.zoomedImageWidget = null;
        if (this.clientInteractive == null) return;
        this.clientInteractive.invalidatePage(this);
    }

    @Override
    public void removeAd() {
        if (this.clientInteractive == null) return;
        this.clientInteractive.removeAd();
    }

    @Override
    public boolean removeGuestMask() {
        if (this.guestMask == null) return false;
        this.removeTouchWidget(this.guestMask);
        this.guestMask = null;
        return true;
    }

    @Override
    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public void setClientInteractive(ClientInteractive interactive) {
        this.clientInteractive = interactive;
    }

    @Override
    public void setHasFillExtraAnt(boolean hasExtra) {
        this.fillExtraAnt = hasExtra;
    }

    @Override
    public void showAdDetail(int tabIndex, int rowIndex, AdData ad, RectF adPos) {
        if (this.clientInteractive == null) return;
        this.clientInteractive.showAdDetail(tabIndex, rowIndex, ad, adPos);
    }

    @Override
    public void showBookDetail(String uri, String title) {
        if (this.clientInteractive == null) return;
        this.clientInteractive.showBookDetail(uri, title);
    }

    @Override
    public void showBookNote(BookNoteWidget note, String annotation, Rectangle position) {
        ActionHelper.isSupportAction(Action.showBookNote);
    }

    @Override
    public void showImageNote(Rectangle position, String note) {
        if (!ActionHelper.isSupportAction(Action.showImageNote)) return;
        if (this.clientInteractive == null) return;
        this.clientInteractive.showImageNote(position, note);
    }

    @Override
    public void showNote(NoteWidget widget, String content, Rectangle position) {
        if (!ActionHelper.isSupportAction(Action.showNote)) {
            return;
        }
        if (this.clientInteractive == null) return;
        this.noteWidget = widget;
        this.clientInteractive.showNote(content, position);
    }

    @Override
    public void showZoomedImage(ImageWidget imageView, String url, Rectangle position, String alt) {
        if (!ActionHelper.isSupportAction(Action.showZoomedImage)) return;
        if (this.clientInteractive == null) return;
        if (this.zoomedImageWidget != null && this.zoomedImageWidget != imageView) {
            this.zoomedImageWidget.setDisplayMode(0);
        }
        this.zoomedImageWidget = imageView;
        this.zoomedImageWidget.setDisplayMode(1);
        this.clientInteractive.invalidatePage(this);
        this.clientInteractive.showZoomedImage(url, position, alt);
    }

    /**
     * Reports inputEnabled, which addGuestMask saves and restores around its relayout.
     */
    public boolean hasVisibleBox() {
        return this.inputEnabled;
    }

    @Override
    public int transformOffset(int offset, boolean forward) {
        if (this.offsetTransformer == null) return offset;
        return this.offsetTransformer.transformOffset(offset, forward);
    }

    // Collects the character nodes of the page and registers its widgets for touch handling.
    public List getPageNodes() {
        if (this.pageNodes != null) return this.pageNodes;
        this.pageNodes = new ArrayList();
        this.overlayCache = this.collectOverlays();
        Iterator iterator = this.overlayCache.iterator();
        while (iterator.hasNext()) {
            LayoutItem node = (LayoutItem)iterator.next();
            if (node instanceof CharNode) {
                this.pageNodes.add((CharNode)node);
                continue;
            }
            if (!(node instanceof BaseWidget)) continue;
            this.addTouchWidget((BaseWidget)node);
        }
        return this.pageNodes;
    }

    public List getExtraAnnotations() {
        return this.extraAnnotations;
    }

    public List getExtraRegions() {
        return this.extraRegions;
    }

    public List getRegions() {
        return this.regions;
    }

    public boolean isExtraRegionsAdded() {
        return this.extraRegionsAdded;
    }

    static {
        // A match is one or more runs of a period followed by a space, or of the listed question,
        // exclamation, semicolon and CJK stop marks. Any trailing closing quotes, brackets,
        // punctuation and line breaks are included in the match. A bare ASCII period with no space
        // after it never ends a sentence.
        sentenceEndPattern = Pattern.compile("((\\. )|[?!。;；？！])+[\\.，。；：？！…～—,;:?!．）}】」～’》”\\)〉｝>］\"\r\n]*");
    }
}
