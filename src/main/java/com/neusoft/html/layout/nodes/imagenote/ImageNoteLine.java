/*
 * Lays out a row of image-note children. layoutChild places each new block after the content width
 * already used, addFloat appends float blocks below earlier content, and pickEdgeChild stages an
 * edge child and records the row's used width and tallest non-floating child. applyStage
 * recomputes the tallest child, derives the row's offset and content length, and sizes the box.
 * When setFloatMode has set a mode and page flow is not done, applyStage also shifts the children
 * to center the row horizontally and align it vertically.
 */
package com.neusoft.html.layout.nodes.imagenote;

import android.graphics.RectF;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.Iterator;

public class ImageNoteLine extends ImageNoteContainer {
	
	/**
	 * Height of the tallest non-floating child. applyStage resets it and pickEdgeChild raises it.
	 */
	private float maxChildHeight = 0;
	private Align floatMode = null;
	/**
	 * Width from the content-left edge to the right edge of the latest placed child. applyStage
	 * turns it into the horizontal centering shift.
	 */
	private float remainingWidth = 0;

	public ImageNoteLine(BlockLayoutNode parent,LayoutBox box, int lineIndex, int pos) {
		super(parent, box, lineIndex, pos);
		
	}
	
	@Override
	public LayoutItem pickEdgeChild(HtmlPage page,boolean first,boolean last){
		if(children == null || children.size() <= 0){
			return null;
		}
		int num = children.size();
		LayoutItem item;
		// When reversed, the last child is the edge child; otherwise the first is.
		if(reversed){
			item = children.get(num -1);
		} else {
			item = children.get(0);
		}
		LayoutBox itemBox = item.getBox();
		if(itemBox != null){
			// Only an unstaged child is promoted to STAGE1. A NORMAL float block that is also last
			// switches to LEFT unless the width is fixed.
			if(first && LayoutStage.NONE == itemBox.stage){
				if(item instanceof FloatBlock){
					if(itemBox.displayMode == Align.NORMAL && last && !fixedWidth){
						itemBox.displayMode = Align.LEFT;
					}
				} else if(item instanceof BlockLayoutNode){
					((BlockLayoutNode) item).pickEdgeChild(page, first,last);
				}
				item.applyStage(page, itemBox, LayoutStage.STAGE1, item.getPaint());
			}
			// lastPlacedChild stops the same child from being measured twice.
			if(item != lastPlacedChild && itemBox.stage != LayoutStage.NONE){
				if(!item.isFloating()){
					float itemHeight = itemBox.getHeight();
					if(maxChildHeight < itemHeight){
						maxChildHeight = itemHeight;
					}
					// For example, box.x=10 with 5 of left margin, border and padding, and a child
					// at x=40 with width 60, gives 100-15=85 as the row's content width.
					float itemWidth = itemBox.x + itemBox.getWidth() - (box.x + box.marginLeft + box.borderLeft + box.paddingLeft);
					remainingWidth = itemWidth;
					box.setContentWidth(itemWidth);
					box.setContentHeight(maxChildHeight);
				}
				lastPlacedChild = item;
			}
		}
		return item;
	}
	
