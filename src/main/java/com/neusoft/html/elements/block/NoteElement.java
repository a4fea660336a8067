/*
 * Decides in setPaint what kind of note this block is and builds the layout context and alignment
 * for that kind. attachBox then creates or reuses a BlockLayoutNode and styles it. An image child,
 * optionally followed by an ImageNoteElement with a background image, makes a new image note. An
 * image plus any ImageNoteElement, with a block alignment in the class name, makes an old image
 * note titled from this element's text. Styling covers font-scaled margins, outline and border
 * widths, and a corner radius used as padding.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.elements.support.font.ColorProperty;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.ElementKind;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.Iterator;
import java.util.List;

/**
 * 通用节点元素类型
 *
 */
public class NoteElement extends StyledElement
{
	public Align alignment = null;

	public NoteElement(ElementTag tag, String codepage, NodeContext nc)
    {
		super(tag, codepage, nc);
        applyBoxStyle();
	}
	
	
	/**
	 * True only when the children are exactly an ImageElement2 followed by an ImageNoteElement; a
	 * null list, a repeat, a wrong order or a third child fails. On success this element's text,
	 * trimmed and with runs of CRLF collapsed to one, becomes the image's source name.
	 */
	private boolean applyImageNoteTitle()
    {
		boolean result = false;
		List children = getChildren();
		ImageElement2 imageNode = null;
		boolean bimage = false;
		boolean btext = false;
		boolean extra = false;
		
		if(children != null)
        {
			Iterator iterator = children.iterator();
			
			while(iterator.hasNext()){
				LayoutItem node = (LayoutItem) iterator.next();
				
				if(node instanceof ImageElement2 && bimage == false && btext == false)
                {
					bimage = true;
					imageNode = (ImageElement2) node;
				}
				else if(node instanceof ImageNoteElement && bimage == true && btext == false)
                {
					btext = true;
				}
				else{
					extra = true;
					break;
				}					
			}
		}
        else
        {
			bimage = false;
			btext = false; 			
		}

		if(bimage && btext && extra == false){

			String title = this.text();;		
			
			if(title != null){
				title = title.trim();
				title = title.replaceAll("(\r\n)+", "\r\n");
			}
			
			imageNode.setSourceName(title);
			result = true;
		}
		
		
		return result;
	}
	
	
	
	/**
	 * A null list or more than two children gives false, and an empty list gives true. Otherwise
	 * the first child must be an ImageElement2, and an optional second must be an ImageNoteElement
	 * whose getBackgroundImage is true. For example, [image, background note] is true and also
	 * sets visible, while [note] or [image, image] is false.
	 */
	private boolean isNewImageNote(){
		
		boolean result = true;	
		
		List children = getChildren();
		if(children==null || children.size() < 0 || children.size() > 2){
			return false;
		}
		
		boolean image = false;
		boolean note = false;
		
		Iterator iterator = children.iterator();
			
		while(iterator.hasNext()){
			LayoutItem node = (LayoutItem) iterator.next();
			
			if (node instanceof ImageElement2)
            {
				if(image == false && note == false){
					image = true;
					continue;
				}
				result = false;
				break;
				
			}
            else if(node instanceof ImageNoteElement)
            {
				ImageNoteElement textNode = (ImageNoteElement)node;
				if(textNode.getBackgroundImage()){
					if(note == false && image == true){
						note = true;
						continue;
					}
					
				}
				result = false;
				break;				
			}
            else
            {		
				result = false;
				break;
			}
		}

		if(result && note)
        {
			visible = true;
		}
		
		return result;
	}
		

	/**
	 * A new image note is always measured as text-relative, whatever the caller passes.
	 */
	public int measureLength(int offset,int top, boolean textRelative)
    {

		boolean relative = textRelative || isNewImageNote();  
		return super.measureLength(offset, top, relative);
	}	
	
	
	
