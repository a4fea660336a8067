/*
 * Tracks a text selection and a second highlight (a sentence or an index range) on a laid-out HTML
 * page, turning taps, drags and text offsets into character boxes and highlight rectangles. A
 * selection starts with selectAt, where a tap widens to the non-blank run between line breaks, or
 * with selectRange, which works from offsets. Both set the start and end character boxes and their
 * line boxes, then call updateSelectionState, which asks the document for rectangles over that
 * offset range and reports the handle points to the SelectStatusNotify listener. While dragging,
 * onTouchEvent moves whichever end setDragHandle chose, using findNodeAt, which keeps the ends
 * from passing each other. draw paints the selection rectangles only while active and paints the
 * second highlight whenever it exists. setDocument and setLayoutPadding must come first; reset and
 * release drop the state.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.neusoft.html.elements.block.TtsElement;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.nodes.BoxListener;
import com.neusoft.html.layout.nodes.CharNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.CharacterInfo;
import com.neusoft.reader.page.SelectDrawMode;
import com.neusoft.reader.page.SelectedContent;
import com.neusoft.reader.page.Sentence;

import java.util.Iterator;
import java.util.List;

public class SelectionManager {

	/** 标志是否正处于选择模式 */
	private boolean selectionActive = false;
	/** 当前拖动的handle */
	private int dragHandle = -1;
	/** 触摸按下时的位置 */
	private int[] touchDownPosition = new int[2];

	/** 当前选中字符坐标左下，跟字符左相连 */
	private PointF startPoint = new PointF(0, 0);

	/** 当前选中字符坐标左下，跟字符左相连 */
	private PointF endPoint = new PointF();

	/** 绘制区域的padding */
	private Spacing padding = new Spacing(0, 0, 0, 0);
	/** 绘制区域的width */
	private int contentWidth = 0;
	/** 绘制区域的height */
	private int contentHeight = 0;
	/** 屏幕宽度 */
	private int viewWidth = 0;
	/** 屏幕高度 */
	private int viewHeight = 0;

	/** 当页node列表 */
	private List nodeList = null;
	/** 选中范围的起始行box */
	private LayoutBox startLineBox;
	/** 选中范围的结束行box */
	private LayoutBox endLineBox;
	/** 选中开始字符的box */
	private LayoutBox startBox;
	/** 选中结束字符的box */
	private LayoutBox endBox;
	/** 选中范围的高亮矩形 */
	private Rectangle startHighlightRects[] = null;
	/** 句子或指定范围的高亮矩形 */
	private Rectangle endHighlightRects[] = null;
	/** 高亮显示相关画笔 */
	private Paint paint;
    /** 当前页文件 */
	private HtmlPage document;
    
    /**
     * Receives change, start, finish, invalidate and clear callbacks; every notification and every
     * redraw request is skipped while this is null.
     */
    private SelectStatusNotify statusListener;
    /**
     * Loaded lazily by selectSentence together with characterList; the null check there reloads
     * both when either one is null.
     */
    private List sentenceList = null;
    /**
     * setDocument clears this list, which makes selectSentence reload both cached lists for the
     * new page.
     */
    private List characterList = null;
    
    /**
     * Rectangles are computed and drawn only in CHARACTER_CONTAINER mode (filled boxes) or
     * UNDERLINE mode (a line along each box's bottom edge); in any other mode, the arrays keep
     * whatever they held before.
     */
    private SelectDrawMode drawMode = SelectDrawMode.CHARACTER_CONTAINER;
    
    /**
     * When true, selectAt widens a tapped character to the surrounding line of text instead of
     * selecting only that character.
     */
    private boolean expandToWords = true;

    /**
     * Only prepares the highlight paint; setDocument and setLayoutPadding must be called before
     * the selection methods can produce results.
     */
    SelectionManager(Context context) {
    	initPaint();
    }

    /**
     * 根据坐标查找附近节点
     *
     * @param direction
     *        查找方式 -1时表示hit检测，按命中坐标查找 0时表示start检测 1时表示end检测
     */
    private LayoutItem findNodeAt(float xArg, float yArg, int direction) {
        // Stays null on every path that finds nothing, including when no document is set, so
        // callers must check the result.
        LayoutItem node = null;
        if (document != null) {
            LayoutItem startNode = null;
            LayoutItem startNodeHidden = null;
            LayoutItem startFallbackNode = null;
            boolean startNodeHiddenBool = false;
            LayoutItem startBestNode = null;

            LayoutItem endNode = null;
            LayoutItem endNodeHidden = null;
            LayoutItem endFallbackNode = null;
            boolean endNodeHiddenBool = false;
            LayoutItem endBestNode = null;

            Rectangle rateRects = null;
            // Candidates are the page's overlay items in list order; a later item replaces the
            // current best only when closerThanRectYPriority reports its outline closer, so the
            // first item wins among equally close ones.
            List list = document.collectOverlays();
            // Hit test: returns the first overlay whose area contains the point truncated to int,
            // or falls through to return null.
            if (direction == -1) {
                for (Iterator itor = list.iterator(); itor.hasNext(); ) {
                    LayoutItem curNode = (LayoutItem) itor.next();
                    if (curNode.containsPoint((int) xArg, (int) yArg)) {
                        return curNode;
                    }
                }
            } else if (direction == 0) {
                // Both handles must already exist, because startBox and endBox are dereferenced
                // here; this branch therefore needs an earlier selectAt or selectRange.
                LayoutItem startNode1 = startBox.item;
                LayoutItem endNode1 = endBox.item;
                int startIndex = startNode1.getOffset();
                int endIndex = endNode1.getOffset();
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    LayoutItem layoutItem = (LayoutItem) it.next();
                    Rectangle outLineRec = layoutItem.getBox().getOutline();
                    if (outLineRec == null) {
                        continue;
                    }
                    // startNode follows the last visible item seen; startNodeHidden records the
                    // first visible item that comes after a best candidate that turned out to be
                    // hidden text.
                    boolean currentNodeHiddenBool = !hasVisibleText(layoutItem);
                    if (!currentNodeHiddenBool) {
                        if (startNodeHiddenBool && startNodeHidden == null) {
                            startNodeHidden = layoutItem;
                            startNode = startNodeHidden;
                        } else {
                            startNode = layoutItem;
                        }
                    }
                    // The first item that has an outline seeds the best candidate and its distance
                    // rectangle.
                    if (rateRects == null) {
                        startBestNode = layoutItem;
                        rateRects = outLineRec;
                        startNodeHiddenBool = currentNodeHiddenBool;
                    } else {
                        boolean closerBool = outLineRec.closerThanRectYPriority(
                                rateRects, xArg, yArg);
                        if (closerBool) {
                            startBestNode = layoutItem;
                            rateRects = outLineRec;
                            // When the new best item is hidden, keep the last visible item before
                            // it as the fallback and clear startNodeHidden, so the next visible
                            // item after it is captured.
                            if (currentNodeHiddenBool) {
                                startFallbackNode = startNode;
                                startNodeHidden = null;
                            }
                            startNodeHiddenBool = currentNodeHiddenBool;
                        }
                    }
                }
                // Replaces a hidden best item with a visible neighbour. If the hidden item lies
                // past the current start, the preceding fallback is chosen when one exists;
                // otherwise the following visible item is preferred. Example: hidden space at
                // offset 10, visible characters at 9 and 11, current start at 5 gives 9. Either
                // choice may be null.
                if (startBestNode != null && startNodeHiddenBool) {
                    // 如果选中了隐藏字符,需要校正
                    int bestNodeOffset = startBestNode.getOffset();
                    if (bestNodeOffset > startIndex ? startFallbackNode == null
                            : startNodeHidden != null) {
                        startBestNode = startNodeHidden;
                    } else {
                        startBestNode = startFallbackNode;
                    }
                }
                // The start may not reach or pass the end character. In that case, the search
                // repeats over the end item's own line and considers only items up to endIndex.
                if (startBestNode != null && startBestNode.getOffset() >= endIndex) {
                    // 选中的位置不能超越另外一个
                    // 在结束点所在行中重新搜索
                    Rectangle oRec = null;
                    List list_e = ((BoxListener) endNode1.getRoot()).getChildren();
                    boolean currentNodeHiddenBool = false;
                    if (list_e != null) {
                        for (Iterator it = list_e.iterator(); it.hasNext(); ) {
                            LayoutItem layoutItem = (LayoutItem) it.next();
                            // The line's children are walked in order, and the loop stops at the
                            // first item whose offset is beyond the end character.
                            if (layoutItem.getOffset() > endIndex) {
                                // 超过结束点,不找了
                                break;
                            }
                            Rectangle outLineRec = layoutItem.getBox().getOutline();
                            boolean tempBol = !hasVisibleText(layoutItem);
                            if (!tempBol) {
                                if (currentNodeHiddenBool && endNodeHidden == null) {
                                    endNodeHidden = layoutItem;
                                    endNode = endNodeHidden;
                                } else {
                                    endNode = layoutItem;
                                }
                            }
                            if (oRec == null) {
                                endBestNode = layoutItem;
                                oRec = outLineRec;
                                currentNodeHiddenBool = tempBol;
                            } else {
                                boolean closerBool = outLineRec.closerThanRectYPriority(
                                        oRec, xArg, yArg);
                                if (closerBool) {
                                    endBestNode = layoutItem;
                                    oRec = outLineRec;
                                    if (tempBol) {
                                        endFallbackNode = endNode;
                                        endNodeHidden = null;
                                    }
                                    currentNodeHiddenBool = tempBol;
                                }
                            }
                        }
                    }
                    // The corrected or closest item on the end line becomes the new start
                    // candidate; if that line yielded nothing, it becomes null.
                    if (endBestNode != null && currentNodeHiddenBool) {
                        // 如果选中了隐藏字符,需要校正
                        int endNodeOffset = endBestNode.getOffset();
                        if (endNodeOffset > startIndex ? endFallbackNode == null
                                : endNodeHidden != null) {
                            startBestNode = endNodeHidden;
                        } else {
                            startBestNode = endFallbackNode;
                        }
                    } else {
                        startBestNode = endBestNode;
                    }
                }
                // A failed search puts the start on the current end character, so the two handles
                // coincide instead of leaving the start unset.
                if (startBestNode == null) {
                    node = endNode1;
                } else {
                    node = startBestNode;
                }
            } else if (direction == 1) {
                // Mirrors the start-handle search, but works for the end handle and compares
                // candidates against endIndex.
                LayoutItem startNode1 = startBox.item;
                LayoutItem endNode1 = endBox.item;
                int startIndex = startNode1.getOffset();
                int endIndex = endNode1.getOffset();
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    LayoutItem layoutItem = (LayoutItem) it.next();
                    Rectangle outLineRec = layoutItem.getBox().getOutline();
                    if (outLineRec == null) {
                        continue;
                    }
                    boolean currentNodeHiddenBool = !hasVisibleText(layoutItem);
                    if (!currentNodeHiddenBool) {
                        if (endNodeHiddenBool && endNodeHidden == null) {
                            endNodeHidden = layoutItem;
                            endNode = endNodeHidden;
                        } else {
                            endNode = layoutItem;
                        }
                    }
                    if (rateRects == null) {
                        endBestNode = layoutItem;
                        rateRects = outLineRec;
                        endNodeHiddenBool = currentNodeHiddenBool;
                    } else {
                        boolean closerBool = outLineRec.closerThanRectYPriority(
                                rateRects, xArg, yArg);
                        if (closerBool) {
                            endBestNode = layoutItem;
                            rateRects = outLineRec;
                            if (currentNodeHiddenBool) {
                                endFallbackNode = endNode;
                                endNodeHidden = null;
                            }
                            endNodeHiddenBool = currentNodeHiddenBool;
                        }
                    }
                }
                // Hidden-text correction for the end: past the current end, the preceding visible
                // fallback is preferred; at or before it, the following visible item is preferred.
                if (endBestNode != null && endNodeHiddenBool) {
                    // 如果选中了隐藏字符,需要校正
                    int bestNodeOffset = endBestNode.getOffset();
                    if (bestNodeOffset > endIndex ? endFallbackNode == null
                            : endNodeHidden != null) {
                        endBestNode = endNodeHidden;
                    } else {
                        endBestNode = endFallbackNode;
                    }
                }
                // The end may not move before the start. In that case, the closest item is looked
                // for on the start item's line from startIndex onward, without the hidden-text
                // correction, so the end may land on the start character itself.
                if (endBestNode != null && endBestNode.getOffset() < startIndex) {
                    // 结束点位置不能超越起始点
                    // 搜索起始点的右侧区域
                    Rectangle oRec = null;
                    List list_e = ((BoxListener) startNode1.getRoot()).getChildren();
                    if (list_e != null) {
                        for (Iterator it = list_e.iterator(); it.hasNext(); ) {
                            LayoutItem layoutItem = (LayoutItem) it.next();
                            if (layoutItem.getOffset() < startIndex) {
                                // 没到起始点,跳过
                                continue;
                            }
                            Rectangle outLineRec = layoutItem.getBox().getOutline();
                            if (oRec == null) {
                                startBestNode = layoutItem;
                                oRec = outLineRec;
                            } else {
                                boolean closerBool = outLineRec.closerThanRectYPriority(
                                        oRec, xArg, yArg);
                                if (closerBool) {
                                    startBestNode = layoutItem;
                                    oRec = outLineRec;
                                }
                            }
                        }
                    }
                    node = startBestNode;
                } else {
                    node = endBestNode;
                }
                // When no candidate was found at all, the end stays on its current character.
                if (node == null) {
                    node = endNode1;
                }
            }
        }
        return node;
    }

    /**
     * 判断节点是否包含可见文字
     */
    private boolean hasVisibleText(LayoutItem node) {
        // True only for a CharNode whose box exists, has positive width and holds a non-blank
        // character; other item types and zero-width glyphs count as hidden.
        boolean result = false;
        if (node != null && node instanceof CharNode) {
            LayoutBox box = node.getBox();
            if (box != null) {
                char character = box.getCharacter();
                if (box.getWidth() > 0) {
                    if (isNonBlankChar(character)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 验证选中范围是否跨过了上下两部
     * 
     * @param startNode 起始点
     * @param endNode 终止点
     * @return 是否跨越
     */
    private boolean crossesSplitOffset(LayoutItem startNode, LayoutItem endNode) {
        if (startNode == null || endNode == null) {
            return false;
        }
        
        if (document == null) {
            return false;
        }
        // With no document, no transformer or a negative part end, the page is treated as unsplit,
        // and nothing can cross.
        PageContentModel transformer = document.offsetTransformer;
        if (transformer == null) {
            return false;
        }
        
        // getPartEnd gives the offset that separates the upper and lower parts of the page.
        int splitOffset = transformer.getPartEnd();
        if (splitOffset < 0) {
            return false;
        }
        
        // 两种情况, 起始点<分隔点 && 终止点>=分隔点
        // 起始点>分隔点 && 终止点<=分隔点
        if ((startNode.getOffset() < splitOffset && endNode.getOffset() >= splitOffset) 
            || (startNode.getOffset() > splitOffset && endNode.getOffset() <= splitOffset)) {
            return true;
        }
        
        return false;
    }
    
    // 绘制方法

    /**
     * 绘制选中范围高亮
     */
    private void drawStartHighlight(Canvas canvas) {
        // Both modes use the shared paint; drawLine ignores the fill style, so the stroke width
        // set by setStrokeWidth decides how thick the underline is.
        if (drawMode == SelectDrawMode.CHARACTER_CONTAINER && startHighlightRects != null) {
            for (Rectangle rect : startHighlightRects) {
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom,
                        paint);
            }
        } else if (drawMode == SelectDrawMode.UNDERLINE && startHighlightRects != null) {
            for (Rectangle rect : startHighlightRects) {
                canvas.drawLine(rect.left, rect.bottom,
                        rect.right, rect.bottom
                        , paint);
            }
        }
    }

    /**
     * 判断节点是否在ExtraTitle中
     */
    private boolean isInExtraTitle(LayoutItem node) {
        // A node is in the extra title only if its offset is below the title's length and it is
        // the very same object as one of the first titleLen overlay items; anything at or past
        // that offset returns false at once.
        String title = document.getOffsetTransformer().extraTitle;
        if (title == null) {
            return false;
        } else {
            int titleLen = title.length();
            if (node.getOffset() >= titleLen) {
                return false;
            }
            List nodeList = document.collectOverlays();
            for (int i = 0; i < titleLen; ++i) {
                LayoutItem tmp = (LayoutItem) nodeList.get(i);
                if (node == tmp) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 绘制句子或范围高亮
     */
    private void drawEndHighlight(Canvas canvas) {
        // Same drawing as the selection highlight, but over the sentence or range rectangles; draw
        // calls this even while no selection is active.
        if (drawMode == SelectDrawMode.CHARACTER_CONTAINER && endHighlightRects != null) {
            for (Rectangle rect : endHighlightRects) {
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom,
                        paint);
            }
        } else if (drawMode == SelectDrawMode.UNDERLINE && endHighlightRects != null) {
            for (Rectangle rect : endHighlightRects) {
                canvas.drawLine(rect.left, rect.bottom,
                        rect.right, rect.bottom
                        , paint);
            }
        }
    }

    /**
     * 寻找位置最接近offset目标的节点
     *
     * @param distance
     *        目标位置 该值为0时表示search start, 该值为int的最大值时表示search end 该值为其他时表示search position
     * @param anchorOffset
     *        可选的概略位置，在返回值可能跨部的时候有用
     * @return 找到的节点，没有时返回null
     */
    private LayoutItem findNodeNear(int distance, int anchorOffset) {
        // The page node list is loaded only when nodeList is null, at construction and after reset().
        if (nodeList == null) {
            nodeList = document.getPageNodes();
        }
        // previous is null when no anchor is given (negative) or the page has no split. Otherwise
        // it is true when the anchor lies in the upper part. Example: split 100, anchor 40 gives
        // true, and only nodes below 100 are accepted. A node exactly at the split is never
        // accepted while previous is set.
        final Boolean previous;
        int boundOffset = -1;
        {
            Boolean tmp = null;
            if (anchorOffset >= 0) {
                PageContentModel transformer = document.offsetTransformer;
                if (transformer != null) {
                    boundOffset = transformer.getPartEnd();
                }
                if (boundOffset >= 0) {
                    tmp = anchorOffset < boundOffset;
                }
            }
            previous = tmp;
        }
        // Start search: any value of zero or less returns the first visible node outside the extra
        // title that is on the anchor's side.
        if (distance <= 0) { // start
            for (Iterator itor = nodeList.iterator(); itor.hasNext(); ) {
                // Every page node is cast to CharNode, so the page node list must hold only
                // character nodes.
                CharNode node = (CharNode) itor.next();
                if (isInExtraTitle(node)) {
                    // 跳过ExtraTitle
                    continue;
                }
                if (!hasVisibleText(node)) {
                    // 跳过隐藏字符
                    continue;
                }
                if (previous == null || ((previous && node.getOffset() < boundOffset)
                                         || (!previous && node.getOffset() > boundOffset))) {
                    // previous不存在时正常返回，存在时则要过滤掉不应该访问到的上半部或下半部
                    return node;
                }
            }
        } else {
            // End search: scans backward and returns the last visible node outside the extra title
            // that is on the anchor's side.
            if (distance == Integer.MAX_VALUE) { // end
                for (int i = nodeList.size() - 1; i >= 0; --i) {
                    CharNode node = (CharNode) nodeList.get(i);
                    if (isInExtraTitle(node)) {
                        // 跳过ExtraTitle
                        continue;
                    }
                    if (!hasVisibleText(node)) {
                        // 跳过隐藏字符
                        continue;
                    }
                    if (previous == null || ((previous && node.getOffset() < boundOffset)
                                             || (!previous && node.getOffset() > boundOffset))) {
                        // previous不存在时正常返回，存在时则要过滤掉不应该访问到的上半部或下半部
                        return node;
                    }
                }
            } else {
                // Position search: needs a node whose offset equals distance exactly. Visibility
                // and the split side are not checked here, and the result is null when no offset
                // matches.
                for (Iterator itor = nodeList.iterator(); itor.hasNext(); ) {
                    CharNode node = (CharNode) itor.next();
                    if (node.getOffset() == distance) {
                        if (!isInExtraTitle(node)) { // 跳过ExtraTitle
                            return node;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** 判断是否为非空白字符 */
    private boolean isNonBlankChar(int c) {
        // Blank means ASCII space, tab, newline, form feed, carriage return, no-break space,
        // ideographic space, or the private-use character that getTextBetween also strips.
        return c != ' ' && c != '\t' && c != '\n' && c != '\f' && c != '\r'
               && c != '\u00A0' && c != '\u3000' && c != '\uE004';
    }
    
    // 其他方法
    private void initPaint() {
        // One paint serves both highlights, so setColor and setStrokeWidth affect the selection
        // and the sentence highlight alike.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.rgb(174, 231, 232));
    }

    /**
     * 计算高亮标点矩形框
     */
    private void updateSelectionState() {
        // Needs all four boxes to be set. Any exception, such as a null box, is printed and
        // swallowed, and the view is still invalidated afterwards.
        try {
            float startLineBoxOffsetY = startLineBox.y;
            float endLineBoxOffsetY = endLineBox.y;
            float startBoxOffsetX = startBox.x;
            float endBoxOffsetX = endBox.x;
            float endBoxWidth = endBox.getContentWidth();
            float startHeight = startLineBox.getContentHeight();
            float endHeight = endLineBox.getContentHeight();
            // Keeps the end point inside the content area. Example: padding top 20, content height
            // 800, end line at y 810 with height 20, so 830 exceeds 820 and the end height becomes
            // 10. When both ends share one line, the start height is clipped too.
            if (endLineBoxOffsetY + endHeight > padding.top + contentHeight) {
                endHeight = padding.top + contentHeight - endLineBoxOffsetY;
                if(startLineBox == endLineBox){
                    startHeight = endHeight;
                }
            }

            if (drawMode == SelectDrawMode.CHARACTER_CONTAINER
                    || drawMode == SelectDrawMode.UNDERLINE) {
                // The upper bound is the end item's offset plus its content length, so the range
                // runs through the end character's own content.
                int length = endBox.item.getContentLength();
                int size = endBox.item.getOffset();
                startHighlightRects = document.getRectsInRange(
                        startBox.item.getOffset(), size + length);
            }


            if (statusListener != null) {
                if (drawMode == SelectDrawMode.CHARACTER_CONTAINER
                        || drawMode == SelectDrawMode.UNDERLINE) {
                    // Start is the bottom-left of the first character; end becomes its
                    // bottom-right once endBoxWidth is added. New PointF objects are passed, so
                    // the listener gets copies rather than the fields themselves.
                    startPoint.x = startBoxOffsetX;
                    startPoint.y = startLineBoxOffsetY + 
                            startHeight;
    
                    endPoint.x = endBoxOffsetX;
                    endPoint.y = endLineBoxOffsetY + endHeight;
                    statusListener.notifySelectChange(new PointF(startPoint.x,
                            startPoint.y), startHeight, new PointF(
                            endPoint.x + endBoxWidth, endPoint.y), endHeight);
                }
            }
        } catch (Exception eee) {
            eee.printStackTrace();
        }
        invalidateView();
    }

    /**
     * 选取句子的方法
     * 
     * @param start 向前选取时的当前位置
     * @param end 未使用
     * @param currentEnd 向后选取时的当前位置
     * @param forward 方向
     * @return 选中句子最后一个字符的索引
     */
    public int selectSentence(int start, int end, int currentEnd, boolean forward) {
        if (document == null) {
            return -1;
        }
        // Loaded on first use, and again whenever setDocument or reset has cleared the cached
        // lists.
        if (characterList == null || sentenceList == null) {
            characterList = document.getCharacterInfos();
            sentenceList = document.getBlockSentenceList();
        }
        
        if (sentenceList != null && sentenceList.size() > 0) {
            //标记当前的索引值
            int curr = 0;
            // 当前选中的
            int startCharIndex,endCharIndex;
            
            
            // 查找当前选中句子的索引
            if (forward) {
            	//当前句子的endIndex 比这个值大说明就在后一个句子里面。
            	int start2Tempt = start+1;
                // Finds the first sentence whose endIndex is at least start + 1, which is the
                // sentence after one ending exactly at start. Example: sentences ending at 10, 25
                // and 40 with start 10 give the second sentence.
                for (Iterator it = sentenceList.iterator(); it.hasNext(); ) {
                    Sentence sentence2 = (Sentence) it.next();
                    if (start2Tempt > sentence2.endIndex) {
                        curr++;
                    } else {
                        break;
                    }
                }
                // A position beyond every sentence clamps to the last sentence, so the result
                // never runs off the list.
                if (curr >= sentenceList.size()) {
                    curr = sentenceList.size() - 1;
                }
            } else {
                // Backward search compares against currentEnd itself. Example: endings 10, 25 and
                // 40 with currentEnd 25 select the sentence ending at 25.
                for (Iterator it = sentenceList.iterator(); it.hasNext(); ) {
                    Sentence sentence2 = (Sentence) it.next();
                    if (currentEnd > sentence2.endIndex) {
                        curr++;
                    } else {
                        break;
                    }
                }
                if (curr >= sentenceList.size()) {
                    curr = sentenceList.size() - 1;
                }
            }
            startCharIndex = ((Sentence) sentenceList.get(curr)).startIndex;
            // Sentence endIndex is treated as one past the last character; that last character's
            // index is also the return value.
            endCharIndex = ((Sentence) sentenceList.get(curr)).endIndex - 1;
            // Sentence indices are used directly as positions in characterList, so the two lists
            // must describe the same page.
            CharacterInfo startCharater = (CharacterInfo) characterList.get(startCharIndex);
            CharacterInfo endCharater = (CharacterInfo) characterList.get(endCharIndex);
            
            if (drawMode == SelectDrawMode.CHARACTER_CONTAINER 
                    || drawMode == SelectDrawMode.UNDERLINE) {
                int length = endCharater.mContentLength;
                int size = endCharater.mOffset;
                // Fills only the second highlight; the handle selection and its rectangles are
                // left untouched.
                endHighlightRects = document.getRectsInRange(
                        startCharater.mOffset, size + length);
            }
            
            this.invalidateView();
            return endCharIndex;
        } else {
            return -1;
        }

    }
    
    /**
     * 读取当前选中的文本
     * 
     * @return 选中的文本
     */
    public String getSelectedText() {
        // Returns an empty string until both handle boxes exist; the text includes the end
        // character's full content.
        if (startBox != null && endBox != null) {
            String text = getTextBetween(startBox.item.getOffset(), 
                    endBox.item.getOffset() + endBox.item.getContentLength());
            return text;
        }
        return "";
    }

    // setter, getter method
    
    public void setStrokeWidth(float width) {
        if (paint != null) {
            paint.setStrokeWidth(width);
        }
    }

    /**
     * 设置高亮的颜色
     */
    public void setColor(int color) {
        // Applies to both highlight arrays, since they share this paint.
        paint.setColor(color);
    }

    /** 设置选中range，绘制起始标点以及结束标点 */
    public void highlightRange(int beginIdx, int endIdx) {
        // beginIdx and endIdx are positions in the page node list, not text offsets; both must be
        // valid indices into that list.
        if (document == null) {
            return;
        }
        if (nodeList == null) {
            nodeList = document.getPageNodes();
        }
        if (nodeList == null || nodeList.size() <= 0) {
            return;
        }
        // 用元素的始端

        float boundRight = padding.left + contentWidth;

        // Each node is cast to BoxListener to reach its own box and its line's box.
        BoxListener beginNode = (BoxListener) nodeList.get(beginIdx);
        BoxListener endNode = (BoxListener) nodeList.get(endIdx);

        LayoutBox beginBox = beginNode.getBox();
        LayoutBox endBox = endNode.getBox();

        LayoutBox beginLineBox = beginNode.getRoot().getBox();
        LayoutBox endLineBox = endNode.getRoot().getBox();

        float beginLineBoxOffsetY = beginLineBox.y;
        float endLineBoxOffsetY = endLineBox.y;
        float startBoxOffsetX = beginBox.x;
        float endBoxOffsetX = endBox.x;
        float endBoxWidth = endBox.getContentWidth();
        float beginWordHeight = beginLineBox.getContentHeight();
        float endWordHeight = endLineBox.getContentHeight();

        Path path = new Path();
        path.moveTo(startBoxOffsetX, beginLineBoxOffsetY);
        path.lineTo(boundRight, beginLineBoxOffsetY);
        path.lineTo(boundRight, endLineBoxOffsetY);
        path.lineTo(endBoxOffsetX + endBoxWidth,
                endLineBoxOffsetY);
        path.lineTo(endBoxOffsetX + endBoxWidth,
                endLineBoxOffsetY + endWordHeight);
        path.lineTo(padding.left,
                endLineBoxOffsetY + endWordHeight);
        path.lineTo(padding.left,
                beginLineBoxOffsetY + beginWordHeight);
        path.lineTo(startBoxOffsetX,
                beginLineBoxOffsetY + beginWordHeight);
        path.lineTo(startBoxOffsetX, beginLineBoxOffsetY);
        path.close();

        if (drawMode == SelectDrawMode.CHARACTER_CONTAINER
                || drawMode == SelectDrawMode.UNDERLINE) {
            // Replaces the second highlight with rectangles from the begin node's offset through
            // the end node's content.
            endHighlightRects = document.getRectsInRange(beginBox.item.getOffset(),
                    endBox.item.getOffset() + endBox.item.getContentLength());
        }
        this.invalidateView();
    }

    /**
     * 设置页面大小以及padding
     */
    public void setLayoutPadding(int viewWidth, int viewHeight,
            Spacing spacing) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.padding = spacing;
        // Example: width 1080 with left and right padding of 40 each gives contentWidth 1000.
        // contentHeight is derived the same way and clips the end line in updateSelectionState.
        this.contentWidth = (int) (viewWidth - padding.left - padding.right);
        this.contentHeight = (int) (viewHeight - padding.top - padding.bottom);
    }

    public void draw(Canvas canvas) {
        // Selection rectangles are shown only while selecting; the second highlight is drawn until
        // clearEndHighlight, reset or release removes it.
        if (selectionActive) {
            drawStartHighlight(canvas);
        }
        drawEndHighlight(canvas);
    }

    /**
     * 设置边界 值固定为(0,0, viewWidth, viewHeight)
     */
    public void getBounds(Rect rect) {
        // Always the full view, ignoring the padding.
        rect.set(0, 0, viewWidth, viewHeight);
    }

    /**
     * 设置监听器
     */
    public void setStatusListener(SelectStatusNotify statusListener) {
        this.statusListener = statusListener;
    }

    public void setDocument(HtmlPage document) {
        // Only characterList is cleared here; nodeList keeps the previous page's nodes until reset
        // sets it to null.
        this.document = document;
        this.characterList = null;
    }
    
    public void setDrawMode(SelectDrawMode drawMode) {
        this.drawMode = drawMode;
    }
    
    /**
     * 设定是否已激活选择
     */
    public void setActive(boolean active) {
        // Activating and deactivating both drop the selection rectangles and the drag handle,
        // while the handle boxes and the second highlight remain.
        dragHandle = -1;
        selectionActive = active;
        startHighlightRects = null;
        this.invalidateView();
    }
    
    /**
     * selectAt and selectRange call this with touchDownPosition, the array that onTouchEvent
     * subtracts from raw event coordinates.
     */
    public void resetPosition(int[] touchDownPosition){
        touchDownPosition[0] = (0);
        touchDownPosition[0] = (0);
        
    }

    /**
     * 在点击位置选中所在段落的文字
     */
    public boolean selectAt(PointF p) {
        if (document == null) {
            return false;
        }

        // Taps on blank or hidden characters, on empty space, or on the extra title select nothing
        // and return false.
        LayoutItem touchNode = findNodeAt(p.x, p.y, -1);
        // 验证触摸到的字符, 如果不存在或为空白字符, 则不选中
        // （若是ExtraTitle则直接过滤）
        if (touchNode == null || !hasVisibleText(touchNode)) {
            return false;
        } else {
            if (isInExtraTitle(touchNode)) {
                return false;
            }
        }
        // Start and end both begin on the tapped character and its line.
        startLineBox = endLineBox = touchNode.getRoot().getBox();
        endBox = startBox = touchNode.getBox();
        
        if (expandToWords) {
            List element = document.getCharacterInfos();
            
            CharacterInfo selectCharacterInfo = null;
            for (Iterator it = element.iterator(); it.hasNext();) {
                CharacterInfo character = (CharacterInfo) it.next();
                // The tapped character is matched by offset and by its one-character string; if
                // nothing matches, no expansion takes place.
                if (character.mOffset == touchNode.getOffset()
                        && character.mCharater
                                .equals(Character.valueOf(startBox.getCharacter()) + "")) {
                    selectCharacterInfo = character;
                    break;
                }
            }
            
            CharacterInfo startWordInfo = selectCharacterInfo, endWordInfo = selectCharacterInfo;
            
            if (selectCharacterInfo != null) {
                int selectIndex = element.indexOf(selectCharacterInfo);
                // 向前查找行首
                int offset_ = selectIndex - 1;
                // Walks back to the nearest newline or carriage return; offset_ ends at -1 when
                // the list has none before the tap.
                for (; offset_ >= 0; offset_--) {
                    if ("\n".equals(((CharacterInfo) element.get(offset_)).mCharater)
                            || "\r".equals(((CharacterInfo) element.get(offset_)).mCharater)) {
                        break;
                    }
                }
                
                // 向后查找行尾
                int endoffset = selectIndex + 1;
                // Walks forward to the next line break, or to the list size when there is none.
                for (; endoffset < element.size(); endoffset++) {
                    if ("\n".equals(((CharacterInfo) element.get(endoffset)).mCharater)
                            || "\r".equals(((CharacterInfo) element.get(endoffset)).mCharater)) {
                        break;
                    }
                }
                
                // 从行首开始第一个非空白字符
                for (int startOffsetTempt = offset_ + 1; startOffsetTempt < element.size(); startOffsetTempt++) {
                    if(((CharacterInfo) element.get(startOffsetTempt)).mCharater.length()>0){
                        char tempChar = ((CharacterInfo) element.get(startOffsetTempt)).mCharater
                                .charAt(0);
                        if (isNonBlankChar(tempChar)) {
                            startWordInfo = (CharacterInfo) element.get(startOffsetTempt);
                            break;
                        }
                    }
                }
                
                // 从行尾开始最后一个非空白字符
                for (int endOffsetTempt = endoffset - 1; endOffsetTempt >= 0; endOffsetTempt--) {
                    if(((CharacterInfo) element.get(endOffsetTempt)).mCharater.length()>0){
                        char tempChar = ((CharacterInfo) element.get(endOffsetTempt)).mCharater
                            .charAt(0);
                        if (isNonBlankChar(tempChar)) {
                            endWordInfo = (CharacterInfo) element.get(endOffsetTempt);
                            break;
                        }
                    }
                }
            }
            

            // The widened ends are mapped back to the overlay item with the same offset; if none
            // matches, that end stays on the tapped character.
            if (startWordInfo != selectCharacterInfo) {
                List nodeList = document.collectOverlays();
                for (Iterator it = nodeList.iterator(); it.hasNext(); ) {
                    LayoutItem node = (LayoutItem) it.next();
                    if (startWordInfo.mOffset == node.getOffset()) {
                        startBox = node.getBox();
                        startLineBox = node.getRoot().getBox();
                        break;
                    }
                }
            }

            if (endWordInfo != selectCharacterInfo) {
                List nodeList = document.collectOverlays();
                for (Iterator it = nodeList.iterator(); it.hasNext(); ) {
                    LayoutItem node = (LayoutItem) it.next();
                    if (endWordInfo.mOffset == node.getOffset()) {
                        endBox = node.getBox();
                        endLineBox = node.getRoot().getBox();
                        break;
                    }
                }
            }
        }
        // A tap selection is complete at once, so the finish notification follows immediately
        // after the state update.
        selectionActive = true;
        startPoint.x = startBox.x;
        endPoint.x = endBox.x;
        startPoint.y = startLineBox.y + startLineBox.getContentHeight();
        endPoint.y = endLineBox.y + endLineBox.getContentHeight();
        updateSelectionState();
        resetPosition(touchDownPosition);
        if(statusListener != null){
            statusListener.notifySelectFinish();
        }
        return true;

    }

    /**
     * 处理移动事件 dragHandle=0(开始), 1(结束) deltaXInPage/deltaYInPage 与down时的offset
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while not selecting, so the caller can handle the event; otherwise every
        // action is consumed.
        if (!selectionActive) {
            return false;
        }
        // Deltas are raw screen coordinates minus the stored touch-down values.
        float deltaXInPage = event.getRawX() - touchDownPosition[0];
        float deltaYInPage = event.getRawY() - touchDownPosition[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (statusListener != null) {
                    statusListener.notifySelectStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHandle == 0) {
                    // The start handle probes a point 19 to the right and 47 below the touch; the
                    // end handle below uses the same amounts in the opposite directions.
                    float startx = deltaXInPage + 19.0F;
                    float starty = deltaYInPage + 47.0F;
                    LayoutItem startNode = findNodeAt(startx,
                            starty, 0);
                    // A new start is accepted only outside the extra title and only if moving from
                    // the current start does not cross the page split.
                    if (startNode != null && !isInExtraTitle(startNode)
                            && !crossesSplitOffset(startBox.item, startNode)) {
                        startBox = startNode.getBox();
                        startLineBox = startNode.getRoot().getBox();
                        startPoint.x = startBox.x;
                        startPoint.y = startLineBox.y + startLineBox.getContentHeight();
                    }
                } else if (dragHandle == 1) {
                    float endx = deltaXInPage - 19.0F;
                    float endy = deltaYInPage - 47.0F;
                    
                    LayoutItem endNode = findNodeAt(endx, endy,
                            1);
                    if (endNode != null && !isInExtraTitle(endNode)
                            && !crossesSplitOffset(endBox.item, endNode)) {
                        endBox = endNode.getBox();
                        endLineBox = endNode.getRoot().getBox();
                        endPoint.x = endBox.x;
                        endPoint.y = endLineBox.y + endLineBox.getContentHeight();
                    }
                }
                // Recomputes rectangles on every move, even when dragHandle is neither 0 nor 1.
                updateSelectionState();
                break;
            case MotionEvent.ACTION_UP:
                if (statusListener != null) {
                    statusListener.notifySelectFinish();
                }
                break;
        }
        return true;
    }

    public String getTextBetween(final int startOffset, final int endOffset) {
        StringBuilder textBuffer = new StringBuilder("");
        // Full scan of the character list, keeping characters with startOffset <= offset <
        // endOffset. Example: offsets 3 to 6 keep the characters at 3, 4 and 5. The private-use
        // character is then removed.
        List list = document.getCharacterInfos();
        if (list != null) {
            for (Iterator it = list.iterator(); it.hasNext();) {
                CharacterInfo info = (CharacterInfo) it.next();
                int offset = info.mOffset;
                if (offset >= startOffset && offset < endOffset) {
                    textBuffer.append(info.mCharater);
                }
            }
        }
        return textBuffer.toString().replaceAll("\uE004", "");
    }

    /**
     * 结束时的回收操作
     */
    public void release() {
        // Unlike reset, this nulls the paint, listener, padding and touch array, and it leaves
        // nodeList, characterList and the active flag as they are.
        paint = null;
        statusListener = null;
        touchDownPosition = null;
        document = null;
        startLineBox = null;
        endLineBox = null;
        startBox = null;
        endBox = null;
        padding = null;
        startHighlightRects = null;
        endHighlightRects = null;
        sentenceList = null;
    }

    public void setDragHandle(int mDragHandle) {
        // 0 drags the start and 1 drags the end; any other value makes moves only refresh the
        // state. setActive resets it to -1.
        this.dragHandle = mDragHandle;
    }

    /** 获取offset所在段落的选中内容 */
    public SelectedContent getSelectedContent(int boundary) {
       
        // The boundary is converted with transformOffset(..., false) before looking up the
        // paragraph element that contains it.
        PageContentModel transformer = document.offsetTransformer;
        int newOffset = transformer.transformOffset(boundary, false);
        
        TtsElement para = transformer.findElementAt(true, newOffset);
        if (para == null) {
            return null;
        }
        List nodes = (List) transformer.elementLayouts.get(para);
        int startIndex = 0;
        // When the first two layout items both have getEnd of 0, the first one is skipped.
        if (nodes.size() >= 2) {
            if (((LayoutItem) nodes.get(0)).getEnd() == 0
                && ((LayoutItem) nodes.get(1)).getEnd() == 0) {
                // 前两个节点都为0时跳过第一个
                startIndex = 1;
            }
        }
        // Returns content for the first item whose offset up to offset plus content length holds
        // the converted offset; the result is null if no paragraph or no item matches.
        for (int i = startIndex; i < nodes.size(); ++i) {
            LayoutItem item = (LayoutItem) nodes.get(i);
            if (newOffset >= item.getOffset()
                    && newOffset < item.getOffset()
                            + item.getContentLength()) {
                // Page offsets form the first pair; getEnd and getEnd plus getStart form the
                // second pair, and both end positions are repeated in the paragraph-end setters.
                SelectedContent content = new SelectedContent(item.getOffset(),
                        item.getOffset() + item.getContentLength(),
                        item.getEnd(), item.getEnd() + item.getStart(),
                        item.getStyleName());
                content.setParaEndPosition(item.getOffset() + item.getContentLength());
                content.setMebParaEndPosition(item.getEnd() + item.getStart());
                return content;
            }
        }
        return null;

    }
    
    public void clearEndHighlight() {
        // Only the second highlight is dropped; the selection stays as it is.
        endHighlightRects = null;
        this.invalidateView();
    }

    /**
     * 按offset范围设置选中区域
     */
    public void selectRange(int startOffset, int endOffset) {
        if (document == null) {
            return;
        }
        // Without an anchor, 0 or less gives the first visible node, Integer.MAX_VALUE gives the
        // last, and any other value needs an exact offset match.
        LayoutItem startNode = findNodeNear(startOffset, -1);
        if (startNode == null) {
            return;
        }
        LayoutBox startBox = startNode.getBox();
        // Reversed ranges are put in order. Example: selectRange(50, 20) puts the end handle on 50
        // and the start handle on 20.
        if (startOffset <= endOffset) {
            this.startBox = startBox;
            startLineBox = startNode.getRoot().getBox();
        } else {
            this.endBox = startBox;
            endLineBox = startNode.getRoot().getBox();
        }
        if (startOffset != endOffset) {
            // Passing the start node's offset as the anchor keeps the first-or-last searches on
            // the same side of a page split as the start.
            LayoutItem endNode = findNodeNear(endOffset, startNode.getOffset());
            if (endNode == null) {
                // With no end node, only one handle has been moved, and the method returns without
                // setting the active flag or redrawing.
                return;
            }
            if (startOffset >= endOffset) {
                this.startBox = endNode.getBox();
                startLineBox = endNode.getRoot().getBox();
            } else {
                this.endBox = endNode.getBox();
                endLineBox = endNode.getRoot().getBox();
            }
        } else {
            // Equal offsets select a single character.
            this.endBox = startNode.getBox();
            endLineBox = startNode.getRoot().getBox();
        }
        selectionActive = true;
        startPoint.x = this.startBox.x;
        endPoint.x = endBox.x;
        startPoint.y = startLineBox.y + startLineBox.getContentHeight();
        endPoint.y = endLineBox.y + endLineBox.getContentHeight();
        updateSelectionState();
        resetPosition(touchDownPosition);
    }

    /** 获取offset处字符的矩形 */
    RectF getCharRect(int startOffset) {
        // The offset is converted first, and rectangles are requested for one character. The last
        // one is returned, which compiles only because Rectangle is a RectF subtype.
        int newOffset = document.offsetTransformer.transformOffset(
                startOffset, false);
        Rectangle[] rects = document.getRectsInRange(newOffset, newOffset + 1);
        if (rects == null) {
            return null;
        }
        return rects[rects.length - 1];
    }

    public SelectedContent buildSelectedContent() {
        if (document == null || startBox == null || endBox == null) {
            return null;
        }
        LayoutItem startNode = startBox.item;
        LayoutItem endNode = endBox.item;
        // The text covers the start offset through the end character's full content.
        String selectedText = getTextBetween(startNode.getOffset(),
                endNode.getOffset() + endNode.getContentLength());
        final PageContentModel transformer = document.offsetTransformer;
        SelectedContent result = null;
        if (transformer != null) {
            // When the page is split and the selection starts past the split, fixed constant
            // positions are used instead of transformed offsets.
            int boundOffset = transformer.getPartEnd();
            if (boundOffset >= 0 && startNode.getOffset() > boundOffset) {
                result = new SelectedContent(999998, 999999, 999998, 999999,
                        selectedText);
                result.setParaEndPosition(999999);
                result.setMebParaEndPosition(999999);
            }
        }
        if (result == null) {
            // Otherwise, the second pair of positions comes from transformOffset(..., true) on the
            // same start and end offsets.
            result = new SelectedContent(startNode.getOffset(), endNode.getOffset()
                    + endNode.getContentLength(),
                    document.transformOffset(startNode.getOffset(), true),
                    document.transformOffset(
                            endNode.getOffset() + endNode.getContentLength(), true),
                    selectedText);
        }
        // The select start and end always hold the raw page offsets, whichever branch built the
        // result.
        result.setSelectStart(startNode.getOffset());
        result.setSelectEnd(endNode.getOffset() + endNode.getContentLength());
        return result;
    }

    public void invalidateView() {
        if (statusListener != null) {
            statusListener.invalidate();
        }
    }
    public void reset() {
        // The listener is notified before the state is dropped. nodeList is cleared, so
        // findNodeNear and highlightRange reload it; selectionActive and dragHandle are left
        // unchanged.
        if (statusListener != null) {
            statusListener.clearSelection();
        }
        startHighlightRects = null;
        endHighlightRects = null;
        document = null;
        startLineBox = null;
        endLineBox = null;
        startBox = null;
        endBox = null;
        nodeList = null;
        characterList = null;
        sentenceList = null;
    }
    public boolean hasEndHighlight() {
        // True only when the second highlight has at least one rectangle; an empty array counts as
        // no highlight.
        if(endHighlightRects != null && endHighlightRects.length > 0){
            return true;
        }
        return  false;
    }
}
