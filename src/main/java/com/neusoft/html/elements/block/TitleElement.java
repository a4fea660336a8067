/*
 * Builds a title block from a plain string. The constructor takes the configured extra-title
 * style, parses it, wraps the title in a single TextNode child and applies box styling without
 * padding. setPaint turns the CSS font and spacing values into one LayoutContext, computed once
 * and cached, and records an em text-indent and the text-align. attachBox then copies those
 * recorded values, em or px margins and the background onto the parent box's BlockLayoutNode. The
 * indent and alignment reach that node only if setPaint ran before attachBox.
 */
package com.neusoft.html.elements.block;

import com.neusoft.html.Resource;
import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.elements.StyledElement;
import com.neusoft.html.elements.support.font.FontFamilyProperty;
import com.neusoft.html.elements.support.font.FontProperty;
import com.neusoft.html.elements.support.font.FontSizeProperty;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.elements.support.style.Length;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;

public class TitleElement extends StyledElement
{
    public TitleElement(String title)
    {
        // No tag and an empty node name: the element is built from the title string alone.
        super(null, "", new NodeContext());
        setAttribute("style", Resource.getExtraTitleStyle());
        // styles is parsed from the attribute just set, so every getter below reads the configured
        // title style.
        styles = CssParser.parseStyleAttributes(getAttribute("style"));
        TextNode node = new TextNode(title, "");
        setChildNodes(new ElementNode[]
        {
            node
        });
        super.applyBoxStyleNoPadding();
    }

    @Override
    public int measureLength(int currentOffset, int maxLength, boolean paragraphStart)
    {
        // Always measures as if at a paragraph start, whatever the caller passes.
        return super.measureLength(currentOffset, maxLength, true);
    }

