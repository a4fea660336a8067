/*
 * Lays out one block-level element as a node holding an ordered list of child layout items.
 * Children are stacked inside the box's content area, which is the box x/y plus margin, border and
 * padding; the box's extraHeight serves as the block's horizontal extent. layoutChild, attachTo
 * and addFloat append a child and place its box under the current content. layout, pickEdgeChild
 * and fitLines lay out, trim and measure children, and applyStage recomputes the block's text
 * range, position and height from what remains. rebuild then emits outline, border, title,
 * background and annotation fragments. lineIndex and pos give the block's source range; top and
 * bottom margins are zeroed when the block's start or end falls outside the shown content.
 */
package com.neusoft.html.layout.nodes;

import android.graphics.RectF;

import com.neusoft.b.b.pages.TextRunNode;
import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.elements.support.border.BorderDrawable;
import com.neusoft.html.elements.support.border.BorderSpec;
import com.neusoft.html.elements.support.drawable.BackgroundImage;
import com.neusoft.html.elements.support.drawable.BorderDecoration;
import com.neusoft.html.elements.support.drawable.RoundRectShape;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.ImageResource;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.view.annotion.ShapeProvider;
import com.neusoft.html.view.region.FloatRegion;
import com.neusoft.reader.page.CharacterInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockLayoutNode extends BaseLayoutNode {
	
	/**
	 * Records the given node as parent2, which addRegion and findFloatSpace use when this node is
	 * not floating.
	 */
	public BlockLayoutNode(BlockLayoutNode info,LayoutBox box){
		super(box);
		this.parent2 = info;
	}
	/**
	 * Also stores idx as lineIndex, the block's first source offset, which isBeforeStart compares
	 * against.
	 */
	public BlockLayoutNode(BlockLayoutNode info,LayoutBox box,int idx){
		super(box);
		this.lineIndex = idx;
		this.parent2 = info;
	}
	/**
	 * Also stores len as pos, the block's length, so isAtEnd and fitLines can test for the block
	 * end at lineIndex + pos.
	 */
	public BlockLayoutNode(BlockLayoutNode info,LayoutBox box,int idx, int len){
		super(box);
		this.lineIndex = idx;
		this.pos = len;
		this.parent2 = info;
	}
	/**
	 * Only negative deltas are applied, pulling the content up. For example, delta -12 reduces the
	 * content height by 12 and moves children 1 and later up by 12. The first child is not moved;
	 * when it is a FloatBlock, only its floats are shifted. With fewer than two children, only the
	 * height changes.
	 */
	private void shiftContent(float delta){
		if(!(delta < 0.0f)){
			return;
		}
		int count = this.children.size();
		this.box.setContentHeight(this.box.getContentHeight() + delta);
		if(count < 2){
			return;
		}
		LayoutItem child = this.children.get(0);
		if(child instanceof FloatBlock){
			((FloatBlock)child).shiftFloats(delta);
		}
		for(int i = 1 ; i < count ; i++){
			child = this.children.get(i);
			child.shift(0.0f, delta);
		}
	}
	public void setBackgroundColor(String color){
		this.backgroundColor = color;
	}
	public void setIndent(float indent){
		this.indent = indent;
	}
	public void setCornerRadius(float cornerRadius){
		this.cornerRadius = cornerRadius;
	}
	public void setBackgroundImage(ImageResource bgImage){
		this.backgroundImage = bgImage;
	}
	public void setParent(ElementKind mode){
		this.displayMode = mode;
	}
	public void setMargin(Spacing margin){
		this.margin = margin;
	}
	public void setBorder(BackgroundFill border){
		this.border = border;
	}
	public void setOutline(BackgroundFill outline){
		this.outline = outline;
	}
	/**
	 * True when the box exists, has positive content height and is not a horizontal image strip;
	 * addFloat asks this of the enclosing box.info node before giving the first line a default top
	 * margin.
	 */
	private boolean hasVisibleBox(){
		return this.box != null &&  this.box.contentHeight > 0 
				&& this.displayMode != ElementKind.HORIZONTAL_IMAGES;
	}
	/**
	 * Appends fb as the next line of this block and prepares floatBox: its x and y, usable width,
	 * available height, and a bottom gap that spaces it from the next line. The first line of a
	 * block also settles the block's top and side margins before anything is placed.
	 */
	public void addFloat(HtmlPage config,LayoutBox boxA,LayoutContext context,LayoutItem child,FloatBlock fb,LayoutBox floatBox,boolean summaryDetail){
		float fontScale = context.getFontScale().floatValue;
		float baseY = this.box.y;
		float lineGap;
		int size = 0;
		// a line that follows a float line gets no first-line indent
		boolean indent = true;
		if(this.children != null && (size = this.children.size()) >  0){
			LayoutItem lastChild = this.children.get(size - 1);
			// With earlier children, the new line starts at the bottom of boxA's current content,
			// below everything already placed.
			baseY = boxA.y + boxA.marginTop + boxA.borderTop + boxA.paddingTop
					   + boxA.contentHeight;		
			if(lastChild instanceof FloatBlock){
				indent = false;
			}
		}
		else{
			// The first line of an ordinary block with no margin of its own gets a generated top
			// margin of one font size times the font scale. For example, font size 16 and scale
			// 1.5 give 24. This applies only when the enclosing node has visible content above it.
			if(this.displayMode != ElementKind.DIV_BLOCK && this.displayMode != ElementKind.HR_AUTHOR 
					&& this.displayMode != ElementKind.AUTHOR_WORDS && this.margin == null && 
					this.box.info != null && this.box.info.hasVisibleBox()) {
				float m = this.paint.getFontSize()
					   		 .getFloatValue() * fontScale;
				this.margin = new Spacing(true);
				this.margin.set(0,m, 0, 0);
				this.box.setMargin(this.margin.left, this.margin.top, this.margin.right, this.margin.bottom);
			}
			// When fb starts past the block's first offset, the block is continuing from earlier
			// content, so its top margin is dropped.
			if(!this.isBeforeStart(fb.getOffset()) && this.margin != null){
	    	    this.box.setMarginTop(0);
	    	    this.margin.top = 0.0f;
			}
			// Image notes floated left get a right-hand gap, and those floated right get a
			// left-hand gap, plus a bottom gap. Both are resource factors times the default font
			// height. extraHeight grows by the side gap so the gap does not eat into the content
			// width.
			if(this.displayMode == ElementKind.OLD_IMAGE_NOTE 
					|| this.displayMode == ElementKind.NEW_IMAGE_NOTE){
	        	float space = Resource.getSize("default_font_height");
	        	float sideSpace;
	        	float bottom;
	        	
	        	if(this.display == Align.FLOAT_LEFT){
	            	if(margin == null){
	            		margin = new Spacing(true);
	            	}
	            	sideSpace = Resource.getSize("float_left_space") * space;
	            	bottom = space * Resource.getSize("float_bottom_space");
	            	this.margin.setRight(sideSpace);
	            	this.margin.setBottom(bottom);
	            	this.box.setMargin(this.margin.left, this.margin.top, this.margin.right, this.margin.bottom);
	            	
	            	this.box.setExtraHeight(this.box.extraHeight + sideSpace);
	        	}else if(this.display == Align.FLOAT_RIGHT){
	            	if(margin == null){
	            		margin = new Spacing(true);
	            	}
	            	sideSpace = Resource.getSize("float_left_space") * space;
	            	bottom = space * Resource.getSize("float_bottom_space");
	            	this.margin.setLeft(sideSpace);
	            	this.margin.setBottom(bottom);
	            	this.box.setMargin(this.margin.left, this.margin.top, this.margin.right, this.margin.bottom);
	            	
	            	this.box.setExtraHeight(this.box.extraHeight + sideSpace);
	        	}
	    	}
		}
		
		// Without earlier children, baseY is still the box top, so the top insets are added to
		// reach the content area.
		if(size == 0){
			baseY += this.box.marginTop + this.box.borderTop + this.box.paddingTop;
		}
		if(this.indentFirst && indent && !summaryDetail){
			// The indent is scaled by this node's own fontScale field rather than by the context
			// font scale used for lineGap.
			fb.marginOffset = context.getIndent().floatValue * this.fontScale;
		}
		if(fb.isDetached() || (this.displayMode == ElementKind.NEW_IMAGE_NOTE && this.suppressIndent)){
			lineGap = 0.0f;
		}
		else{
			// The gap is (lineSpacing × lineHeight − 1) × fontScale, clamped at zero. For example,
			// lineHeight 20, spacing 1.2 and scale 1.5 give (24 − 1) × 1.5 = 34.5.
			lineGap = context.getLineHeight().floatValue;
			lineGap = (context.getLineSpacing().floatValue * lineGap - 1.0f) * fontScale;
			if(lineGap < 0.0f){
				lineGap = 0.0f;
			}
		}
		
		// right is the outer right edge and left is the content left edge. If the insets exceed
		// the box, the width collapses to 0.01 so later width arithmetic stays positive.
		float right = this.box.x + this.box.extraHeight;
		float left = this.box.x + this.box.marginLeft + this.box.borderLeft + this.box.paddingLeft;
		float width = this.box.extraHeight - this.box.marginLeft - this.box.marginRight 
				- this.box.borderLeft - this.box.borderRight - this.box.paddingLeft - this.box.paddingRight;
		if(left > right){
			left = right - 0.01f;
			width = 0.01f;
		}else if(width < 0.0f){
			width = 0.01f;
		}
		// Floats already registered may cover baseY. The line then moves down to the free space,
		// the block's content height grows by that move, and fb gets left and right indents equal
		// to the covered spans.
		if(this.isFloating() || this.parent2 != null){
			RectF space = this.findFloatSpace(left, left + width, baseY, 0.0f, true);
			if(space != null){
				this.box.contentHeight += (space.top - baseY);
				fb.leftIndent = space.left - left;
				fb.rightIndent = left + width - space.right;
				baseY = space.top;
			}
		}
		floatBox.setDisplayMode(this.floatType);
		floatBox.setExtraHeight(width);
		floatBox.setX(left);
		floatBox.setY(baseY);
		floatBox.setMarginBottom(lineGap);
		// The line's available height is the box's extraWidth minus the vertical margins, borders
		// and padding.
		floatBox.setExtraWidth(this.box.extraWidth - this.box.marginTop - this.box.marginBottom 
						- this.box.borderTop - this.box.borderBottom - this.box.paddingTop - this.box.paddingBottom);
		
		fb.setPaint(context);
		this.children.add(fb);
		// Nothing more happens if the page is already full or the line starts at or above breakY.
		// Otherwise, non-note blocks mark the page full and lose the gap under the line.
		if(config.isPageFull() || baseY <= config.breakY){
			return;
		}
		if(this.displayMode != ElementKind.IMAGE_NOTE_CONTENT && this.displayMode != ElementKind.NEW_IMAGE_NOTE){
			config.setPageFull(true);
			floatBox.setMarginBottom(0);
		}
	}
	public void setWidth(Length width){
		this.width = width;
	}
	public void setMaxWidth(Length width){
		this.maxWidth = width;
	}
	/**
	 * Sets the child box's size. Ascent keeps the full available width for later alignment shifts.
	 * extraHeight gets the width from the width property, which is capped by maxWidth and then by
	 * a positive widthLimit2. For example, limit 600, width 50% and maxWidth 250px give min(300,
	 * 250) = 250. Descent and extraWidth both receive height.
	 */
	public void fitBox(LayoutBox box, float widthLimit1, float widthLimit2, float height, float isOutOfBox){
		float extraWidth = widthLimit1;
		box.setAscent(widthLimit1);
		
		// Only positive px or % widths take effect; any other unit leaves the full widthLimit1.
		if(this.width != null && this.width.getValue() > 0){
			float w = 0;
			if("px".equals(this.width.getUnit())){
				w = this.width.getValue();
				extraWidth = Math.min(widthLimit1, w);
			}else if("%".equals(this.width.getUnit())){
				w = this.width.getValue()/100 * widthLimit1;
				extraWidth = Math.min(widthLimit1, w);
			}
		}
		if(maxWidth != null && maxWidth.getValue() > 0){
			if("px".equals(maxWidth.getUnit())){
				widthLimit1 = Math.min(widthLimit1, maxWidth.getValue());
			}else if("%".equals(maxWidth.getUnit())){
				widthLimit1 = Math.min(widthLimit1, maxWidth.getValue()/100 * widthLimit1);
			}
		}
		extraWidth = Math.min(extraWidth, widthLimit1);
		if(extraWidth > widthLimit2 && widthLimit2 > 0 ){
			extraWidth = widthLimit2;
		}
		box.setExtraHeight(extraWidth);
		box.setDescent(height);
		box.setExtraWidth(height);
	}
	/**
	 * Applies only to image note blocks with no explicit width or maxWidth. The block's
	 * extraHeight is resized to the child's width plus horizontal insets, and the same change is
	 * added to noteBox. For example, a child 200 wide with 10 of insets on each side gives 220; if
	 * extraHeight was 300, noteBox shrinks by 80.
	 */
	public void adjustNoteHeight(LayoutBox childBox,LayoutBox noteBox){
		if(this.box != null && ( this.displayMode == ElementKind.NEW_IMAGE_NOTE 
				|| this.displayMode == ElementKind.OLD_IMAGE_NOTE)
				&& this.width == null
				&& this.maxWidth == null){
			float totalHeight = childBox.getWidth() + this.box.marginLeft + this.box.marginRight 
					+ this.box.borderLeft + this.box.borderRight + this.box.paddingLeft + this.box.paddingRight;					
			float delta = totalHeight - this.box.extraHeight;
			this.box.setExtraHeight(totalHeight);
			if(noteBox != null){
				noteBox.extraHeight = noteBox.extraHeight + delta;
			}
		}
	}
	/**
	 * True when offset is exactly one past the block's last source offset.
	 */
	public boolean isAtEnd(int offset){
		return offset == this.lineIndex + this.pos;
	}
	/**
	 * True when offset is at or before the block's first source offset, so the block starts at or
	 * before that point.
	 */
	public boolean isBeforeStart(int offset){
		return offset <= this.lineIndex;
	}
	@Override
	public void clear(){
		// margin.top is zeroed before the field is dropped, so any other holder of this Spacing
		// object sees no top margin.
		if(this.margin != null){
			this.margin.top = 0.0f;
		}
		super.clear();
		this.border = null;
		this.margin = null;
		this.lastPlacedChild = null;
		this.paint = null;
		this.titleDrawable = null;
		if(this.regions != null){
			this.regions.clear();
			this.regions = null;
		}
		if(this.cachedItems != null){
			this.cachedItems.clear();
			this.cachedItems = null;
		}
		if(this.annotationsAfter != null){
			this.annotationsAfter.clear();
		}
		this.annotationsAfter = null;
		if(this.annotations != null){
			this.annotations.clear();
		}
		this.annotations = null;
	}
	/**
	 * layoutChild resets containerNode to null first, so containerNode must be assigned after that
	 * call for it to stay set.
	 */
	public void attachTo(HtmlPage config, BlockLayoutNode wrapperNode, LayoutBox box, int offset){
		this.layoutChild(config, wrapperNode, box, offset);
		this.containerNode = wrapperNode;
	}
	/**
	 * Appends wrapper as the next child and places its box at the content left edge, directly
	 * under the current content height. The wrapper inherits this node's floatType and gets the
	 * default scale. fitBox then gives it this block's content width as both limits and the
	 * remaining vertical space as height.
	 */
	public void layoutChild(HtmlPage config, BlockLayoutNode wrapper, LayoutBox box, int offset){
        wrapper.floatType = this.floatType;
        wrapper.fontScale = HtmlConfig.defaultScale;
        this.containerNode = null;
        
        // Margin rules run only for the first child. A block resumed past its start drops its top
        // margin. Otherwise a block that has no margin, is not its parent's first child and is not
        // a plain div gets a one-font-size top margin.
        if(this.children.size() == 0){
        	if(!this.isBeforeStart(offset)){
        	    if(this.margin != null){
        	        this.box.setMarginTop(0.0f);
        	        this.margin.top = 0.0f;
        	    }
        	}
        	else if(this.margin == null && 
        			 !this.box.info.isFirstChild(this) &&
        			 this.displayMode != ElementKind.DIV_BLOCK){
        	    
        		FontSizeProperty fontSize = this.paint.getFontSize();
        		float scale = (Float)this.paint.getFontScale().getValue();
        		float space = fontSize.getFloatValue() * scale;
        	    this.margin = new Spacing(true);
        	    this.margin.set(0.0f, space, 0.0f, 0.0f);
        	    this.box.setMargin(this.margin.left, this.margin.top, this.margin.right, this.margin.bottom);
        	}
        	// These are the same float side and bottom gaps that addFloat applies to image notes.
        	if(this.displayMode == ElementKind.OLD_IMAGE_NOTE 
        			|| this.displayMode == ElementKind.NEW_IMAGE_NOTE){
            	float px = Resource.getSize("default_font_height");
            	float pixels;
            	float pad;
            	if(this.display == Align.FLOAT_LEFT){
                	if(this.margin == null){
                		this.margin = new Spacing(true);
                	}
                	pixels = Resource.getSize("float_left_space") * px;
                	pad = px * Resource.getSize("float_bottom_space");
                	this.margin.setRight(pixels);
                	this.margin.setBottom(pad);
                	this.box.setMargin(this.margin.left, this.margin.top, this.margin.right, this.margin.bottom);
                	
                	this.box.setExtraHeight(this.box.extraHeight + pixels);
            	}else if(this.display == Align.FLOAT_RIGHT){
                	if(this.margin == null){
                		this.margin = new Spacing(true);
                	}
                	pixels = Resource.getSize("float_left_space") * px;
                	pad = px * Resource.getSize("float_bottom_space");
                	this.margin.setLeft(pixels);
                	this.margin.setBottom(pad);
                	this.box.setMargin(this.margin.left, this.margin.top, this.margin.right, this.margin.bottom);
                	
                	this.box.setExtraHeight(this.box.extraHeight + pixels);
            	}
        	}
    	}
        this.children.add(wrapper);
        
        float x = this.box.x + this.box.marginLeft + this.box.borderLeft + this.box.paddingLeft;
        float y = this.box.y + this.box.marginTop + this.box.borderTop 
        		+ this.box.paddingTop + this.box.getContentHeight();
        float width = this.box.extraHeight - this.box.marginLeft 
        		- this.box.marginRight - this.box.borderLeft 
        		- this.box.borderRight - this.box.paddingLeft 
        		- this.box.paddingRight;

        float right = this.box.x + this.box.extraHeight;
        if(x > right){
        	x = right - 0.01f;
        	width = 0.01f;
        }else if(width < 0.0f){
        	width = 0.01f;
        }
        
        box.setX(x);
        box.setY(y);
    
        // The available height is the box's extraWidth minus the vertical insets; it is passed as
        // both height arguments.
        float outHeight = this.box.extraWidth - this.box.marginTop 
        		- this.box.marginBottom - this.box.borderTop 
        		- this.box.borderBottom - this.box.paddingTop 
        		- this.box.paddingBottom;
        
        wrapper.fitBox(box, width, width, outHeight, outHeight);
	}
	/**
	 * Picks the edge child: the last one when reversed, which is the default, otherwise the first.
	 * When begin is set and the child has not been staged, a normal float line becomes
	 * left-aligned if end is also set and the width is not fixed. A nested block recurses, and
	 * then stage one is applied. Returns null with no children.
	 */
	public LayoutItem pickEdgeChild(HtmlPage config,boolean begin,boolean end){
		int index;
		if(this.children != null && (index = this.children.size()) > 0){
			index = this.reversed ? index - 1 : 0;
			LayoutBox childBox;
			LayoutItem child = this.children.get(index);
			if((childBox = child.getBox()) != null){
				LayoutStage stage = childBox.stage;
				if(begin && (LayoutStage.NONE == stage)){
					if(child instanceof FloatBlock){
						if(childBox.displayMode == Align.NORMAL && end && !this.fixedWidth){
							childBox.displayMode = Align.LEFT;
						}
					}
					else if(child instanceof BlockLayoutNode){
						((BlockLayoutNode)child).pickEdgeChild(config, true, end);
					}
					child.applyStage(config, childBox, LayoutStage.STAGE1, child.getPaint());
				}
				// Each newly placed non-floating child stretches the content height to its bottom
				// edge. lastPlacedChild prevents repeating this for the same child.
				if(child != this.lastPlacedChild && childBox.stage != LayoutStage.NONE){
					if(!child.isFloating()){
						float bottom = childBox.y + childBox.getHeight();
						float padding = this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop; 
						this.box.setContentHeight(bottom - padding);
					}
					this.lastPlacedChild = child;
				}
			}
			return child;
		}
		return null;
	}
	@Override
	public LayoutResult layout(HtmlPage config, float w, float h, float boxTop, float boxBottom, boolean atTop, boolean atBottom){
        List<LayoutItem> children;
        LayoutResult result = null;
        boolean forceLayoutPass2 = false;
        float width = w;
        float top, bottom;
        LayoutBox box = this.box;
        if(box != null){
        	box.moveBy(width, h);
        	children = this.getChildList();
            top = boxTop + this.box.marginTop + this.box.borderTop + this.box.paddingTop;
            // A generated margin is left out of the top limit, so the first child can sit at the
            // border edge.
            if(this.margin != null && this.margin.generated){
            	top = boxTop + this.box.borderTop + this.box.paddingTop;
            }
            bottom = boxBottom - this.box.paddingBottom - this.box.borderBottom - this.box.marginBottom;
            boolean pageFull = config.isPageFull();
            // When the page is already full, atBottom is offered to each child in turn until one
            // has used it. Otherwise only the last child receives it.
            boolean layAtBottom = pageFull && atBottom;
            if(children != null){

                boolean layWidth = true;
                boolean layHeight = true;
                LayoutItem edgeChild = null;
                LayoutResult childResult;
                if(children.size() > 0){
                	edgeChild = children.get(children.size() - 1);
                }
                for(LayoutItem child: children){
                	if(!pageFull){
                		layAtBottom = edgeChild == child && atBottom;
                	}
                    childResult = child.layout(config, width, h, top, bottom, atTop, layAtBottom);
                    if(layAtBottom && pageFull){
                    	atBottom = false;
                    	layAtBottom = false;
                    }
                    // type 3 drops the child's result but still re-applies this node's stage
                    if(childResult != null && childResult.type == 3){
                    	forceLayoutPass2 = true;
                    	childResult = null;
                    }
                    if(childResult != null && childResult.type != 0){
                        if(result == null){
                            result = new LayoutResult(1, childResult.start, childResult.end);
                        }
                        else{
                            result.start = Math.min(result.start, childResult.start);
                            result.end = Math.max(result.end, childResult.end);
                        }
                        // These checks run once each. When the merged range starts at the block
                        // start, the top margin is zeroed; when it ends at the block end, the
                        // bottom margin is zeroed. The limits below are then recomputed from the
                        // new margins.
                        if(layHeight && result.start == this.lineIndex){
                        	if(this.margin != null){
                    	        this.box.setMarginTop(0.0f);
                    	        this.margin.top = 0.0f;
                        	}
                        	layHeight = false;
                        }
                        if(layWidth && result.end == this.lineIndex + this.pos){
                        	if(this.margin != null){
                    	        this.box.setMarginBottom(0.0f);
                    	        this.margin.bottom = 0.0f;
                        	}
                        	layWidth = false;
                        }
                        top = boxTop + this.box.marginTop + this.box.borderTop + this.box.paddingTop;
                        bottom = boxBottom - this.box.paddingBottom - this.box.borderBottom - this.box.marginBottom;
                    }
                }

            }
            
        }
        
        if((result != null && result.type != 0) || forceLayoutPass2){
	    	this.applyStage(config, this.box, LayoutStage.STAGE1, null);
	    }
        return result;
	}
	// returns 0 when the content stays as it is, 1 when it was cut short, 2 when nothing is left
	@Override
	public int fitLines(HtmlPage config, float yPos,boolean fitAtBottom){
		if(this.box != null){
			if(this.displayMode != null 
					&& (this.displayMode == ElementKind.IMAGE_NOTE_CONTENT
					|| this.displayMode == ElementKind.NEW_IMAGE_NOTE
					|| this.displayMode == ElementKind.HORIZONTAL_IMAGES)){
				// Image-type blocks are kept whole or dropped whole. They stay if their bottom
				// fits and their content length is at least pos, or if fitAtBottom forces them to
				// stay. An overflowing new image note on an unfinished flow is pulled up by the
				// overflow amount.
				float y = this.box.y + this.box.getHeight();
				if((!(y > yPos) && this.contentLength >= this.pos) || fitAtBottom){
					if(y > yPos && !config.flowDone && this.displayMode == ElementKind.NEW_IMAGE_NOTE){
						this.shiftContent(yPos - y);
					}
					return 0;
				}
				this.contentLength = 0;
			}
			else{
				int length;
				int endIndex = -1;
				boolean foundBottom = false;
				List<LayoutItem> children = this.getChildList();
				// Children are trimmed against the content bottom, excluding this box's padding
				// and border.
				float boxBottom = yPos - this.box.paddingBottom - this.box.borderBottom;
				if(children != null && children.size() > 0){
					length = 0;
					// Children are checked in order. A child returning 1 is kept with its length
					// counted, and the scan stops. A child returning 2 stops the scan and is
					// excluded. After the first child that fits, fitAtBottom is no longer forced.
					// For example, with children A, B and C where B returns 1, the list keeps A
					// and B; if B returns 2, only A stays.
					for(LayoutItem child: children){
						endIndex++;
						int result = ((BoxListener)child).fitLines(config, boxBottom, fitAtBottom);
						if(result == 1){
							length += child.getContentLength();
							endIndex++;
						}
						else if(result != 2){
							length += child.getContentLength();
							fitAtBottom = false;
							continue;
						}
						foundBottom = true;
						break;
					}
					if(foundBottom){
						// endIndex 0 means the first child already returned 2. The list is then
						// not cut, and a length of 0 leads to clearing the node below.
						if(endIndex > 0 && endIndex <= this.children.size()){
							this.children = this.children.subList(0, endIndex);
						}
					}
				}
				else
					length = 0;
				// A changed total length means children were cut. Stage one is re-applied while
				// the flow is open, and the method reports 1; an unchanged length reports 0.
				if(length != 0){
					if(length != this.contentLength){
						this.contentLength = length;
						if(!config.flowDone ){
							this.applyStage(config, this.box, LayoutStage.STAGE1, null);
						}
						return 1;
					}
					return 0;
				}
				this.contentLength = length;
			}
			this.clear();
			return 2;
		}
		return 2;
	}
	/**
	 * Records a float's rectangle and its bottom margin in the regions of the nearest floating
	 * node, walking up through parent2. A null direction records nothing. A non-floating node
	 * needs a parent2 to forward to.
	 */
	public void addRegion(Align direction,BoxListener item, LayoutBox box){
		if(direction == null){
			return;
		}
		if(this.isFloating()){
			FloatRegion region  = new FloatRegion(direction,box.x,box.y, box.x + box.getWidth(), box.y + box.getHeight());
			if(this.regions == null){
				this.regions = new ArrayList<>();
			}
			region.setBottomMargin(box.marginBottom);
			this.regions.add(region);
		}
		else{
			this.parent2.addRegion(direction, item, box);
		}
	}
	/**
	 * Returns a zero-height rectangle whose left and right edges bound the free horizontal span at
	 * yPos, or null when no region covers yPos. Left floats, and regions without alignment, push
	 * the left limit to their right edge; other floats pull the right limit to their left edge.
	 * For example, span 0 to 600 and a left float ending at x 200 below yPos give the rectangle
	 * 200 to 600.
	 */
	public RectF findFloatSpace(float left, float right, float yPos, float height, boolean fromBottom){
		List list = this.regions;
		// A non-floating node with a parent2 searches its parent2's regions rather than its own.
		if(!this.isFloating() && this.parent2 != null){
			list = this.parent2.regions;
		}
		boolean occupied = false;
		FloatRegion next = null;
		if(list != null){
			float xLimit = left;
			float yLimit = right;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				FloatRegion floatRegion = (FloatRegion) iterator.next();
				// With fromBottom set, a region whose top lies below yPos moves the search row
				// down to that top and resets both limits.
				if(fromBottom && floatRegion.top > yPos){
					occupied = true;
					next = floatRegion;
					yPos = floatRegion.top;
					xLimit = left;
					yLimit = right;
				}
				if(floatRegion.bottom > yPos){
					// next tracks a region still extending below yPos, preferring one that ends
					// sooner and starts no earlier, as the next row to try.
					if(next == null || (floatRegion.bottom < next.bottom && floatRegion.top >= next.top)){
						next = floatRegion;
					}
				}
				if(Align.FLOAT_LEFT == floatRegion.align || floatRegion.align == null){
					if(floatRegion.bottom > yPos && floatRegion.right > xLimit){
						xLimit = floatRegion.right;
						occupied = true;
					}
				}
				else if(floatRegion.bottom > yPos && floatRegion.left < yLimit){
					yLimit = floatRegion.left;
					occupied = true;
				}
			}
			RectF space = null;
			if(occupied){
				// When the free span is narrower than height, the search retries just below next.
				// If that finds nothing, the full span is returned at the new row.
				if(fromBottom && yLimit - xLimit < height && next != null){
					yPos = next.bottom;
					space = findFloatSpace(left, right, yPos, height, fromBottom);
					if(space == null){
						return new RectF(left, yPos, right, yPos);
					}
					return space;
				}
				else{
					space = new RectF(xLimit, yPos, yLimit, yPos);
				}
			}
			else if(next == null){
				// When no region reaches below yPos, every stored region lies above the current
				// row, so the list is emptied.
				list.clear();
			}
			return space;
		}
		return null;
	}
	/**
	 * True only when child is the same object as the first child; an empty or null list gives
	 * false.
	 */
	public boolean isFirstChild(LayoutItem child){
		return this.children != null && 
				   this.children.size() > 0 && this.children.get(0) == child;
	}
	/**
	 * Checks only the last child.
	 */
	public boolean hasBlockChild(){
		if(this.children != null && this.children.size() > 0 && 
				this.children.get(children.size() - 1) instanceof BlockLayoutNode){
			return true;
		}
		return false;
	}
	public void setAnchorName(String anchor){
		this.anchorName = anchor;
	}
	/**
	 * These annotations become fragments of this block's own box during rebuild.
	 */
	public void addAnnotation(ShapeProvider annotation){
		if(this.annotations == null){
			this.annotations = new ArrayList<>();
		}
		this.annotations.add(annotation);
	}
	/**
	 * These annotations are prepended to the root page box during rebuild rather than added to
	 * this block's box.
	 */
	public void addAfterAnnotation(ShapeProvider annotation){
		if(this.annotationsAfter == null){
			this.annotationsAfter = new ArrayList<>();
		}
		this.annotationsAfter.add(annotation);
	}
	
	@Override
	public void applyStage(HtmlPage config, LayoutBox box, LayoutStage stage , LayoutContext paint){
		int len;
		boolean isActive = true;
		LayoutItem child = null;
		LayoutItem uFtItem = null;
		if(box != null && this.children != null && (len = this.children.size()) > 0){
			float top = 0.0f;
			LayoutBox childBox = null;
			for(int i = 0 ; i < len; i++){
				child = this.children.get(i);
				childBox = child.getBox();
				if(childBox != null){
					if(isActive){
						top = childBox.y - childBox.spacing;
						isActive = false;
					}
					if(!child.isFloating()){
						uFtItem = child; // find last un-floated item
					}
				}
				else{
					// Removing a child shortens the list, so len and i step back to keep the next
					// child from being skipped.
					len--;
					i--;
					this.children.remove(child);
				}
			}
			if(len > 0){
				child = this.children.get(len - 1); //last item.
				// An image note's content keeps its full source range. If its last child, a
				// FloatBlock, ends before the range does, that child is told to show the note.
				if(this.displayMode == ElementKind.IMAGE_NOTE_CONTENT && this.lineIndex >= 0 && this.pos > 0){
					this.setOffset(this.lineIndex);
					this.setContentLength(this.pos);
					this.contentEnd = child.getOffset() + child.getContentLength() - this.offset;
					if(this.contentEnd < this.pos && child instanceof FloatBlock){
						FloatBlock fb = (FloatBlock)child;
						fb.setShowNote(true);
					}
				}else{
					// For example, a first child at offset 100 and a last child at 140 with length
					// 20 give offset 100 and length 60.
					this.setOffset(this.children.get(0).getOffset());
					this.contentEnd = child.getOffset() + child.getContentLength() - this.offset;
					this.setContentLength(this.contentEnd);
				}
				// Content starting after the block start means the block continues from earlier
				// content, so the top margin goes. Content ending before the block end means it
				// continues later, so the bottom margin and the title decoration go.
				if(this.offset > this.lineIndex && this.margin != null){
		    	    box.setMarginTop(0.0f);
		    	    this.margin.top = 0.0f;
				}
				if(this.offset + this.contentLength < this.lineIndex + this.pos){
					if(this.margin != null){
			    	    this.margin.bottom = 0.0f;
					}
		    	    box.setMarginBottom(0.0f);
		    	    if(titleDrawable != null){
		    	    	titleDrawable = null;
		    	    }
				}
				float width = this.box.extraHeight - box.marginLeft - box.marginRight 
						- box.borderLeft - box.borderRight - box.paddingLeft 
						- box.paddingRight;
				box.setContentWidth(width);
				// The first child's top minus its spacing is the content top, so the box y is
				// moved up by the top insets.
				top -= (box.paddingTop + box.borderTop + box.marginTop);
				box.setY(top);
				float delta = 0;
				if(uFtItem != null){
					LayoutBox ftBox = uFtItem.getBox();
					delta = (ftBox.y + ftBox.getHeight())
							- (this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop); 
				}
				// A block with no non-floating content height loses both margins and takes no
				// vertical space.
				if(delta == 0){
			        this.box.marginBottom = 0.0f;
		    	    this.box.marginTop = 0.0f;
				}
				box.setContentHeight(delta);
				// Alignment shifts and float registration happen only when the stage changes, so
				// repeated calls at the same stage do not shift the block twice.
				if(box.stage != stage){
					float shiftX;
					if(this.display != null){
						switch(this.display){
							case BLOCK_CENTER:{
								// Centering moves the block by half the unused width. For example,
								// ascent 600 and extraHeight 250 give 175; right alignment gives
								// the full 350.
								shiftX = (this.box.getAscent() - this.box.extraHeight) / 2.0f;
								break;
							}
							case FLOAT_RIGHT:
							case BLOCK_RIGHT:{
								shiftX = this.box.getAscent() - this.box.extraHeight;
								break;
							}
							default: shiftX = 0.0f;
						}
						if(Math.abs(shiftX) > 0.1f){
							this.shift(shiftX, 0.0f);
						}
					}
					if(this.isFloating()){
						// A floating block registers its rectangle with box.info, which narrows
						// the lines that follow.
						box.info.addRegion(this.display, this, box);
					}
				}
				box.stage = stage;
				return;
			}
		}
		this.clear();
	}
	public void setLabel(String s){
		this.label = s;
	}
	public void setReversed(boolean rev){
		this.reversed = rev;
	}
	public boolean isReversed(){
		return this.reversed;
	}
	public boolean isForceBreak(){
		return this.forceBreak;
	}
	public void setForceBreak(boolean force){
		this.forceBreak = force;
	}
	public boolean isFixedWidth(){
		return this.fixedWidth;
	}
	public void setFixedWidth(boolean fixed){
		this.fixedWidth = fixed;
	}
	/**
	 * Restores the defaults: first-line indent on, breaks allowed, no forced break, width not
	 * fixed.
	 */
	public void resetFlags(){
		this.indentFirst = true;
		this.allowBreak = true;
		this.forceBreak = false;
		this.fixedWidth = false;
	}
	public void setIndentFirst(boolean indentFirst) {
		this.indentFirst = indentFirst;
	}
	public void setAllowBreak(boolean allowBreak) {
		this.allowBreak = allowBreak;
	}
	public void setSuppressIndent(boolean suppress) {
		this.suppressIndent = suppress;
	}
	@Override
	public void rebuild(HtmlPage config,LayoutBox box, LayoutContext paint){
		this.applyStageTwo(config,box, paint);
		if(box != null && this.contentLength > 0){
			float bufHeight = 0;
			float bufBottom = 0;
			
			float itemHeight = this.measureHeight();
			float itemLeft = box.x + box.marginLeft;
			float itemTop = box.y + box.marginTop;
			float itemRight = box.x + box.getWidth() - box.marginRight;
			float itemBottom = box.y + box.getHeight() - box.marginBottom - itemHeight;
			
			LayoutBox rootBox = config.box;
			if(this.annotations != null && this.annotations.size() > 0){
				for(ShapeProvider annotation: (List<ShapeProvider>)this.annotations){
					box.addAllFragments(annotation.createElements(this.collectOverlays()));
				}
			}
			if(this.cornerRadius > 0){

				// The corner radius is capped at half the item height. For example, a
				// 30-pixel-high item allows at most 15.
				bufBottom = (itemBottom - itemTop) / 2.0f;
				if(this.cornerRadius > bufBottom){
					this.cornerRadius = bufBottom;
				}

			}
			if(this.outline != null){
				bufHeight = this.outline.getWidth();
				this.outline.setCoordinates(itemLeft, itemTop, itemRight, itemBottom);
				box.addFragment(new BorderDrawable(this.outline));
			}
			if(this.border != null){
				this.border.setRadius(this.cornerRadius);
				this.border.setCoordinates(itemLeft + bufHeight, itemTop + bufHeight, itemRight - bufHeight, itemBottom - bufHeight);
				box.addFragment(new BorderDrawable(this.border));
			}
			if(this.titleDrawable != null){
				float fontScale = (Float)this.paint.getFontScale().getValue();
				float lineHeight = (Float)this.paint.getLineHeight().getValue();
				// The title decoration sits one line gap, scaled by the extra title spacing
				// factor, below the item bottom.
				lineHeight = (lineHeight * (Float)this.paint.getLineSpacing().getValue() - 1.0f) * fontScale;
				lineHeight *= Resource.getExtraTitleLineSpace();
				
				this.titleDrawable.setCoordinates(itemLeft, itemBottom + lineHeight, itemRight, itemBottom + lineHeight);
				box.addFragment(new BorderDecoration(this.titleDrawable, true));
			}
			if(this.annotationsAfter != null && this.annotationsAfter.size() > 0){
				for(ShapeProvider annotation: (List<ShapeProvider>)this.annotationsAfter){
					rootBox.prependAllFragments(annotation.createElements(this.collectOverlays()));
				}
			}
			
			if(this.backgroundImage != null && this.backgroundImage.getLocalPath() != null){

				BackgroundImage bgImage = new BackgroundImage(this.backgroundImage.getLocalPath(), this.backgroundImage.getScaleType(), this.backgroundImage.getPosition(), (int)(itemRight - itemLeft), (int)(itemBottom - itemTop), (int)itemLeft, (int)itemTop);

				Length bgWidth = this.backgroundImage.getWidth();
				Length bgHeight = this.backgroundImage.getHeight();
				// -1 leaves the background image size unset. % values are taken of the item
				// rectangle's width or height, and px values are used as they are.
				float imgWidth = -1.0f;
				float imgHeight = -1.0f;
				try{
					if(bgWidth != null){
						if("%".equals(bgWidth.getUnit())){
							imgWidth = (bgWidth.getValue() * bgImage.width) / 100;
						}
						else if("px".equals(bgWidth.getUnit())){
							imgWidth = bgWidth.getValue();
						}
					}
					if(bgHeight != null){
						if("%".equals(bgHeight.getUnit())){
							imgHeight = ((bgHeight.getValue() * bgImage.height) / 100);
						}
						else if("px".equals(bgHeight.getUnit())){
							imgHeight = bgHeight.getValue();
						}
					}
				}
				catch(Exception e){
					imgWidth = -1.0f;
				}
				bgImage.configure(this.backgroundImage.getRepeat(), (int)imgWidth, (int)imgHeight, this.cornerRadius);
				
				box.prependFragment(bgImage);
				config.addImageSource(this.backgroundImage.getLocalPath());
			}
			if(this.label != null && this.label.length() > 0){
				// The label is parsed as a CSS color with -1 as the fallback. Only a parsed color
				// draws a rounded rectangle behind the item on the root box.
				int color = CssParser.parseColor(label, -1);
				if(color != -1){
					RoundRectShape notch = new RoundRectShape(itemLeft, itemTop, itemRight, itemBottom, color);
					notch.setRadius(this.cornerRadius);
					rootBox.prependFragment(notch);
				}
			}
		}
	}

	@Override
	public List getCharacters(boolean includeFloat){
		if(this.charCache != null){
			return this.charCache;
		}
		this.charCache = new ArrayList<>();
		if(this.displayMode == ElementKind.IMAGE_NOTE_CONTENT){
			return this.charCache;
		}
		int end = this.offset + this.contentLength;
		List<CharacterInfo> chars;
		for(LayoutItem child: this.children){
			chars = child.getCharacters(includeFloat);
			if(chars != null){
				this.charCache.addAll(chars);
			}
		}
		if(includeFloat
				&& end >= (this.lineIndex + this.pos)){
			CharacterInfo eoln = new CharacterInfo("\n", end, 0, true);
			this.charCache.add(eoln);
		}
		return this.charCache;
	}
	public List getCharacterInfos(){
		// Text run nodes get their characters without the trailing line break.
		boolean includeFloat = !(this instanceof TextRunNode);
		return this.getCharacters(includeFloat);
	}
	@Override
	public List collectOverlays(){
		if(this.overlayCache != null){
			return this.overlayCache;
		}
		this.overlayCache = new ArrayList<>();
		if(this.displayMode == ElementKind.IMAGE_NOTE_CONTENT){
			return this.overlayCache;
		}
		if(this.children != null){
			for(LayoutItem child: this.children){
				this.overlayCache.addAll(child.collectOverlays());
			}
		}
		return this.overlayCache;
	}
	public String getAnchorName(){
		return this.anchorName;
	}
	public ElementKind getDisplayMode(){
		return this.displayMode;
	}
	public boolean isImageNoteContent(){
		return this.displayMode == ElementKind.IMAGE_NOTE_CONTENT;
	}
	public boolean isPlaceholder(){
		return false;
	}
	public Spacing getMargin(){
		return this.margin;
	}
	
	/**
	 * True makes pickEdgeChild use the last child as the edge child.
	 */
	protected boolean reversed = true;
	protected boolean indentFirst = true;
	protected boolean allowBreak = true;
	protected boolean forceBreak = false;
	protected boolean fixedWidth = false;
	/**
	 * Set by attachTo to the wrapper node it laid out.
	 */
	public BlockLayoutNode containerNode;
	public BlockLayoutNode parent2;
	protected BackgroundFill border;
	protected BackgroundFill outline;
	protected BorderSpec titleDrawable;
	protected String backgroundColor;
	/** first-line indent in pixels */
	protected float indent;
	protected Spacing margin;
	/**
	 * Float rectangles registered by addRegion and read by findFloatSpace.
	 */
	public List regions = null;
	protected String label = null;
	protected ImageResource backgroundImage = null;
	protected ElementKind displayMode;

	protected List cachedItems;
	protected float cornerRadius = 0.0f;
	public Align floatType = null;
	/**
	 * Remains -1 unless layoutChild assigns the default scale when this node is passed as the
	 * wrapper.
	 */
	public float fontScale = -1.0f;
	/**
	 * The child whose bottom last set the content height in pickEdgeChild.
	 */
	protected LayoutItem lastPlacedChild = null;
	/**
	 * Distance from the block offset to the end of its last child, as computed in applyStage.
	 */
	protected int contentEnd = 0;

	/**
	 * Read by fitBox as px or % of the available width; a non-null value also excludes image notes
	 * from adjustNoteHeight.
	 */
	private Length width;
	private Length maxWidth;
	/**
	 * Set together with a new image note; addFloat then drops the line gap.
	 */
	protected boolean suppressIndent = false;
	
	protected List annotations;
	protected List annotationsAfter;
	private String anchorName = null;
}
