/*
 * Draws a guest overlay on a page. attachBox places up to two centered prompt lines and a login
 * button in the lower half of the box. applyStage draws a gradient that fades into a solid rounded
 * background behind them. The prompt text comes from setPromptLines and must be set before
 * attachBox. A listener sends login-button clicks to the callback's login method. attachBox sets
 * the content size that applyStage reads, so it must run first.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.GradientShape;
import com.neusoft.html.elements.support.drawable.RoundRectShape;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class GuestMaskNode extends BaseWidget {
	
	/**
	 * A null or empty line is skipped in layout and left out of the vertical spacing.
	 */
	private String promptLine1 = null;
	
	private String promptLine2 = null;
	
	private LayoutContext promptLayout1 = null;
	private LayoutContext promptLayout2 = null;
	ButtonNode loginButton;
	private String loginText = "立即登录";
	private WidgetListener loginListener = new GuestLoginClickListener(this);;
	
	public GuestMaskNode(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	@Override
	public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage, LayoutContext cxt) { 
		float boxWidth = box.getContentWidth();
		float boxHeight = box.getContentHeight();
		
		// The solid background starts at 58.5% of the height, rounded to a whole pixel: a
		// 1000-pixel box gives 585.
		int bgTop = (int)(0.585 * boxHeight + 0.5);
		
		RoundRectShape roundRect = new RoundRectShape(0.0F, bgTop, boxWidth, boxHeight,
				"guest_mask_background");
		box.prependFragment(roundRect);
		
		// The gradient fills from half the height down to bgTop, where the solid background
		// begins.
		GradientShape pattern = new GradientShape(0, (int)(0.5 * boxHeight), (int)boxWidth, bgTop, "guest_mask_gradient_background_start_color", "guest_mask_gradient_background_end_color", GradientDrawable.Orientation.TOP_BOTTOM);
		
		box.prependFragment(pattern);
		
		box.stage = stage;
	}
	
	public void setPromptLines(String[] prompts) {
		// A null array leaves both lines unchanged, and a one-element array sets only the first
		// line, keeping any earlier second line.
		if (prompts == null) {
			return;
		}
		
		if (prompts.length > 0) promptLine1 = prompts[0];
		if (prompts.length > 1) promptLine2 = prompts[1];
	}
	
	@Override
	public boolean attachBox(HtmlPage page, LayoutBox box, LayoutContext cxt) {
		// Children are rebuilt on each call, so the prompt widgets and login button are recreated
		// on every layout.
		children.clear();
		
		// 宽度
		float contentWidth = box.extraHeight;
		
		// 高度
		float contentHeight = box.extraWidth;
		
		// Sizes are in dp and converted with the system display metrics, not the configured
		// metrics that ButtonNode uses for its text size.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		
		// 第一行高
		float promptLayout1Height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm);
		
		// 第一行字号
		float promptLayout1FontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm);
		
		// 第一行字间距
		float promptLayout1WordSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		
		// 第一行与第二行间距
		float promptLayout1DistanceLayout2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		
		// 第二行高
		float promptLayout2Height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
		
		// 第二行字号
		float promptLayout2FontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
		
		// 第二行字间距
		float promptLayout2WordSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.21f, dm);
		
		/// 第二行与按钮间距
		float promptLayout2DistanceLoginButton = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
		
		// 登录按钮宽
		float loginButtonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, dm);
		
		// 登录按钮高
		float loginButtonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);
		
		// 提示区域的起点和剩余高度
		float promptAreaTop;
		// The prompt block and button go in the lower half of the box. promptAreaSpace is what
		// remains of that half after them, and half of it is left above the block.
		float promptAreaSpace;
		// Example for this branch at density 1 and height 800: the block is 13 + 10 + 15 + 15 =
		// 53, plus the 44 button gives 97. The space is then 400 - 97 = 303, and layout starts at
		// y + 400 + 151.5.
		if (!TextUtils.isEmpty(promptLine1) && !TextUtils.isEmpty(promptLine2)) {
			float halfHeight = contentHeight / 2;
			promptAreaTop = box.y + halfHeight;
			float promptBlockHeight = promptLayout1Height + promptLayout1DistanceLayout2 + promptLayout2Height + promptLayout2DistanceLoginButton;
			promptAreaSpace = halfHeight - (promptBlockHeight + loginButtonHeight);
		} else if (TextUtils.isEmpty(promptLine1)) {
			float halfHeight = contentHeight / 2;
			promptAreaTop = box.y + halfHeight;
			promptAreaSpace = halfHeight - (loginButtonHeight + (TextUtils.isEmpty(promptLine2) ? 0 : promptLayout2Height + promptLayout2DistanceLoginButton));
		} else {
			float halfHeight = contentHeight / 2;
			promptAreaTop = box.y + halfHeight;
			float promptBlockHeight = promptLayout2Height + promptLayout2DistanceLoginButton;
			promptAreaSpace = halfHeight - (promptBlockHeight + loginButtonHeight);
		}
		
        // The login button is centered horizontally in the box.
        float loginButtonX = box.x + (contentWidth - loginButtonWidth) / 2;
		
		// Optional font paths: index 0 is for the first line and index 1 for the second. Each is
		// null when the array is missing or too short.
		String[] fonts = (String[]) Resource.getArray("guest_mask_prompt_font_path");
		String font;
		
		float layoutY = promptAreaTop + promptAreaSpace / 2;
		if (!TextUtils.isEmpty(promptLine1)) {	
			// The width counts each character as one font size wide, plus spacing between
			// characters: 4 characters at 13 with spacing 2 give 52 + 6 = 58. The line is then
			// centered in the box.
			float promptBoxWidth = promptLine1.length() * promptLayout1FontSize + (promptLine1.length() - 1) * promptLayout1WordSpace;
			font = fonts != null && fonts.length > 0 ? fonts[0] : null;
			promptLayout1 = TextDrawer.layoutTextWithFont(promptLine1, promptLayout1FontSize, null, "guest_mask_login_description_color", 255, (contentWidth - promptBoxWidth) / 2 + box.x, layoutY, promptBoxWidth, promptLayout1Height, page, cxt, promptLayout1, children, font, promptLayout1WordSpace);
			layoutY += promptLayout1Height;
		}
		
		if (!TextUtils.isEmpty(promptLine2)) {
			// The gap between the lines is added only when the first line was laid out.
			layoutY += !TextUtils.isEmpty(promptLine1) ? promptLayout1DistanceLayout2 : 0;
			float promptBoxWidth = promptLine2.length() * promptLayout2FontSize + (promptLine2.length() - 1) * promptLayout2WordSpace;
			font = fonts != null && fonts.length > 1 ? fonts[1] : null;
			promptLayout2 = TextDrawer.layoutTextWithFont(promptLine2, promptLayout2FontSize, null, "guest_mask_login_description_color", 255, box.x + (contentWidth - promptBoxWidth) / 2, layoutY, promptBoxWidth, promptLayout2Height, page, cxt, promptLayout2, children, font, promptLayout2WordSpace);
			layoutY += promptLayout2Height;
		}
		
        // The gap before the button is added only when at least one prompt line exists, matching
        // the promptAreaSpace branches.
        layoutY += !TextUtils.isEmpty(promptLine1) || !TextUtils.isEmpty(promptLine2) ? promptLayout2DistanceLoginButton : 0;
        
        LayoutBox loginBox = new LayoutBox(page);
        loginButton = new ButtonNode(loginBox, page);
		loginBox.item = loginButton;
		loginButton.setListener(loginListener);
		loginButton.setText(loginText);
		loginButton.setTextColor(0xffffffff);
		// Replaces ButtonNode's default 14sp with 16dp white text; both button states use the same
		// named image.
		loginButton.setTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, 16);
		loginButton.setImageNames("guest_mask_login_button_background", "guest_mask_login_button_background");
		loginBox.setX(loginButtonX);
		loginBox.setY(layoutY);
		// The width goes in extraHeight and the height in extraWidth, the pairing
		// ButtonNode.applyStage reads back.
		loginBox.setExtraHeight(loginButtonWidth);
		loginBox.setExtraWidth(loginButtonHeight);
		
		children.add(loginButton);
		
		box.setContentWidth(contentWidth);
		// Keeps the box at its full given size; the children do not change it.
		box.setContentHeight(contentHeight);
		
		return super.attachBox(page, box, cxt);
	}
}