    @Override
    public LayoutContext setPaint(LayoutContext parentContext)
    {
        if(parent == null)
        {
            // Each branch copies parentContext on its first write only, so all overrides land in
            // one new LayoutContext. The parent's object is shared only when nothing is
            // overridden, which can happen only when a color is given.
            LayoutContext context = parentContext;
            String indent = getTextIndent();
            String textAlign = getTextAlign();
            String lineHeight = getLineHeight();
            String fontSize = getFontSize();
            String fontColor = getColor();
            String fontStyle = getFontStyle();
            String fontWeight = getFontWeight();
            String fontFamily = getFontFamily();
            if(indent != null)
                try
                {
                    // Only a non-negative em indent is kept, as scale, so "2em" gives 2.0; other
                    // units or a parse error leave scale unchanged.
                    Length dimension = CssParser.parseDimension(indent);
                    if(dimension != null && "em".equals(dimension.getUnit()) && dimension.getValue() >= 0.0F)
                        scale = dimension.getValue();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(textAlign != null)
            {
                // A parsable text-align is stored in inlineStyle, which attachBox uses as the
                // node's floatType.
                Align align = CssParser.parseTextAlign(textAlign);
                if(align != null)
                    inlineStyle = align;
            }
            if(lineHeight != null)
            {
                try
                {
                    Length dimension = CssParser.parseDimension(lineHeight);
                    // A non-negative em line height becomes the relative line height; other units
                    // are ignored.
                    if(dimension != null && dimension.getValue() >= 0.0F && "em".equals(dimension.getUnit()))
                    {
                        if(context == parentContext)
                            context = new LayoutContext(parentContext);
                        context.setProperty(StyleKey.LINE_RELATIVE_HEIGHT, new FontSizeProperty(StyleKey.LINE_RELATIVE_HEIGHT, dimension.getValue()));
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(fontColor != null)
            {
                FontProperty value = parentContext.getFontColor();
                FontProperty font = CssParser.parseFontColor(fontColor, value);
                // The inherited color is passed as the default, and a property is stored only when
                // parseFontColor returns a different object.
                if(value != font)
                {
                    if(context == parentContext)
                        context = new LayoutContext(parentContext);
                    context.setProperty(StyleKey.FONT_COLOR, font);
                }
            } else
            {
                // Without a color, the context's default color replaces the inherited one.
                if(context == parentContext)
                    context = new LayoutContext(parentContext);
                context.setProperty(StyleKey.FONT_COLOR, parentContext.getDefaultColor());
            }
            if(fontSize != null)
                try
                {
                    Length dimension = CssParser.parseDimension(fontSize);
                    // A non-negative em font size, such as "1.2em", is stored as relative size
                    // 1.2; other units are ignored.
                    if(dimension != null && dimension.getValue() >= 0.0F && "em".equals(dimension.getUnit()))
                    {
                        if(context == parentContext)
                            context = new LayoutContext(parentContext);
                        FontSizeProperty value = new FontSizeProperty(StyleKey.FONT_RELATIVE_SIZE, dimension.getValue());
                        context.setProperty(StyleKey.FONT_RELATIVE_SIZE, value);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(fontStyle != null)
            {
                FontProperty font = CssParser.parseFontStyle(fontStyle);
                if(font != null)
                {
                    if(context == parentContext)
                        context = new LayoutContext(parentContext);
                    context.setProperty(StyleKey.FONT_STYLE, font);
                }
            }
            if(fontWeight != null)
            {
                FontProperty font = CssParser.parseFontWeight(fontWeight);
                if(font != null)
                {
                    if(context == parentContext)
                        context = new LayoutContext(parentContext);
                    context.setProperty(StyleKey.FONT_WEIGHT, font);
                }
            }
            if(fontFamily != null)
            {
                // Any font-family string is stored as given, without parsing.
                if(context == parentContext)
                    context = new LayoutContext(parentContext);
                FontFamilyProperty font = new FontFamilyProperty(fontFamily);
                context.setProperty(StyleKey.FONT_FAMILY, font);
            }
            // Cached, so later calls return this context whatever parent they pass.
            parent = context;
        }
        return parent;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public boolean attachBox(HtmlPage page, LayoutBox parentBox, LayoutContext context)
    {
        // The title settings are applied only when the base attach succeeds; otherwise false is
        // returned and nothing is changed.
        boolean ret = super.attachBox(page, parentBox, context);
        if(ret)
        {
            BlockLayoutNode layoutNode = parentBox.info;
            Align ftype = inlineStyle;
            if(ftype != null)
                layoutNode.floatType = ftype;
            if(scale >= 0.0F)
                layoutNode.fontScale = scale;
            LayoutBox box = layoutNode.getBox();
            float fontSize = context.getBaseFontSize().floatValue;
            if(margin != null)
            {
                // margins in em are relative to the base font size
                float left = 0.0F;
                // With a base font size of 16, margin-left 2em gives 32 and 10px gives 10; any
                // other unit gives 0.
                if("em".equalsIgnoreCase(margin.leftUnit))
                    left = margin.left * fontSize;
                else
                if("px".equalsIgnoreCase(margin.leftUnit))
                    left = margin.left;
                float right = 0.0F;
                if("em".equalsIgnoreCase(margin.rightUnit))
                    right = margin.right * fontSize;
                else
                if("px".equalsIgnoreCase(margin.rightUnit))
                    right = margin.right;
                float top = 0.0F;
                if("em".equalsIgnoreCase(margin.topUnit))
                    top = margin.top * fontSize;
                else
                if("px".equalsIgnoreCase(margin.topUnit))
                    top = margin.top;
                float bottom = 0.0F;
                if("em".equalsIgnoreCase(margin.bottomUnit))
                    bottom = margin.bottom * fontSize;
                else
                if("px".equalsIgnoreCase(margin.bottomUnit))
                    bottom = margin.bottom;
                // The same margins are set on both the layout node and its box.
                layoutNode.setMargin(new Spacing(left, top, right, bottom));
                box.setMargin(left, top, right, bottom);
            }
            // Background color and image are passed on even when they are unset.
            layoutNode.setBackgroundColor(backgroundColor);
            layoutNode.setBackgroundImage(background);
            return true;
        } else
        {
            return false;
        }
    }
}