	@Override
	public void addFloat(HtmlPage page, LayoutBox parentBox, LayoutContext context, LayoutItem node, FloatBlock pfb,
			LayoutBox pflbox, boolean normal){
		float fontScaleValue = context.getFontScale().floatValue;
		float leftMargin = box.x + box.marginLeft + box.borderLeft + box.paddingLeft;
		float top = box.y;
		int cnum;
		boolean ofbn = false;
		if(children != null && (cnum = children.size()) > 0){
			LayoutItem cn = children.get(cnum - 1);
			// With earlier children, the float goes below everything so far: the parent's content
			// top plus its contentHeight.
			top = parentBox.y + parentBox.marginTop + parentBox.borderTop + parentBox.paddingTop + parentBox.contentHeight;
			if(!(cn instanceof FloatBlock)){
				ofbn = true;
			}
		} else {
			cnum = 0;
			//if there is no a valid margin,add some space at first.
			if(margin == null && box.info.getBox().contentHeight > 0){
				FontSizeProperty fsp = paint.getFontSize();
				float baseLine = fsp.getFloatValue() * fontScaleValue;
				margin = new Spacing(true);
				margin.set(0,baseLine,0,0);
				this.box.setMargin(margin.left,margin.top,margin.right,margin.bottom);
			}
			// When isBeforeStart is false for pfb's offset, any top margin is cleared again.
			if(!isBeforeStart(pfb.getOffset()) && margin != null){
				this.box.setMarginTop(0);
				margin.top = 0;
			}
			ofbn = true;
		}
		if(cnum == 0){
			top += (this.box.marginTop + this.box.borderTop + this.box.paddingTop);
		}
		// Indentation applies only when the previous child is not a float block and the float is
		// not normal.
		if(indentFirst && ofbn && !normal){
			pfb.marginOffset = context.getIndent().floatValue*fontScale;
		}
		float lineHeightValue = context.getLineHeight().floatValue;
		// With scale 1 and line height 1.5 this gives 0.5; negative results clamp to 0.
		float minSpacing = (context.getFontScale().floatValue * lineHeightValue - 1) * fontScaleValue;
		if(minSpacing < 0)minSpacing = 0;
		// extraHeight acts as the row width here. An inverted or negative width is forced to 0.01
		// so later width math stays positive.
		float rightBoundary = this.box.x + this.box.extraHeight;
		float rw = this.box.extraHeight - this.box.marginLeft - this.box.marginRight - this.box.borderLeft - this.box.borderRight - this.box.paddingLeft - this.box.paddingRight;
		if (leftMargin > rightBoundary) {
			leftMargin = rightBoundary - 0.01f;
			rw = 0.01f;
		} else if (rw < 0) {
			rw = 0.01f;
		}
		RectF leftFloat;
		float rightMargin;
		// Only floating rows, or rows with parent2, look for float space. The indents record how
		// much the found space is narrowed on each side.
		if(isFloating() || parent2 != null){
			rightMargin = leftMargin + rw;
			leftFloat = findFloatSpace(leftMargin,rightMargin,top,0,true);
			if(leftFloat != null){
				this.box.contentHeight += leftFloat.top - top;
				top = leftFloat.top;
				pfb.leftIndent = leftFloat.left - leftMargin;
				pfb.rightIndent = rightMargin - leftFloat.right;
			}
		}
		pflbox.setDisplayMode(this.floatType);
		pflbox.setExtraHeight(rw);//block width
		pflbox.setX(leftMargin);//block left margin
		pflbox.setY(top);
		pflbox.setMarginBottom(minSpacing);
		pfb.setPaint(context);
		children.add(pfb);
		// On a full page past breakY, input is enabled and the bottom margin dropped, except for
		// the two image-note kinds.
		if(page.isPageFull() && top > page.breakY){
			if(displayMode != ElementKind.IMAGE_NOTE_CONTENT
					&& displayMode != ElementKind.NEW_IMAGE_NOTE){
				page.setInputEnabled(true);
				pflbox.setMarginBottom(0);
			}
		}
	}

