package com.neusoft.html.elements.support.pattern;

import android.graphics.Paint;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.block.TextNode;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.CharNode;
import com.neusoft.html.layout.nodes.FloatBlock;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.LineBox;

import java.util.List;

/**
 * Breaks text into characters placed on lines. Each character becomes a CharNode with its own
 * box; a line is a FloatBlock of its block, and a new one is started when the next character
 * would pass the line's width. Spaces at a line's end hang over the edge instead of wrapping.
 */
public class TextDrawer {

	public static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' || ch == '\f' || ch == '\u3000'
				|| ch == '\u00a0';
	}

	public static boolean isSpaceChar(char ch) {
		return ch == ' ' || ch == '\u3000' || ch == '\u00a0';
	}

	/** Characters that may not start a line. */
	private static boolean isLineStartForbidden(char ch) {
		return "，。、；：？！）》」』”’,.;:?!)".indexOf(ch) >= 0;
	}

	/**
	 * Lays out a text node in its block (box.info), continuing the block's last line. Floated
	 * text (align) is laid out the same way on lines of its own.
	 */
	public static void draw(HtmlPage page, TextNode node, LayoutBox box, AntiAliasedPaint paint, Align align) {
		draw(page, node, box, paint, (LineBox) null);
	}

	public static void draw(HtmlPage page, TextNode node, LayoutBox box, AntiAliasedPaint paint, LineBox line) {
		String text = node.getText();
		BlockLayoutNode block = box.info;
		if (text == null || text.length() == 0 || block == null) {
			return;
		}
		LayoutContext ctx = node.getPaint();
		if (paint == null) {
			paint = FontFactory.createTextPaint(page, ctx != null ? ctx : block.getPaint());
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		int offset = node.getOffset();
		FloatBlock fb = lastLine(block);
		LayoutBox fbox = fb != null ? fb.getBox() : null;
		float x = fbox != null ? fbox.x + fb.marginOffset + lineWidthUsed(fb) : 0;
		// a page laid out forward starts at its offset, also inside a node (a paragraph longer than a page)
		int from = page.isReversed() ? Math.max(0, page.getRequestedOffset() - offset) : 0;
		boolean ended = false;   // the line ends at a line break; the next character starts a new one
		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean lineBreak = c == '\r' || c == '\n';
			if (lineBreak && fb == null) {
				continue;   // placed on the node's first line, below
			}
			float adv = lineBreak ? 0 : paint.measureText(text, i, i + 1);
			if (fb == null || (!lineBreak && (ended || (x + adv > fbox.x + fbox.extraHeight && !isSpaceChar(c)
					&& !isLineStartForbidden(c) && lineWidthUsed(fb) > 0)))) {
				block.pickEdgeChild(page, true, false);   // the full line takes its height, the block grows by it
				boolean first = fb == null;
				fbox = new LayoutBox(page);
				fb = new FloatBlock(fbox, offset + i);
				fbox.item = fb;
				fbox.setInfo(block);
				block.addFloat(page, block.getBox(), ctx != null ? ctx : block.getPaint(), node, fb, fbox, false);
				x = fbox.x + fb.marginOffset;
				ended = false;
				for (int j = from; first && j < i; j++) {   // the node's leading line breaks
					place(fb, fbox, text.charAt(j), x, 0, lineHeight, offset + j, fm, paint);
				}
			}
			place(fb, fbox, c, x, adv, lineHeight, offset + i, fm, paint);
			x += adv;
			ended |= lineBreak;
		}
	}

	/**
	 * Adds a character to the line. A line break (no width) draws nothing, but stays in the page's
	 * text, whose length tells where the next page starts.
	 */
	private static void place(FloatBlock fb, LayoutBox fbox, char c, float x, float adv, float lineHeight, int offset,
			Paint.FontMetrics fm, AntiAliasedPaint paint) {
		LayoutBox cbox = new LayoutBox(c, x, adv, lineHeight, 0, fbox.y);
		CharNode ch = new CharNode(cbox, offset, c, -fm.ascent, paint, c != '\r' && c != '\n');
		cbox.item = ch;
		fb.addInlineChild(ch, lineHeight, fbox);
		fbox.setContentHeight(Math.max(fbox.getContentHeight(), lineHeight));
	}

	private static FloatBlock lastLine(BlockLayoutNode block) {
		List children = block.getChildren();
		if (children != null && children.size() > 0) {
			Object last = children.get(children.size() - 1);
			if (last instanceof FloatBlock) {
				return (FloatBlock) last;
			}
		}
		return null;
	}

	private static float lineWidthUsed(FloatBlock fb) {
		float w = 0;
		List children = fb.getChildren();
		if (children != null) {
			for (Object o : children) {
				if (o instanceof CharNode) {
					w += ((CharNode) o).getBox().getContentWidth();
				}
			}
		}
		return w;
	}

	/** Draws a text node where the panel's detached line stands (author words). */
	public static void drawText(HtmlPage page, TextNode node, LayoutBox box, AntiAliasedPaint paint, Align align) {
		draw(page, node, box, paint, align);
	}

	/**
	 * Places a finished line's characters from its left edge, at the given baseline; height is
	 * the block's content height, which the line may not pass.
	 */
	public static void drawText(HtmlPage page, FloatBlock line, LayoutBox lineBox, String text, float height, float baseline) {
		List children = line.getChildren();
		if (children == null) {
			return;
		}
		float x = lineBox.x + line.marginOffset;
		for (Object o : children) {
			if (o instanceof CharNode) {
				LayoutBox cbox = ((CharNode) o).getBox();
				cbox.setX(x);
				cbox.setY(baseline - cbox.getContentHeight());
				x += cbox.getContentWidth();
			}
		}
	}

	/**
	 * Advances of the characters of text[start, end) at the given size, from x, that fit before
	 * maxRight; the array is as long as the number that fit.
	 */
	public static float[] measureChars(String text, int start, int end, float size, float x, float maxRight, boolean bold, boolean italic) {
		if (text == null) {
			return null;
		}
		end = Math.min(end, text.length());
		AntiAliasedPaint paint = new AntiAliasedPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setFakeBoldText(bold);
		paint.setTextSkewX(italic ? -0.3f : 0);
		float[] widths = new float[Math.max(0, end - start)];
		int n = 0;
		for (int i = start; i < end; i++) {
			float w = paint.measureText(text, i, i + 1);
			if (x + w > maxRight) {
				break;
			}
			widths[n++] = w;
			x += w;
		}
		float[] result = new float[n];
		System.arraycopy(widths, 0, result, 0, n);
		return result;
	}

	/**
	 * Lays out a one-off label (a widget's caption) as characters inside the rectangle (x, y, w,
	 * h), adding them to children. Returns the context the label was styled with, to be handed back
	 * on the next call.
	 */
	public static LayoutContext layoutText(String text, float size, Integer color, String colorName, int alpha, float x, float y, float w, float h, HtmlPage page, LayoutContext parent, LayoutContext context, List children) {
		return layoutTextWithFont(text, size, color, colorName, alpha, x, y, w, h, page, parent, context, children, null, 0);
	}

	public static LayoutContext layoutTextWithFont(String text, float size, Integer color, String colorName, int alpha, float x, float y, float w, float h, HtmlPage page, LayoutContext parent, LayoutContext context, List children, String font, float wordSpace) {
		context = FontFactory.createLayoutContextForTextPaint(page, parent, context, size, alpha, font);
		AntiAliasedPaint paint = context.textPaint;
		paint.setTextSize(size);
		if (color != null) {
			paint.setColor(color);
		} else if (colorName != null) {
			paint.setColor(Resource.getColor(colorName));
		}
		paint.setAlpha(alpha);
		if (text == null) {
			return context;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float cx = x;
		float cy = y + Math.max(0, (h - lineHeight) / 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			float adv = paint.measureText(text, i, i + 1);
			if (cx + adv > x + w + 0.5f) {
				if (cy + 2 * lineHeight > y + h) {
					break;
				}
				cx = x;
				cy += lineHeight;
			}
			LayoutBox cbox = new LayoutBox(c, cx, adv, lineHeight, 0, cy);
			CharNode ch = new CharNode(cbox, i, c, -fm.ascent, paint, true, colorName);
			cbox.item = ch;
			children.add(ch);
			cx += adv + wordSpace;
		}
		return context;
	}
}
