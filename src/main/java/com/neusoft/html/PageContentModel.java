/*
 * Holds one page's laid-out elements and translates offsets between the page's own offset space
 * and the native offset space that the layouts record. Elements are kept in document order in
 * elements. elementLayouts maps each element to its layout items and elementPositions maps it to
 * its page positions. transformOffset walks those layouts recursively through findLayoutByOffset
 * or findLayoutByPosition. The font and color methods replay settings on the LayoutContext entries
 * in fontTargets. The clear methods empty the lists and maps and set some of them to null, so
 * lookups that iterate them need them assigned again first.
 */
package com.neusoft.html;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.ElementListener;
import com.neusoft.html.elements.block.ImageElement2;
import com.neusoft.html.elements.block.MediaElement;
import com.neusoft.html.elements.block.TextNode;
import com.neusoft.html.elements.block.TtsElement;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 页面内容模型：保存元素、布局结果以及位置对应表
 */
public class PageContentModel implements ElementListener, HtmlModel {
	private List commonImages = new ArrayList(); // 普通图片
	public List htmlImages = new ArrayList(); // HTML元素内的图片
	public List fontTargets = new ArrayList(); // 需要重置字体的目标
	public String extraTitle = null; // 单独写在页面里的标题
	public boolean pageImage = false; // 是否含页面图片
	private String source = null; // 源HTML
	/**
	 * Lower bound of both offset spaces; transformOffset clamps any offset below it up to it.
	 */
	public int startOffset;// 开始位置

	public PageContentModel(String source) {
		this.source = source;
	}

	/**
	 * Picks one of the element's positions relative to ret, or null when the element has none.
	 * Forward returns the first position whose end passes ret. Backward scans from the last
	 * position and stops at the first one that starts before ret. It returns that one only if it
	 * is continued or reaches ret, otherwise null. For example, with positions [0,10) and [10,20),
	 * ret 15 backward returns the second.
	 */
	public PagePosition findPosition(TtsElement element, boolean forward,
			int ret) {
		List result = (List) elementPositions.get(element);
		if (result == null)
			return null;
		int size = result.size();
		if (size == 0)
			return null;

		if (forward) {
			for (int i = 0; i < size; i++) {
				PagePosition p = (PagePosition) result.get(i);
				if (p.end > ret)
					return p;
			}
			return null;
		} else {
			for (int i = size - 1; i >= 0; i--) {
				PagePosition p = (PagePosition) result.get(i);
				if (p.start < ret) {
					if (p.continued || p.end >= ret)
						return p;
					else
						return null;
				}
			}

			// Reached only when every position starts at or after ret.
			return (PagePosition) result.get(0);
		}
	}

	@Override
	public int transformOffset(int offset, boolean toNativeOffset) {
		// In the native direction, offsets outside [startOffset, startOffset+contentLength) are
		// clamped, and the top end maps to startOffset+mebContentLength. With startOffset 100,
		// contentLength 50 and mebContentLength 80, offset 90 gives 100 and offset 150 gives 180.
		if (toNativeOffset) {
			int result = offset;
			// 小于开始位置时返回开始位置
			if (offset < startOffset)
				return startOffset;
			else if (offset >= contentLength + startOffset)
				return startOffset + mebContentLength;

			// The first element whose layout contains offset decides the result, because isFound
			// ends the outer scan as well.
			for (Iterator i = elements.iterator(); i.hasNext();) {
				TtsElement element = (TtsElement) i.next();
				// 根据元素的布局定位
				List layouts = (List) elementLayouts.get(element);
				if (layouts != null) {
					boolean isFound = false;
					for (Iterator j = layouts.iterator(); j.hasNext();) {
						LayoutItem temp = (LayoutItem) j.next();
						temp = findLayoutByOffset(temp, offset);
						if (temp == null)
							continue;
						isFound = true;
						// The code treats getOffset as the page-side start and getEnd as the
						// native start, so it shifts by their difference: getOffset 120, getEnd
						// 160 and offset 125 give 165. A text node whose getStart is 0, and any
						// image or media item, map to getEnd as a whole.
						if (temp instanceof TextNode) {
							if (temp.getStart() != 0)
								result = temp.getEnd() + offset - temp.getOffset();
							else
								result = temp.getEnd();
						} else if (temp instanceof ImageElement2)
							result = temp.getEnd();
						else if (temp instanceof MediaElement)
							result = temp.getEnd();
						else
							result = temp.getEnd() + offset - temp.getOffset();
						break;
					}
					if (isFound)
						break;
				}
			}
			// 限定在内容范围内
			if (result < startOffset)
				return startOffset;
			else if (result > mebContentLength + startOffset)
				return startOffset + mebContentLength;
			else
				return result;
		} else {
			int result = offset;
			// 小于开始位置时返回开始位置
			if (offset < startOffset)
				return startOffset;
			// 输入参数为虚拟结束位置(999998)时，直接返回分段结束位置
			if (fixedPartEnd > 0 && offset == 999998)
				return partEnd;
			else if (offset >= mebContentLength + startOffset)
				return startOffset + contentLength;

			// Unlike the native direction, the outer loop keeps going after a match, so a later
			// element whose layout also holds offset overwrites result. When nothing matches,
			// offset is returned unchanged and no upper clamp is applied.
			for (Iterator i = elements.iterator(); i.hasNext();) {
				TtsElement element = (TtsElement) i.next();
				// 根据元素的布局定位
				List layouts = (List) elementLayouts.get(element);
				if (layouts != null) {
					for (Iterator j = layouts.iterator(); j.hasNext();) {
						LayoutItem temp = (LayoutItem) j.next();
						temp = findLayoutByPosition(temp, offset);
						if (temp == null)
							continue;
						// This is the inverse of the shift above: getEnd 160, getOffset 120 and
						// native 165 give 125. Images and media snap to their page-side start.
						if (temp instanceof TextNode)
							result = offset - (temp.getEnd() - temp.getOffset());
						else if (temp instanceof ImageElement2)
							result = temp.getOffset(); // 图片直接取开始位置
						else if (temp instanceof MediaElement)
							result = temp.getOffset();
						else
							result = offset - (temp.getEnd() - temp.getOffset());
						break;
					}
				}
			}

			return result;
		}
	}

