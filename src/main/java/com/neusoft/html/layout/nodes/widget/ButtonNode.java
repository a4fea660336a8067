/*
 * Lays out a push button as two fragments on its layout box: a background decoration with release
 * and pressed drawables (by resource id and by name), and a text label centered in the box. The
 * setters for size, color, text and backgrounds only store values, so they take effect at the next
 * applyStage. The exception is setText, which also updates a label that already exists. The
 * constructor installs default button drawables, marks the node as having a listener and sets a
 * 14sp text size.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.TypedValue;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.DrawableDecoration;
import com.neusoft.html.elements.support.drawable.TextShape;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * Button元素节点
 */
public class ButtonNode extends BaseWidget {
	
	/**
	 * The constructor's setTextSize(14) call replaces this default; after any setter the field
	 * holds pixels.
	 */
	private float textSize = 18;
	private int textColor = 0xff666666;
	Align textAlign = Align.LEFT;
	boolean boldText = false;
	
	int releaseBackground;
	int pressedBackground;
	
	private TextShape label;
	
	public ButtonNode(LayoutBox box, EventCallback callback) {
		super(box, callback);
		setBackgrounds(Resource.getDrawable("button_release"), Resource.getDrawable("button_pressed"));
		setHasListener(true);
		setTextSize(14);
	}
	
	public void setTextSize(float size) {
		setTextSizeInUnit(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	public void setTextSizeInUnit(int unit, float size) {
		// Converts to pixels with the configured display metrics and truncates to a whole pixel,
		// e.g. 14sp at a scaled density of 2.0 gives 28.
		textSize = (int)TypedValue.applyDimension(unit, size, HtmlConfig.getInstance().getDisplayMetrics());
	}

	@Override
	public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext cxt) {
		// The box's extraHeight supplies the button width and extraWidth the height; GuestMaskNode
		// sizes its login box with the same pairing.
		float contentWidth = box.extraHeight;
		float contentHeight = box.extraWidth;
		// An unset text is measured and drawn as an empty label.
		if (text == null)
			text = "";
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		FontMetrics fontMetrics = paint.getFontMetrics();
		float contentTextHeight = fontMetrics.descent - fontMetrics.ascent;
		
		float contentTextWidth = paint.measureText(text);
		baseStyle = new DrawableDecoration(0,0,(int)contentWidth,(int)contentHeight, boldText);
		box.addFragment(baseStyle);
		// Release-state entries are keyed with true and pressed-state entries with false.
		baseStyle.putDrawableId(true, releaseBackground);
		baseStyle.putDrawableId(false, pressedBackground);
		baseStyle.putDrawableName(true, releaseImageName);
		baseStyle.putDrawableName(false, pressedImageName);
		// The baseline centers the text line vertically: with height 44, ascent -14 and descent 4
		// the line is 18 tall, so y = (44 - 18) / 2 + 18 - 4 = 27. The x value centers the
		// measured width the same way.
		label = new TextShape(text, (contentWidth - contentTextWidth) / 2, 0,
				(contentHeight - contentTextHeight) / 2 + contentTextHeight
						- fontMetrics.descent, paint);
		box.addFragment(label);

		box.setContentWidth(contentWidth);
		box.setContentHeight(contentHeight);
		box.stage = stage;
	}
	
	@Override
	public void setText(String text) {
		super.setText(text);
		// The label exists only after applyStage, so earlier calls just store the text.
		if (label != null)
			label.setText(text);
	}
	
	private String pressedImageName;
	private String releaseImageName;
	public void setImageNames(String pressedImage, String releaseName) {
		this.pressedImageName = pressedImage;
		this.releaseImageName = releaseName;
	}
	
	public void setBackgrounds(int releaseBackground, int pressedBackground) {
		this.releaseBackground = releaseBackground;
		this.pressedBackground = pressedBackground;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

}
