/*
 * Lays out a block of inline content beside left and right floats, and places those floats in free
 * space reported by the enclosing block layout node (box.info). Floats arrive through addFloat.
 * While no owner content box is set, each float is placed at once, which can move this block down
 * and narrow it through leftIndent and rightIndent. After that, floats are queued and placed by
 * applyStage through placePendingFloats. Inline content comes from addInlineChild, addLineBox,
 * addChildren or setChildren, which record running widths and the owner box. fitLines and layout
 * decide what fits above a page limit, and rebuild draws the line text and can add a note icon
 * with an ellipsis.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.PlaceholderWidget;
import com.neusoft.html.view.region.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatBlock extends BaseLayoutNode {

	/**
	 * Single character placed after the last kept child when the note icon is shown; its measured
	 * width reserves room at the right edge.
	 */
	private static final String ELLIPSIS = "\u2026";

	/**
	 * Set by updateFloatPosition when floatTop still equals the indented left start.
	 */
	private boolean atFloatEdge;

	/**
	 * Horizontal position computed by updateFloatPosition; addLineBox uses it as the x of each
	 * newly added content box.
	 */
	public float floatTop;

	/**
	 * Largest maxWidth passed to addLineBox, addChildren or setChildren; applyStage copies it into
	 * leading and rebuild subtracts it when placing the note icon.
	 */
	private float maxWidth;

	/**
	 * Extra horizontal offset added by updateFloatPosition; addFloat resets it to zero when
	 * resetMargin is set.
	 */
	public float marginOffset;

	/**
	 * Room taken by floats on the left, measured from box.x and refreshed from each findFloatSpace
	 * result.
	 */
	public float leftIndent;

	/**
	 * Room taken by floats on the right, measured back from box.x + box.extraHeight.
	 */
	public float rightIndent;

	/**
	 * Set once any left or right float is added; makes fitLines test children one by one and
	 * getVisibleChildren filter out floating nodes.
	 */
	public boolean inFloatMode;

	/**
	 * Set by every add and set method; while set, a downward move in addFloat is also added to
	 * box.spacing.
	 */
	public boolean needsLayout;

	/**
	 * Running maximum of widths given to the add methods; applyStage derives contentHeight from it
	 * and rebuild adds it to fbox.y for the text baseline.
	 */
	private float contentMinWidth;

	/**
	 * Largest width seen for a float type 1 line box in addLineBox.
	 */
	private float leftWidth;

	/**
	 * Largest width seen for a float type 2 line box in addLineBox.
	 */
	private float rightWidth;

	private LineBox leftFloat;

	private LineBox rightFloat;

	/**
	 * Content box from the latest add call. While it is null, addFloat places floats at once and
	 * fitWidth may move the block. Once it is set, floats are queued.
	 */
	private LayoutBox ownerBox;

	/**
	 * Floats added after ownerBox was set; placePendingFloats places them during applyStage and
	 * then drops the list.
	 */
	private List pendingFloats;

	/**
	 * Every left or right float added, returned by getFloats and dropped by clear.
	 */
	private List floatNodes;

	/**
	 * When set, rebuild adds a note icon widget and an ellipsis at the right end of the line.
	 */
	private boolean showNote;

	private PlaceholderWidget noteWidget;

	private CharNode ellipsis;

	/**
	 * Set by addLineBox; makes collectOverlays expand LineBox children into their own overlays.
	 */
	private boolean nested;

	/**
	 * When set, collectOverlays yields an empty list and getCharacters an empty cache.
	 */
	private boolean detached;

	/**
	 * Takes only the layout box and the starting character offset. ownerBox starts null, so the
	 * first floats are placed immediately by addFloat.
	 */
	public FloatBlock(final LayoutBox box, final int offset) {
		atFloatEdge = false;
		floatTop = 0;
		maxWidth = 0;
		marginOffset = 0;
		leftIndent = 0;
		rightIndent = 0;
		inFloatMode = false;
		needsLayout = false;
		contentMinWidth = 0;
		leftWidth = 0;
		rightWidth = 0;
		showNote = false;
		noteWidget = null;
		ellipsis = null;
		nested = false;
		detached = false;

		this.box = box;
		this.offset = offset;
	}

	/**
	 * Asks each ImageWidget child to resize to the height between topY and bottomY, for example
	 * 100 to 340 gives 240. If any image accepts, the stage is reapplied once. setPosition also
	 * moves the box top to topY.
	 */
	private void adjustFloatRange(final float topY, final float bottomY,
			final boolean setPosition) {
		if (box == null) {
			return;
		}
		boolean resized = false;
		final float adjustment = bottomY - topY;

		for (final Iterator iterator = getChildList().iterator(); iterator
				.hasNext();) {
			final BoxListener node = (BoxListener) iterator.next();
			// resize is still called on every image after one succeeds, because the flag test
			// comes last.
			if ((node instanceof ImageWidget)
					&& ((ImageWidget) node).resize(adjustment) && !resized) {
				resized = true;
			}
		}

		if (setPosition) {
			box.setY(topY);
		}

		if (resized) {
			// applyStage recomputes offsets and widths from the resized children and places any
			// queued floats.
			applyStage(box.domNode, box, LayoutStage.STAGE1, null);
		}
	}

	/**
	 * Places floats queued after ownerBox was set, starting at the bottom of this block. When
	 * floats narrow the block, findFloatSpace supplies a free rectangle, and the move down is
	 * added to the parent's contentHeight. Without one, a left float goes to box.x and a right
	 * float ends at box.x + extraHeight. Each float is registered as a region so later floats
	 * avoid it.
	 */
	private void placePendingFloats() {
		if (pendingFloats == null) {
			return;
		}

		final BlockLayoutNode stage = box.info;
		final LayoutBox parentBox = stage.getBox();
		float currentFloatX = 0;
		float currentFloatY = box.y + box.getHeight();
		final float minX = box.x + box.extraHeight;

		for (final Iterator iterator = pendingFloats.iterator(); iterator
				.hasNext();) {
			final BoxListener node = (BoxListener) iterator.next();
			final Align display = node.getDisplay();
			final LayoutBox nodeBox = node.getBox();
			currentFloatX = nodeBox.getWidth();

			RectF currentFloatPosition = null;
			if ((leftIndent != 0) || (rightIndent != 0)) {
				currentFloatPosition = stage.findFloatSpace(box.x, minX,
						currentFloatY, currentFloatX, true);
			}

			float finalFloatX = currentFloatX;
			float finalFloatY = currentFloatY;

			if (currentFloatPosition != null) {
				final float displacement = currentFloatPosition.top
						- currentFloatY;
				// currentFloatY carries over between iterations, so the next float searches from
				// this float's top rather than the block bottom.
				currentFloatY += displacement;
				parentBox.contentHeight += displacement;
				// For a free space from 20 to 300 and a float 80 wide, a right float gets x 220
				// and a left float x 20.
				finalFloatX = display == Align.FLOAT_RIGHT ? currentFloatPosition.right
						- currentFloatX
						: currentFloatPosition.left;
				finalFloatY = currentFloatY;
			} else {
				if (display == Align.FLOAT_RIGHT) {
					finalFloatX = minX - currentFloatX;
				} else {
					finalFloatX = box.x;
				}
				finalFloatY = currentFloatY;
			}

			final float floatXOffset = finalFloatX - nodeBox.x;
			final float floatYOffset = finalFloatY - nodeBox.y;

			// Moves under 0.1 in both axes are skipped to avoid shifting a float for rounding
			// noise.
			if ((Math.abs(floatXOffset) > 0.1F) || (Math.abs(floatYOffset) > 0.1F)) {
				node.shift(floatXOffset, floatYOffset);
			}

			stage.addRegion(display, node, nodeBox);
		}

		// Dropped so a later applyStage does not place the same floats again.
		pendingFloats.clear();
		pendingFloats = null;
	}

	@Override
	public List collectOverlays() {
		// The list is built once and cached. Nested blocks expand LineBox children into their
		// overlays, other blocks add children as they are, and a detached block keeps the cache
		// empty.
		if (overlayCache == null) {
			overlayCache = new ArrayList();

			if ((!detached) && (children != null)) {
				if (nested) {
					for (final Iterator iterator = children.iterator(); iterator
							.hasNext();) {
						final BoxListener obj = (BoxListener) iterator
								.next();
						if ((obj instanceof LineBox)) {
							overlayCache.addAll(obj.collectOverlays());
						} else {
							overlayCache.add(obj);
						}
					}
				} else {
					overlayCache.addAll(children);
				}
			}
		}

		return overlayCache;
	}

	/**
	 * Only a block with children contributes its bottom margin, which is also recorded as spare;
	 * an empty block returns 0.
	 */
	@Override
	public float measureHeight() {
		float result = 0;
		if ((children != null) && (children.size() > 0)) {
			result = box.marginBottom;
			box.setSpare(result);
		}
		return result;
	}

	/**
	 * Returns 0 when the block stays as it is, 1 when it was trimmed to a different character
	 * length, and 2 when nothing fits and the block was cleared, which is also the result without
	 * a box.
	 */
	@Override
	public int fitLines(final HtmlPage domNode, final float remainingHeight,
			boolean flag) {
		if (box != null) {
			if (!inFloatMode) {
				// Without floats the block fits or fails as a whole; flag forces it to be kept.
				if (!(box.y + box.contentHeight > remainingHeight) || flag) {
					return 0;
				}
				contentLength = 0;
			} else {
				// 1: start, 2: after inline content, 3: after a float that followed inline content
				int layoutMode = 1;
				boolean stopped = false;
				int nodeIndex = -1;
				int totalLength = 0;
				// Inline children are all judged by the whole block's bottom. Floats are asked to
				// fit in the height left after bottom padding, border and margin, for example 500
				// - 4 - 1 - 10 = 485.
				final float boxBottom = box.y + box.contentHeight;
				final float childHeight = remainingHeight - box.paddingBottom
						- box.borderBottom - box.marginBottom;

				for (final Iterator itr = children.iterator(); (!stopped)
						&& (itr.hasNext());) {
					final BoxListener node = (BoxListener) itr.next();
					final boolean floating = node.isFloating();
					nodeIndex += 1;

					// Every mode accepts a float only when its own fitLines returns 0, and an
					// inline child only when the block bottom is within the limit or flag is set.
					switch (layoutMode) {
					case 1:
						if (floating) {
							if (node.fitLines(domNode,
									childHeight, flag) != 0) {
								stopped = true;
								continue;
							}
							totalLength += node.getContentLength();
						} else {
							if ((boxBottom > remainingHeight) && (!flag)) {
								stopped = true;
								layoutMode = 2;
								continue;
							}
							totalLength += node.getContentLength();
							layoutMode = 2;
						}
						break;

					case 2:
						if (floating) {
							if (node.fitLines(domNode,
									childHeight, flag) != 0) {
								stopped = true;
								layoutMode = 3;
								continue;
							}
							totalLength += node.getContentLength();
							layoutMode = 3;
						} else {
							if ((boxBottom > remainingHeight) && (!flag)) {
								stopped = true;
								continue;
							}
							totalLength += node.getContentLength();
						}
						break;

					case 3:
						if (floating) {
							if (node.fitLines(domNode,
									childHeight, flag) != 0) {
								stopped = true;
								continue;
							}
							totalLength += node.getContentLength();
						} else {
							if ((boxBottom > remainingHeight) && (!flag)) {
								stopped = true;
								layoutMode = 2;
								continue;
							}
							totalLength += node.getContentLength();
							layoutMode = 2;
						}
						break;

					default:
						continue;
					}
					// flag is cleared after the first accepted child, so only that child can be
					// forced in.
					flag = false;
				}

				if (totalLength != 0) {
					if (stopped) {
						// nodeIndex points at the child that stopped the walk, so subList keeps
						// only the children before it; stopping at index 2 keeps two children.
						children = children.subList(0, nodeIndex);
					}
					// Returns 1 only when the kept length changed, so a repeat call on an already
					// trimmed block returns 0.
					if (contentLength != totalLength) {
						contentLength = totalLength;
						return 1;
					}
					return 0;
				}
				contentLength = totalLength;
			}
			clear();
			return 2;
		}
		return 2;
	}

	/**
	 * Moves the box by the page offsets and, when checkPageBreak is set, tests it against the page
	 * limits. Paged content whose bottom passes bottomMargin has its images resized to the room
	 * left and returns 3 when first on the page; otherwise it is cleared and returns 2. Non-paged
	 * content starting above topMargin follows the same choice, moving its top to topMargin. A
	 * block that fits lays out each child and returns null.
	 */
	@Override
	public LayoutResult layout(final HtmlPage domNode, final float paperOffset,
			final float nextPage, final float topMargin, final float bottomMargin,
			final boolean checkPageBreak, final boolean firstOnPage) {
		if (box == null) {
			// Result 2 still reports the full character range from offset.
			return new LayoutResult(2, offset, offset + contentLength);
		}

		box.moveBy(paperOffset, nextPage);

		final float blockTop = box.y;
		// A box moved to y 700 with content height 150 has bottom 850, which overflows a
		// bottomMargin of 800.
		final float boxBottom = box.getContentHeight() + blockTop;

		LayoutResult result = null;
		if (checkPageBreak) {
			if (domNode.isPaged()) {
				if (boxBottom > bottomMargin) {
					if (firstOnPage) {
						adjustFloatRange(blockTop, bottomMargin, false);
						result = new LayoutResult(3, offset, offset
								+ contentLength);
					} else {
						clear();
						result = new LayoutResult(2, offset, offset
								+ contentLength);
					}
					return result;
				}
			} else if (blockTop < topMargin) {
				if (firstOnPage) {
					adjustFloatRange(topMargin, boxBottom, true);
					result = new LayoutResult(3, offset, offset + contentLength);
				} else {
					clear();
					result = new LayoutResult(2, offset, offset + contentLength);
				}
				return result;
			}
		}

		final List list = getChildList();
		if (list != null) {
			for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
				final BoxListener node = (BoxListener) iterator.next();
				node.layout(domNode, paperOffset, nextPage, topMargin,
						bottomMargin, checkPageBreak, false);
			}
		}
		return null;
	}

	@Override
	public List getCharacters(final boolean translate) {
		// A detached block exposes no characters; its empty list is created once and reused.
		if (detached) {
			if (charCache == null) {
				charCache = new ArrayList();
			}
			return charCache;
		}
		return super.getCharacters(translate);
	}

	/**
	 * Left and right floats are recorded, become children and switch on float mode. Any other
	 * alignment is added as inline content through addInlineChild, with the box height passed as
	 * the width argument.
	 */
	public void addFloat(final Align floatType, final BoxListener item,
			final LayoutBox floatBox, final boolean resetMargin) {
		if ((floatType == Align.FLOAT_LEFT)
				|| (floatType == Align.FLOAT_RIGHT)) {
			if (children == null) {
				children = new ArrayList();
			}

			if (pendingFloats == null) {
				pendingFloats = new ArrayList();
			}

			if (floatNodes == null) {
				floatNodes = new ArrayList();
			}
			floatNodes.add(item);

			// Before ownerBox is set the float is placed now; afterwards it is only queued for
			// placePendingFloats.
			if (ownerBox == null) {
				if (resetMargin) {
					marginOffset = 0.0F;
				}

				final BlockLayoutNode stage = box.info;
				final LayoutBox parentBox = stage.getBox();

				// Width left between floats, taking extraHeight as the block's full width; 600
				// with indents 100 and 50 leaves 450.
				final float contentWidth = box.extraHeight - leftIndent
						- rightIndent;

				final float floatWidth = floatBox.getWidth();

				float currentY = box.y;

				final float rightEdge = box.x + box.extraHeight;
				RectF currentFloatPosition = null;

				// check if we have enough space to fit this float in
				if ((contentWidth < floatWidth)
						&& ((leftIndent != 0) || (rightIndent != 0))) {
					currentFloatPosition = stage.findFloatSpace(box.x,
							rightEdge, currentY, floatWidth, true);
				}

				if (currentFloatPosition != null) {
					// move the block down to the free space
					final float hdelta = currentFloatPosition.top - currentY;

					// After any earlier add call, the move down is also added to box.spacing.
					if (needsLayout) {
						box.spacing += hdelta;
					}

					// The parent grows by the same amount this block moves down.
					parentBox.contentHeight += currentFloatPosition.top
							- box.y;
					box.y = currentFloatPosition.top;

					leftIndent = currentFloatPosition.left - box.x;
					rightIndent = rightEdge - currentFloatPosition.right;
				}

				float finalFloatX;
				if (floatType == Align.FLOAT_RIGHT) {
					// With a right edge of 600, rightIndent 50 and a float 120 wide, the float
					// goes to x 430.
					finalFloatX = (rightEdge - rightIndent - floatWidth);
				} else {
					finalFloatX = (box.x + leftIndent);
				}

				float finalFloatY = box.y;

				// actual float position can now be calculated so adjust position if required
				final float floatXOffset = finalFloatX - floatBox.x;
				final float floatYOffset = finalFloatY - floatBox.y;

				if ((Math.abs(floatXOffset) > 0.1F)
						|| (Math.abs(floatYOffset) > 0.1F)) {
					item.shift(floatXOffset, floatYOffset);
				}

				// The float is registered before the next findFloatSpace query, whose result, when
				// present, updates this block's top and indents.
				stage.addRegion(floatType, item, floatBox);
				currentFloatPosition = stage.findFloatSpace(box.x, rightEdge,
						box.y, 0.0F, false);

				if (currentFloatPosition != null) {
					if (needsLayout) {
						box.spacing += currentFloatPosition.top - box.y;
					}
					parentBox.contentHeight += currentFloatPosition.top
							- box.y;
					box.y = currentFloatPosition.top;
					leftIndent = currentFloatPosition.left - box.x;
					rightIndent = rightEdge - currentFloatPosition.right;
				}
			} else {
				pendingFloats.add(item);
			}

			// Set for both placed and queued floats.
			needsLayout = true;
			inFloatMode = true;
			children.add(item);
		} else {
			final float floatHeight = floatBox.getHeight();
			addInlineChild(item, floatHeight, floatBox);
		}
	}

	/**
	 * Adds a node once, ignoring duplicates, and raises contentMinWidth to width when it is
	 * larger. Making contentBox the owner causes later floats to be queued instead of placed. A
	 * null node changes nothing.
	 */
	public void addInlineChild(final BoxListener node, final float width,
			final LayoutBox contentBox) {
		if (node == null) {
			return;
		}

		if (children == null) {
			children = new ArrayList();
		}

		if (!children.contains(node)) {
			children.add(node);
		}

		if (contentMinWidth <= width) {
			contentMinWidth = width;
		}

		ownerBox = contentBox;
		needsLayout = true;
	}

	/**
	 * Adds a line box once and marks the block nested. On the first add its content box goes to
	 * floatTop and this block's y. Float types 1 and 2 track the widest left or right line box.
	 * Every type raises contentMinWidth, floats by the box width and others by the width argument.
	 */
	public void addLineBox(final LineBox box, final float width,
			final float maxWidth, final LayoutBox contentBox) {
		// Here box is the LineBox argument and this.box is the block's own layout box; any null
		// leaves the block unchanged.
		if ((box == null) || (contentBox == null) || (this.box == null)) {
			return;
		}

		nested = true;
		final int floatType = box.getFloatType();

		if (children == null) {
			children = new ArrayList();
		}

		if (!children.contains(box)) {
			children.add(box);
			box.setParent(this);
			contentBox.setX(floatTop);
			contentBox.setY(this.box.y);
		}

		final float w = box.getWidth();
		switch (floatType) {
		case 1:
			if (leftWidth < width) {
				leftWidth = width;
				leftFloat = box;
			}
			if (contentMinWidth < w) {
				contentMinWidth = w;
			}
			break;

		case 2:
			if (rightWidth < width) {
				rightWidth = width;
				rightFloat = box;
			}
			if (contentMinWidth < w) {
				contentMinWidth = w;
			}
			break;

		default:
			if (contentMinWidth < width) {
				contentMinWidth = width;
			}
		}

		ownerBox = contentBox;
		needsLayout = true;

		if (this.maxWidth < maxWidth) {
			this.maxWidth = maxWidth;
		}
	}

	/**
	 * No relayout work is done; geometry comes from the add methods and applyStage.
	 */
	@Override
	public void relayoutStage(final HtmlPage domNode, final LayoutBox box,
			final LayoutContext ctx, final LayoutItem parentNode,
			final LayoutBox parentBox) {
	}

	@Override
	public void relayoutStageFlagged(final HtmlPage domNode,
			final LayoutBox box, final LayoutContext ctx,
			final LayoutItem parentNode, final LayoutBox parentBox,
			final boolean register) {
	}

	/**
	 * Finishes the block after content is added, and an empty block is cleared. With an owner box,
	 * contentHeight and leading are set from the running widths; without one, marginBottom is
	 * zeroed. It then takes offset and length from the first and last child, sets the content
	 * width, and places any queued floats.
	 */
	@Override
	public void applyStage(final HtmlPage domNode, final LayoutBox box,
			final LayoutStage stage, final LayoutContext ctx) {
		if ((children == null) || (children.size() <= 0)) {
			clear();
			return;
		}

		if (ownerBox != null) {
			float width = contentMinWidth;
			
			// contentMinWidth 20, leftWidth 30 and rightWidth 25 give 30 then 35, because the
			// right excess is measured from contentMinWidth, not from the raised value.
			if (width < leftWidth) {
				width += (leftWidth - width);
			}

			if (contentMinWidth < rightWidth) {
				width += (rightWidth - contentMinWidth);
			}
			
			// box here is the parameter; only the width calculation below reads this.box.
			box.contentHeight = width;
			box.leading = maxWidth;
		} else {
			box.marginBottom = 0;
		}

		box.stage = LayoutStage.STAGE1;

		final BoxListener l1 = (BoxListener) children.get(0);
		final BoxListener l2 = (BoxListener) children.get(children.size() - 1);

		offset = l1.getOffset();
		// A first child at offset 40 and a last child at 55 with length 3 give contentLength 18.
		contentLength = (l2.getOffset() + l2.getContentLength() - offset);

		float w;
		if (ownerBox != null) {
			// Width reaches the owner box's right edge from this block's x; without an owner,
			// leftIndent is used.
			w = (ownerBox.x + ownerBox.getWidth() - this.box.x);
		} else {
			w = leftIndent;
		}

		box.setContentWidth(w);
		placePendingFloats();
	}

	/**
	 * Appends all nodes without a duplicate check, and updates contentMinWidth, maxWidth and the
	 * owner box in the same way as the other add methods.
	 */
	public void addChildren(final List nodes, final float minWidth,
			final float rightWidth, final float maxWidth,
			final LayoutBox contentBox) {
		if (children == null) {
			children = new ArrayList();
		}

		if (nodes != null) {
			children.addAll(nodes);
		}

		if (contentMinWidth < minWidth) {
			contentMinWidth = minWidth;
		}

		if (this.maxWidth < maxWidth) {
			this.maxWidth = maxWidth;
		}

		ownerBox = contentBox;
		needsLayout = true;
	}

	/**
	 * When floats narrow the block, no owner is set and a line of lineWidth does not fit, the
	 * block moves down to a wide enough gap. It returns true only when it moved. With width 600,
	 * indents 200 and 0, and lineWidth 450, 450 exceeds 400, so a gap is searched.
	 */
	public boolean fitWidth(final float lineWidth) {
		final float contentWidth = box.extraHeight;

		if ((ownerBox == null) && ((leftIndent != 0) || (rightIndent != 0))
				&& !(lineWidth <= (contentWidth - leftIndent - rightIndent))) {
			final BlockLayoutNode stage = box.info;
			final LayoutBox parentBox = stage.getBox();
			final float left = box.x;
			final float right = box.x + contentWidth;
			final RectF textSpace = stage.findFloatSpace(left, right, box.y,
					lineWidth, true);

			if (textSpace != null) {
				parentBox.contentHeight += (textSpace.top - box.y);
				box.y = textSpace.top;
				leftIndent = (textSpace.left - box.x);
				rightIndent = (right - textSpace.right);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean attachBox(final HtmlPage domNode, final LayoutBox contentBox,
			final LayoutContext ctx) {
		// Reports success without attaching anything.
		return true;
	}

	/**
	 * Only a negative shift has an effect: it shrinks the content height, and a first ImageWidget
	 * child is resized to the new height.
	 */
	void shiftFloats(final float shift) {
		if (shift < 0.0D) {
			final int count = children.size();
			box.setContentHeight(box.getContentHeight() + shift);

			if (count < 1) {
				return; // nothing to shift
			}

			final BoxListener first = (BoxListener) children.get(0);
			if ((first instanceof ImageWidget)) {
				((ImageWidget) first).resize(box.getContentHeight());
			}
		}
	}

	/**
	 * Builds the line label from all children's characters and draws the text at a baseline under
	 * fbox's top margin. When showNote is set, it adds a clickable note icon at the right edge,
	 * with an ellipsis after the last child that still fits before the icon.
	 */
	@Override
	public void rebuild(final HtmlPage domNode, final LayoutBox fbox,
			final LayoutContext ctx) {
		if ((children == null) || (children.size() <= 0)) {
			return;
		}

		float contentW;
		if (ownerBox != null) {
			contentW = (ownerBox.x + ownerBox.getWidth() - box.x);
		} else {
			contentW = leftIndent;
		}

		// build up a string of any characters in the given line
		final StringBuilder buf = new StringBuilder();
		boolean strip = true;

		// Walking backwards finds trailing spaces first: each space CharNode gets zero width until
		// the first other character, and every character still goes into the label.
		for (int i = children.size() - 1; i >= 0; --i) {
			final BoxListener node = (BoxListener) children.get(i);
			final LayoutBox cbox = node.getBox();

			if (cbox != null) {
				final char ch = cbox.getCharacter();
				buf.insert(0, ch);

				if (strip) {
					if (TextDrawer.isSpaceChar(ch)
							&& ((node instanceof CharNode))) {
						// ignore any spaces at the end of the line
						cbox.setContentWidth(0.0F);
					} else {
						strip = false;
					}
				}
			}
		}

		final String text = new String(buf);
		fbox.setLabel(text);

		// The baseline uses the larger of contentMinWidth and leftWidth; fbox.y 100, marginTop 8
		// and 20 give 128.
		float base = fbox.y + fbox.marginTop + contentMinWidth;

		if (contentMinWidth < leftWidth) {
			base = fbox.y + fbox.marginTop + leftWidth;
		}

		fbox.setContentWidth(contentW);
		TextDrawer.drawText(domNode, this, fbox, text, box.getContentHeight(),
				base);
		final BoxListener first = (BoxListener) children.get(0);
		// The offset is reset to the first child's offset after drawing.
		setOffset(first.getOffset());

		if (showNote) {
			final LayoutBox noteBox = new LayoutBox(domNode);
			noteWidget = new PlaceholderWidget(noteBox, domNode);
			noteWidget.setListener(new NoteClickListener(this, domNode, fbox,
					noteBox));
			noteWidget.setPlaceholderColor(Resource
					.getDrawable("image_note"));
			final float noteW = Resource
					.getSize("image_note_width");
			final float noteH = Resource
					.getSize("image_note_height");
			// The icon's width goes into extraHeight, which this class reads as a width when
			// computing right edges.
			noteBox.setExtraHeight(noteW);
			noteBox.setExtraWidth(noteH);

			// Right-aligns the icon against fbox's right edge.
			noteBox.setX(fbox.x + fbox.extraHeight - noteBox.extraHeight);
			noteBox.setY(base - noteH - maxWidth);
			final AntiAliasedPaint textPaint = FontFactory
					.createPaintNoneTypeface(domNode, paint);
			final float ellipsisW = textPaint.measureText(ELLIPSIS);
			final Paint.FontMetrics metrics = textPaint.getFontMetrics();
			final float metric = metrics.descent;
			final float fontH = metric - metrics.top;
			// fontH spans from the top metric down to the descent, and fontM is the part of it
			// above the baseline.
			final float fontM = fontH - metric;
			// The ellipsis must start before this x so that it and the icon stay inside the right
			// indent; a right edge of 600 with rightIndent 0, icon 24 and ellipsis 12 gives 564.
			final float cutoff = fbox.x + fbox.extraHeight - rightIndent
					- (noteBox.extraHeight + ellipsisW);

			// drop trailing children that would overlap the ellipsis and note icon
			for (int i = children.size() - 1; i > 0; --i) {
				final BoxListener node = (BoxListener) children.get(i);
				final LayoutBox cbox = node.getBox();
				// Index 0 is never removed, so at least the first child stays.
				if (!(cbox.x + cbox.getWidth() >= cutoff)) {
					break;
				}
				children.remove(node);
			}

			// The ellipsis takes the character offset just after the last kept child and starts at
			// that child's right edge.
			int off = offset + contentLength;
			float right = 0;
			LayoutBox lastBox = null;

			if (children.size() > 0) {
				final BoxListener node = (BoxListener) children.get(children
						.size() - 1);
				lastBox = node.getBox();
				off = node.getOffset() + node.getContentLength();
				right = lastBox.x + lastBox.getWidth();
			} else {
				right = cutoff;
			}

			// create the ellipsis box
			final float ellipsisY = base - fbox.leading - fontH + metric;
			final LayoutBox ellipsisBox = new LayoutBox(ELLIPSIS.charAt(0),
					right, ellipsisW, fontH, metric, ellipsisY);
			ellipsis = new CharNode(ellipsisBox, off, ELLIPSIS.charAt(0),
					fontM, textPaint);
			ellipsisBox.item = ellipsis;

			final HtmlConfig config = HtmlConfig.getInstance();
			config.relayout(domNode, noteWidget, LayoutStage.STAGE2,
					paint);
			// This clip is what NoteClickListener later passes to showImageNote.
			final Rectangle clip = new Rectangle(noteBox.x, noteBox.y,
					noteBox.x + noteBox.getWidth(), noteBox.y
							+ noteBox.getHeight());
			noteBox.setClip(clip);
			domNode.addTouchWidget(noteWidget);
		}
		super.rebuild(domNode, fbox, ctx);
	}

	public void setChildren(final List nodes, final float minWidth,
			final float rightWidth, final float maxWidth,
			final LayoutBox contentBox) {
		children = nodes;

		if (contentMinWidth < minWidth) {
			contentMinWidth = minWidth;
		}

		if (this.maxWidth < maxWidth) {
			this.maxWidth = maxWidth;
		}

		ownerBox = contentBox;
		needsLayout = true;
	}

	public void setShowNote(final boolean showNote) {
		this.showNote = showNote;
	}

	public void setDetached(final boolean detached) {
		this.detached = detached;
	}

	/**
	 * Besides the base clear, drops queued and recorded floats, so getFloats returns null
	 * afterwards.
	 */
	@Override
	public void clear() {
		super.clear();
		if (pendingFloats != null) {
			pendingFloats.clear();
			pendingFloats = null;
		}
		if (floatNodes != null) {
			floatNodes.clear();
			floatNodes = null;
		}
	}

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, whatever its children.
		return false;
	}

	@Override
	public void draw(final Canvas canvas) {
		// The note icon and ellipsis are drawn after the base content, so they paint over it.
		super.draw(canvas);
		if (noteWidget != null) {
			noteWidget.draw(canvas);
		}
		if (ellipsis != null) {
			ellipsis.draw(canvas);
		}
	}

	/**
	 * Sets floatTop to the indented left start, or to the owner box's x plus content width when an
	 * owner exists. atFloatEdge records whether the result still equals the indented start; box.x
	 * 10, leftIndent 40 and marginOffset 0 give 50.
	 */
	public void updateFloatPosition() {
		atFloatEdge = false;
		floatTop = (box.x + leftIndent + marginOffset);

		if (ownerBox != null) {
			floatTop = (ownerBox.x + ownerBox.contentWidth);
		}

		if (floatTop == box.x + leftIndent + marginOffset) {
			atFloatEdge = true;
		}
	}

	public boolean isAtFloatEdge() {
		return atFloatEdge;
	}

	public boolean hasNoOwner() {
		return ownerBox == null;
	}

	/**
	 * Outside float mode returns the child list itself; in float mode returns a new list without
	 * floating nodes.
	 */
	public List getVisibleChildren() {
		if ((!inFloatMode) || (children == null)) {
			return children;
		}

		final List visibleChildren = new ArrayList();
		for (final Iterator itr = children.iterator(); itr.hasNext();) {
			final BoxListener node = (BoxListener) itr.next();
			if (!node.isFloating()) {
				visibleChildren.add(node);
			}
		}
		return visibleChildren;
	}

	public List getFloats() {
		return floatNodes;
	}

	public boolean isDetached() {
		return detached;
	}

	/**
	 * Uses the content height of the last CharNode child, truncated to int. It falls back to the
	 * paint's descent minus ascent when there is no such child or its height is zero.
	 */
	public int getFontHeight() {
		int fontHeight = 0;
		final List children = getChildren();

		if ((children != null) && (children.size() > 0)) {
			for (int i = children.size() - 1; i >= 0; --i) {
				final BoxListener child = (BoxListener) children.get(i);
				if ((child instanceof CharNode)) {
					final LayoutBox cbox = child.getBox();
					fontHeight = (int) cbox.getContentHeight();
					break;
				}
			}
		}

		if (fontHeight == 0) {
			final Paint pt = getPaint().paint;
			if (pt != null) {
				final Paint.FontMetrics fm = pt.getFontMetrics();
				fontHeight = (int) (fm.descent - fm.ascent);
			}
		}
		return fontHeight;
	}
}