	@Override
	public void applyStage(HtmlPage page,LayoutBox lbox, LayoutStage stage,LayoutContext context) {
		LayoutItem fb;
		float top = 0;
		maxChildHeight = 0;
		LayoutItem foreNode = null;
		if (lbox != null && children != null && children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				fb = children.get(i);
				LayoutBox flbox = fb.getBox();
				// Children without a box are removed. The i-- keeps the index on the element that
				// shifted into this slot.
				if(flbox == null){
					children.remove(fb);
					i--;
					continue;
				}
				if(foreNode == null){
					foreNode = fb;
					// The row's top comes from the first valid child's y minus its spacing.
					top = flbox.y - flbox.spacing;
				}
				if(!fb.isFloating()){
					float height = flbox.getHeight();
					if (maxChildHeight < height) {
						maxChildHeight = height;
					}
				}
			}
			if (children.size() > 0) {
				fb = children.get(children.size() - 1);
				// Without a valid lineIndex/pos, offset and length span from the first child's
				// offset to the last child's end. Otherwise lineIndex and pos are used directly, a
				// lone child is centered, and a last float block ending before pos shows its note.
				if(lineIndex < 0 || pos <= 0){
					setOffset(foreNode.getOffset());
					contentEnd = fb.getOffset() + fb.getContentLength()
							- offset;
					setContentLength(contentEnd);
				} else {
					if(children.size() == 1){
						LayoutBox flbox = fb.getBox();
						if(flbox != null){
							flbox.setDisplayMode(Align.CENTER);
						}
					}
					setOffset(lineIndex);
					setContentLength(pos);
					contentEnd = fb.getOffset() + fb.getContentLength()
							- offset;
					if(contentEnd < pos && fb instanceof FloatBlock){
						((FloatBlock) fb).setShowNote(true);
					}
				}
				// A row starting after lineIndex loses its top margin, and one ending before
				// lineIndex+pos loses its bottom margin and title.
				if(offset > lineIndex){
					if(margin != null){
						lbox.setMarginTop(0);
						margin.top = 0;
					}
				}
				if(offset + contentLength < lineIndex + pos){
					if(margin != null){
						margin.bottom = 0;
					}
					lbox.setMarginBottom(0);
					if(titleDrawable != null){
						titleDrawable = null;
					}
				}
				lbox.setContentWidth(this.box.extraHeight - lbox.marginLeft - lbox.marginRight - lbox.borderLeft - lbox.borderRight
						- lbox.paddingLeft - lbox.paddingRight);
				// This places the content top exactly at the first child's top.
				lbox.setY(top - lbox.paddingTop - lbox.borderTop - lbox.marginTop);
				float contentHeight = maxChildHeight;
				// An empty row keeps no vertical margins.
				if(contentHeight == 0){
					this.box.marginBottom = 0;
					this.box.marginTop = 0;
				}
				lbox.setContentHeight(contentHeight);
				// Alignment runs only when the stage changes, so repeated calls for the same stage
				// don't shift the children again.
				if(lbox.stage != stage){
					if(this.box != null && floatMode != null && !page.flowDone){
						if(children != null && children.size() > 0){
							// For example, contentWidth 300 and remainingWidth 240 shift every
							// child right by 30.
							float lineRemainingWidth = (this.box.getContentWidth() - remainingWidth)/2;
							if(lineRemainingWidth < 0){
								lineRemainingWidth = 0;
							}
							LayoutItem item;
							if(floatMode == Align.CENTER){
								Iterator<LayoutItem> it = children.iterator();
								for(;it.hasNext();){
									item = it.next();
									// A 60-high child in a 100-high row moves down 20. Shifts of
									// 0.1 or less are skipped.
									float hk = (contentHeight - item.getBox().getHeight())/2;
									if(Math.abs(lineRemainingWidth) > 0.1f || Math.abs(hk) > 0.1f){
										item.shift(lineRemainingWidth, hk);
									}
								}
							} else if(floatMode == Align.BOTTOM){
								Iterator<LayoutItem> it = children.iterator();
								for(;it.hasNext();){
									item = it.next();
									float hk = contentHeight - item.getBox().getHeight();
									if(Math.abs(lineRemainingWidth) > 0.1f || Math.abs(hk) > 0.1f){
										item.shift(lineRemainingWidth, hk);
									}
								}
							} else {
								Iterator<LayoutItem> it = children.iterator();
								for(;it.hasNext();){
									item = it.next();
									if(Math.abs(lineRemainingWidth) > 0.1f){
										item.shift(lineRemainingWidth, 0);
									}
								}
							}
						}
					}
					// A floating row registers itself as a region with its enclosing block.
					if(isFloating()){
						lbox.info.addRegion(display, this, lbox);
					}
				}
				lbox.stage = stage;
				return;
			}
		}
		clear();
	}

	public void setFloatMode(Align floatMode) {
		this.floatMode = floatMode;
	}
	
	
	@Override
	public void layoutChild(HtmlPage page, BlockLayoutNode node, LayoutBox lbox,
			int nodeOffset) {
		float pwidth;
		float minlw;
		float minrw;
		// Children inherit the row's floatType and use the default scale.
		node.floatType = floatType;
		node.fontScale = HtmlConfig.defaultScale;
		containerNode = null;
		// A gap of 2% of the row width goes before each child except the first.
		pwidth = 0.02f * this.box.extraHeight;
		if(children.size() == 0){
			// The first child clears or creates the top margin, as addFloat does.
			if(!isBeforeStart(nodeOffset)){
				if(margin != null){
					this.box.setMarginTop(0);
					margin.top = 0;
				}
			} else if(margin == null){
				// The font-size margin is added only when this line is not its block's first child.
				if(!this.box.info.isFirstChild(this)){
					FontSizeProperty fsp = paint.getFontSize();
					float baseLine = fsp.getFloatValue() * fontScale;
					margin = new Spacing(true);
					margin.set(0,baseLine,0,0);
					this.box.setMargin(margin.left,margin.top,margin.right,margin.bottom);
				}
			}
			pwidth = 0;
		}
		children.add(node);
		this.box.contentWidth += pwidth;
		float childx = this.box.x
			+ this.box.marginLeft
			+ this.box.borderLeft
			+ this.box.paddingLeft
			+ this.box.getContentWidth();//add width to determine the next child's left offset.
		float childy = this.box.y
			+ this.box.marginTop
			+ this.box.borderTop
			+ this.box.paddingTop;
		float right = this.box.extraHeight 
			- this.box.marginLeft 
			- this.box.marginRight 
			- this.box.borderLeft 
			- this.box.borderRight 
			- this.box.paddingLeft 
			- this.box.paddingRight;//The valid maximum width of the node.
		// minlw is the width still free in the row. When nothing is left, the image_note_width
		// resource size is used instead.
		minlw = right - this.box.getContentWidth();
		minrw = Resource.getSize("image_note_width");
		lbox.setX(childx);
		lbox.setY(childy);
		float childw = right;
		// extraWidth acts as the available height, mirroring extraHeight as width.
		float childh = this.box.extraWidth - this.box.marginTop - this.box.marginBottom - this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom;
		if(childw <= 0){
			childw = 1;
		}
		if(minlw <= 0){
			minlw = minrw;
		}
		// fitBox receives the full inner width, the remaining width as the minimum, and the inner
		// height for both height arguments.
		node.fitBox(lbox, childw, minlw, childh, childh);
	}

}