	public LayoutContext setPaint(LayoutContext parent)
    {
		// Computed only on the first call; later calls return the stored context whatever the
		// argument.
		if(this.parent == null)
        {
			noteType = ElementKind.DIV_BLOCK;

			boolean newNote = isNewImageNote();
			
			String classId = getClassName();
			Align align = null;
			
			if(classId != null)
            {						
				align = CssParser.parseDivBlockAlign(classId.trim());
			}
			
			LayoutContext pc;
			
			// A new image note keeps the parent context unchanged and defaults to BLOCK_CENTER
			// when the class name gives no block alignment.
			if(newNote)
            {
				noteType = ElementKind.NEW_IMAGE_NOTE;				
				alignment = align;

				if(alignment == null) {
					alignment = Align.BLOCK_CENTER;
				}
				pc = parent;
			}
            else
            {
				String name = getStyleName();
				
				// For the style name on or on;, a new context built from the parent gets the
				// default text size, font height, line relative height and paragraph margin from
				// Resource.
				if("on;".equals(name) || "on".equals(name))
                {
					if(parent == parent)
                    {
						pc = new LayoutContext(parent);
					}
                    else
                    {
						pc = parent;
					}

					pc.setProperty(StyleKey.BASE_FONT_SIZE, new FontSizeProperty(StyleKey.BASE_FONT_SIZE, Resource.getSize("default_text_size")));
					pc.setProperty(StyleKey.BASE_FONT_HEIGHT, new FontSizeProperty(StyleKey.BASE_FONT_HEIGHT, Resource.getSize("default_font_height")));
					pc.setProperty(StyleKey.BASE_LINE_RELATIVE_HEIGHT, new FontSizeProperty(StyleKey.BASE_LINE_RELATIVE_HEIGHT, Resource.getSize("default_line_relative_height")));
					pc.setProperty(StyleKey.BASE_PARAGRAPH_MARGIN, new FontSizeProperty(StyleKey.BASE_PARAGRAPH_MARGIN, Resource.getSize("default_paragraph_margin")));
				}
                else
                {
					pc = parent;
				}
				
				// Without a block alignment, the plain div alignment from the class name is used
				// and stays null if there is no class name. With one, the image-note title check
				// decides whether this becomes an old image note.
				if(align == null)
                {					
					if(classId != null){
						classId = classId.trim();
						alignment = CssParser.parseDivAlign(classId);
					}
				}
                else
                {					
					boolean image = applyImageNoteTitle();
					
					if(image)
                    {
						noteType = ElementKind.OLD_IMAGE_NOTE;
						alignment = align;	
						inlineStyle = Align.CENTER;

						// A fresh context is made if pc is still the parent, so the color and size
						// changes below go on it rather than on parent.
						if(pc == parent)
                        {
							pc = new LayoutContext(parent);
						}
						ColorProperty cp = (ColorProperty)parent.getFontColor();
						pc.setProperty(StyleKey.FONT_COLOR, new ColorProperty(cp, 0x1e));

						pc.addProperty(new FontSizeProperty(StyleKey.FONT_RELATIVE_SIZE, 0.63f));
											
					}
				}
			}
			this.parent = pc;
		}
		
		return this.parent;
	}

	
	public boolean attachBox(HtmlPage page, LayoutBox topLeftBox, LayoutContext pc){			
		topLeftBox.extraHeight = page.screenWidth;
		topLeftBox.extraWidth = page.screenHeight;

		BlockLayoutNode parent = topLeftBox.info;
		
		// When isEmpty holds, a new BlockLayoutNode is made for this element. Otherwise the
		// styling below goes to the box's existing block node, or to the page when the box has
		// none.
		if(isEmpty())
        {
			if(parent == null)
            {
				parent = page;
			}
			
			parent.pickEdgeChild(page, true, true);
			parent.resetFlags();



			boolean bnext = true;
			int newOffset = offset;
			// On an even page nothing is laid out once the span ends at or before the page number;
			// otherwise layout starts at the later of the two. For example, offset 10, length 5
			// and page 12 start at 12, while page 15 returns false. A zero length also returns
			// false.
			if(page.isEvenPage())
            {
				if(offset + contentLength <= page.getPageNumber()){
					bnext = false;
				}
                else
                {
					newOffset = Math.max(offset, page.getPageNumber());
				}
			}
			if(contentLength == 0){
				bnext = false;
			}
			if(bnext == false){
				return false;
			}

			LayoutBox childBox = topLeftBox.copy();
			BlockLayoutNode descendant;

			// A floating parent owns the new node directly; otherwise the node goes under
			// parent.parent2.
			if(parent.isFloating())
            {
				descendant = new BlockLayoutNode(parent, childBox, offset, contentLength);
			}
            else
            {
				descendant = new BlockLayoutNode(parent.parent2, childBox, offset, contentLength);
			}

			descendant.setPaint(pc);
			topLeftBox.setInfo(descendant);
			childBox.setInfo(parent);
			descendant.setWidth(width);
			descendant.setMaxWidth(maxWidth);			
			descendant.setParent(noteType);
			
			// Indent suppression applies only to new image notes, using the visible flag that
			// isNewImageNote sets when a background note follows the image.
			if(noteType == ElementKind.NEW_IMAGE_NOTE)
            {
				descendant.setSuppressIndent(visible);
			}
			
			parent.layoutChild(page, descendant, childBox, newOffset);
		}
        else
        {
			if(parent == null)
            {
				topLeftBox.domNode = page;
				topLeftBox.setInfo(page);
			}
		}
		
		BlockLayoutNode descendant = topLeftBox.info;
		LayoutBox box = descendant.getBox();
		
		descendant.setDisplay(alignment);
		if(inlineStyle != null)
        {
			descendant.floatType = inlineStyle;
		}
		if(scale >= 0)
        {
			descendant.fontScale = scale;
		}
		// Margins are in font-size units, so a left margin of 1.5 with root font size 20 becomes
		// 30.
		if(margin != null)
        {
			float fontSize = pc.getRootStyle().getFontSize().floatValue;
			float marginLeft = margin.left * fontSize;
			float marginRight = margin.right * fontSize;
			float marginTop = margin.top * fontSize;
			float marginBottom = margin.bottom * fontSize;
			Spacing temp = new Spacing(marginLeft, marginTop, marginRight, marginBottom);
			descendant.setMargin(temp);
			box.setMargin(marginLeft, marginTop, marginRight, marginBottom);
		}

		descendant.setBackgroundColor(backgroundColor);
		descendant.setBackgroundImage(background);
		
		float marginLeft = 0;
		float marginTop = 0;
		float marginRight = 0;
		float marginBottom = 0;

		// Outline and border edge sizes are summed per side and set as the box border only when at
		// least one of them exists.
		BackgroundFill outer = createBlockBox(page, topLeftBox, pc);
		if(outer != null)
        {
			marginLeft += outer.getLeft().getSize();
			marginTop += outer.getTop().getSize();
			marginRight += outer.getRight().getSize();
			marginBottom += outer.getBottom().getSize();
			descendant.setOutline(outer);
		}

		BackgroundFill border = createFloatBox(page, topLeftBox, pc);
		if(border != null)
        {
			marginLeft += border.getLeft().getSize();
			marginTop += border.getTop().getSize();
			marginRight += border.getRight().getSize();
			marginBottom += border.getBottom().getSize();
			descendant.setBorder(border);
		}
		if(outer != null || border != null)
        {
			box.setBorder(marginLeft, marginTop, marginRight, marginBottom);
		}

		float factor = 0;
		if(borderRadius != null)
        {
			factor = borderRadius.factor;
			float fontSize = pc.getFontSize().floatValue;
			factor = factor * fontSize;
		}
		// The scaled radius is capped at half the box's extraHeight minus its side margins. Factor
		// 2 at font size 16 gives 32, below the cap of 130 for extraHeight 300 with margins of 20
		// each. The result becomes the border offset, the indent and all four paddings.
		float temp = (box.extraHeight - box.marginLeft - box.marginRight) / 2;
		if(factor > temp)
        {
				factor = temp;
		}
		if(border != null)
        {
			border.setOffset(factor);
		}
		if(factor > 0)
        {
			descendant.setIndent(factor);
		}
		
		box.setPadding(factor, factor, factor, factor);
		
		return true;
	}
}