	/**
	 * Returns the deepest item whose range [getOffset, getOffset+getContentLength) contains
	 * offset, taking the first matching child at each level. Children are searched only when the
	 * parent itself contains offset; otherwise the result is null.
	 */
	private LayoutItem findLayoutByOffset(LayoutItem layout, int offset) {
		LayoutItem result = null;
		int posStart = layout.getOffset();
		int posLength = layout.getContentLength();
		if (posStart <= offset && posStart + posLength > offset) {
			result = layout;
			List children = layout.getChildren();
			if (children != null && children.size() > 0) {
				for (Iterator i = children.iterator(); i.hasNext();) {
					LayoutItem item = findLayoutByOffset((LayoutItem) i.next(),
							offset);
					if (item != null) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Same descent as findLayoutByOffset, but over the range [getEnd, getEnd+getStart), which is
	 * the native span transformOffset reads.
	 */
	private LayoutItem findLayoutByPosition(LayoutItem layout, int position) {
		LayoutItem result = null;
		int posStart = layout.getEnd();
		int posLength = layout.getStart();
		if (posStart <= position && posStart + posLength > position) {
			result = layout;
			List children = layout.getChildren();
			if (children != null && children.size() > 0) {
				for (Iterator i = children.iterator(); i.hasNext();) {
					LayoutItem item = findLayoutByPosition(
							(LayoutItem) i.next(), position);
					if (item != null) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Forward returns the first element whose span [getOffset, getOffset+getContentLength) extends
	 * past offset. Backward returns the last element that starts before offset. Both rely on
	 * elements being in document order and return null when nothing matches.
	 */
	public TtsElement findElementAt(boolean forward, int offset) {
		if (forward) {
			TtsElement temp = null;
			for (Iterator i = elements.iterator(); i.hasNext();) {
				temp = (TtsElement) i.next();
				if (temp.getOffset() + temp.getContentLength() > offset)
					return temp;
			}
		} else {
			for (int i = elements.size() - 1; i >= 0; i--) {
				if (((TtsElement) elements.get(i)).getOffset() < offset)
					return (TtsElement) elements.get(i);
			}
		}
		return null;
	}

	public List elements = new ArrayList(); // 按出现顺序排列的元素

	/** 记录每个元素的布局结果 */
	public HashMap elementLayouts = new HashMap();

	public List getLayouts(TtsElement element) {
		return (List) elementLayouts.get(element);
	}

	/** 元素与其位置列表的对应表 */
	public HashMap elementPositions = new HashMap();

	/**
	 * contentLength bounds page-side offsets and mebContentLength bounds native ones, both counted
	 * from startOffset.
	 */
	public int contentLength;
	public int mebContentLength;

	/**
	 * The value -1 means the content is not split, which isInTheSamePart treats as a single part.
	 */
	private int partEnd = -1; // 分段结束位置

	public List spareList;
	/**
	 * Only gates the sentinel branch in transformOffset, which applies once this is positive.
	 */
	private int fixedPartEnd = -1;

	private boolean dirty;
	private boolean colorDirty;

	public void setStartOffset(int offset) {
		startOffset = offset;
	}

	public void setFixedPartEnd(int fixedEnd) {
		fixedPartEnd = fixedEnd;
	}

	public void setPartEnd(int end) {
		this.partEnd = end;
	}

	public int getPartEnd() {
		return partEnd;
	}

	@Override
	public int getMebContentLen() {
		return mebContentLength;
	}
	
	/**
	 * Returns false only when the two offsets fall on opposite sides of partEnd. With partEnd 100,
	 * offsets 90 and 110 give false, while 110 and 120, or 80 and 100, give true.
	 */
	@Override
	public boolean isInTheSamePart(int offsetStart, int offsetEnd) {
		if (partEnd < 0) {
			return true;
		}
		
		if ((offsetStart > partEnd || offsetEnd > partEnd)
				&& (offsetStart <= partEnd || offsetEnd <= partEnd)) {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean hasPageImage() {
		return pageImage;
	}

	@Override
	public List getCommonImageList() {
		return commonImages;
	}

	@Override
	public List getHtmlImageList() {
		return htmlImages;
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public String getExtraTitle() {
		return extraTitle;
	}

	@Override
	public void setIsColorDirty(boolean isDirty) {
		this.colorDirty = isDirty;
	}

	@Override
	public boolean isColorDirty() {
		return colorDirty;
	}

	/**
	 * Each of the three apply methods passes every fontTargets entry that has a paint to the
	 * matching FontFactory reset. Entries without a paint are skipped.
	 */
	public void applyFontSize() {
		if (fontTargets != null) {
			Iterator iterator = fontTargets.iterator();
			LayoutContext p = null;
			while (iterator.hasNext()) {
				p = (LayoutContext) iterator.next();
				if (p.paint == null)
					continue;
				else
					FontFactory.resetFontSize(p); // 重置字号
			}
		}
	}

	public void applyFontFamily() {
		if (fontTargets != null) {
			Iterator iterator = fontTargets.iterator();
			LayoutContext p = null;
			while (iterator.hasNext()) {
				p = (LayoutContext) iterator.next();
				if (p.paint == null)
					continue;
				else
					FontFactory.resetFontFamily(p); // 重置字体
			}
		}
	}

	public void applyFontBase() {
		if (fontTargets != null) {
			Iterator iterator = fontTargets.iterator();
			LayoutContext p = null;
			while (iterator.hasNext()) {
				p = (LayoutContext) iterator.next();
				if (p.paint == null)
					continue;
				else
					FontFactory.resetFontBase(p); // 重置字体基准
			}
		}
	}

	/**
	 * Reapplies each paint's stored color and then clears colorDirty. isColorDirty reads false
	 * afterwards even when fontTargets is null.
	 */
	public void refreshFontTargets() {
		if (fontTargets != null) {
			Iterator iterator = fontTargets.iterator();
			LayoutContext p = null;
			while (iterator.hasNext()) {
				p = (LayoutContext) iterator.next();
				if (p.paint == null)
					continue;
				else
					p.paint.setColor(p.paint.color); // 重新应用颜色
			}
		}
		colorDirty = false;
	}

	/**
	 * Synchronized only against other synchronized calls on this model. The list and map end up
	 * null, not just empty.
	 */
	public synchronized void clearElements() {
		if (elements != null) {
			elements.clear();
			elements = null;
		}
		if (elementLayouts != null) {
			elementLayouts.clear();
			elementLayouts = null;
		}
	}

	@Override
	public void clear() {
		clearElements();
		if (htmlImages != null) {
			htmlImages.clear();
			htmlImages = null;
		}
		if (elementPositions != null)
			elementPositions.clear();
		elementPositions = null;
	}

	public void clearPositions() {
		if (elementPositions != null)
			elementPositions.clear();
	}

	@Override
	public void addHtmlImage(ImageElement2 image) {
		if (image != null)
			htmlImages.add(image);
	}

	@Override
	public void addCommonImage(Image image) {
		if (image != null)
			commonImages.add(image);
	}

	/**
	 * Setting the flag marks every element uninitialized so each one is rebuilt. Clearing the flag
	 * does not touch the elements.
	 */
	@Override
	public void setIsDirty(boolean isDirty) {
		this.dirty = isDirty;
		if (isDirty) {
			if (elements != null) {
				Iterator i = elements.iterator();
				TtsElement element = null;
				while (i.hasNext()) {
					element = (TtsElement) i.next();
					element.setInitialized(false);
				}
			}
		}
	}
}
