/*
 * Builds and caches the pixel rectangles of collage templates for two to five pictures, sized to
 * the device screen. getInstance measures the screen once through Init, which sets the static
 * canvas height, width and paddings. The getMoulds methods then lay out cells inside that canvas,
 * with its top-left corner as the origin. Each count's list is built on first request, stored in a
 * static field and returned as the same object afterwards. So sizes never change after the first
 * measure, and any change a caller makes to a returned list or its Rect objects is seen by later
 * callers.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.chinamobile.mcloud.R;

import java.util.ArrayList;

public class JigsawMoulds {

	/**
	 * Singleton created only by Init. The constructor is private, so every instance that can reach
	 * the layout methods has passed through Init, and the cached lists are always built from
	 * measured sizes rather than from the defaults below.
	 */
	private static JigsawMoulds instance = null;
	/**
	 * Application context of the first getInstance caller; only Init reads it, to get display
	 * metrics.
	 */
	private static Context context;
	public static int round_padding = 10;// outer margin
	public static int inside_padding = 5;// gap between cells
	/**
	 * Starting canvas size; Init overwrites both values from the screen height before any layout
	 * is built.
	 */
	public static int view_width = 400;
	public static int view_height = 700;
	/**
	 * Returns the full display height in pixels from the context's resources; the metrics object
	 * created first is replaced at once by the resources' own one.
	 */
	public static int getHeightPixels(Context context) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = context.getResources().getDisplayMetrics();

		return displayMetrics.heightPixels;

	}
	/**
	 * Converts density-independent pixels to pixels. Adding 0.5 before the int cast rounds
	 * positive values to the nearest pixel: 200 dp at density 2.75 gives 550.5, then 551.
	 */
	public static int dipTopx(Context context,float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale+0.5f);

	}
	/**
	 * Derives the canvas from the screen height: 200 dp are left out, the width is two thirds of
	 * the height, and both paddings come out equal. A 1920-pixel screen at density 3 gives height
	 * 1920 - 600 = 1320, width 880 and paddings of 14, the numbers used in the examples below.
	 */
	private static void Init() {
		instance = new JigsawMoulds();
		view_height = getHeightPixels(context)-dipTopx(context, 200);
		// Dividing by 3 before multiplying truncates first, so a height of 1321 still gives width
		// 880 (440 * 2).
		view_width = view_height/3*2;
		// Integer division plus one keeps the gap at least one pixel on narrow canvases; 880 / 64
		// is 13, so the gap is 14.
		inside_padding = (view_width)/64 + 1;
		// From here on the outer margin equals the inner gap, so formulas that use either one for
		// an edge give the same result.
		round_padding = inside_padding;
	}

	/**
	 * Private so that instances come only from Init.
	 */
	private JigsawMoulds() {
	}

	/**
	 * Only the first caller's application context is kept and measured. Later calls ignore c and return the
	 * same instance with the same sizes.
	 */
	public static JigsawMoulds getInstance(Context c) {
		if (instance == null) {
			// Must be stored before Init runs, because Init reads it to measure the screen.
			context = c.getApplicationContext();
			Init();
		}
		return instance;
	}

	/**
	 * Returns the cached template list for the given picture count, building it on first use.
	 */
	public ArrayList<Mould> getMoulds(int count) {
		switch (count) {
		case 2:
			return getMoulds2();

		case 3:
			return getMoulds3();
		case 4:
			return getMoulds4();
		case 5:

			return getMoulds5();

		// Any count other than 2 to 5, including 0, 1 or negative values, yields null, so callers
		// must check the result.
		default:
			return null;

		}
	}

	/**
	 * Cached two-picture templates; null until first requested.
	 */
	private static ArrayList<Mould> moulds2 = null;
	/**
	 * Layouts for two pictures.
	 */
	public ArrayList<Mould> getMoulds2() {


		// An empty list is treated like a missing one and rebuilt, so clearing a returned list
		// forces a fresh build with the same sizes.
		if (moulds2 == null || moulds2.isEmpty()){
			moulds2 = new ArrayList<Mould>();
			Mould m1, m2;

			m1 = new Mould(2, R.drawable.thumb_template_layout_2_1);

			// Here the cell array is assigned explicitly with two entries. The other builders
			// write into the array the Mould constructor provides, so they depend on it holding
			// count entries.
			m1.rect = new Rect[2];

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			// The top cell takes two sevenths of the canvas height: 1320 * 2 / 7 = 377. It spans
			// 14 to 377, and the lower cell 391 to 1306.
			m1.rect[0].bottom =  view_height * 2 / 7;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = view_width - round_padding;



			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].bottom + inside_padding;
			m1.rect[1].bottom = view_height - round_padding;
			m1.rect[1].left = round_padding;
			m1.rect[1].right = m1.rect[0].right;
			moulds2.add(m1);

			m2 = new Mould(2, R.drawable.thumb_template_layout_2_2);

			m2.rect = new Rect[2];

			m2.rect[0] = new Rect();
			m2.rect[0].top = round_padding;
			// Even split: the height left after both margins and one gap, 1320 - 28 - 14 = 1278,
			// is halved to 639 and shifted down by the margin. This gives 14 to 653 and 667 to
			// 1306.
			m2.rect[0].bottom = (view_height - round_padding*2-inside_padding)/2 + round_padding;
			m2.rect[0].left = round_padding;
			m2.rect[0].right = view_width - round_padding;



			m2.rect[1] = new Rect();
			m2.rect[1].top = m2.rect[0].bottom + inside_padding;
			m2.rect[1].bottom = view_height - round_padding;
			m2.rect[1].left = round_padding;
			m2.rect[1].right = m2.rect[0].right;
			moulds2.add(m2);

			m1 = new Mould(2, R.drawable.thumb_template_layout_2_3);

			m1.rect = new Rect[2];

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			// Same stack as the first template, but split at five sevenths, 6600 / 7 = 942, so the
			// large cell is on top.
			m1.rect[0].bottom =  view_height *5 / 7;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = view_width - round_padding;

			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].bottom + inside_padding;
			m1.rect[1].bottom = view_height - round_padding;
			m1.rect[1].left = round_padding;
			m1.rect[1].right = m1.rect[0].right;
			moulds2.add(m1);

			m1 = new Mould(2, R.drawable.thumb_template_layout_2_4);

			m1.rect = new Rect[2];

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = view_height - round_padding;
			m1.rect[0].left = round_padding;
			// Two full-height columns: 880 - 28 - 14 = 838 halves to 419, so the left column ends
			// at 433 and the right one runs from 447 to 866.
			m1.rect[0].right = round_padding + (view_width - round_padding*2 - inside_padding)/2;

			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].top;
			m1.rect[1].bottom = m1.rect[0].bottom;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width - round_padding;
			moulds2.add(m1);
			return moulds2;

		}
		else
			return moulds2;



	}
	/**
	 * Cached three-picture templates, built on first request like the two-picture list.
	 */
	private static ArrayList<Mould> moulds3 = null;
	/**
	 * Layouts for three pictures.
	 */
	public ArrayList<Mould> getMoulds3() {
		if (moulds3 == null || moulds3.isEmpty()){
			moulds3 = new ArrayList<Mould>();
			Mould m1, m2;

			m1 = new Mould(3, R.drawable.thumb_template_layout_3_1);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			// Three equal rows: 1320 - 28 - 28 = 1264 splits into 421 each, giving 14 to 435 and
			// 449 to 870.
			m1.rect[0].bottom = m1.rect[0].top + (view_height - round_padding*2 - inside_padding*2)/3;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = view_width -  round_padding;

			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].bottom + inside_padding;
			m1.rect[1].bottom = m1.rect[1].top + (view_height - round_padding*2 - inside_padding*2)/3;
			m1.rect[1].left = round_padding;
			m1.rect[1].right = m1.rect[0].right;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding;
			// The last row runs to the bottom margin instead of adding 421 again, so it absorbs
			// the division remainder: 884 to 1306 is 422 pixels.
			m1.rect[2].bottom = view_height - round_padding;
			m1.rect[2].left = m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;
			moulds3.add(m1);

			m2 = new Mould(3, R.drawable.thumb_template_layout_3_2);

			m2.rect[0] = new Rect();
			m2.rect[0].top = round_padding;
			// Two thirds of the usable height, 1278 * 2 / 3 = 852, so the top cell ends at 866 and
			// the two half-width cells below fill 880 to 1306.
			m2.rect[0].bottom = m2.rect[0].top + (view_height - round_padding*2 - inside_padding)*2/3;
			m2.rect[0].left = round_padding;
			m2.rect[0].right = view_width -  round_padding;

			m2.rect[1] = new Rect();
			m2.rect[1].top = m2.rect[0].bottom + inside_padding;
			m2.rect[1].bottom = view_height - round_padding;
			m2.rect[1].left = round_padding;
			// Half of the width left after margins and one gap, 838 / 2 = 419, so the left cell
			// ends at 433 and the right one starts at 447.
			m2.rect[1].right = m2.rect[1].left + (view_width -  round_padding*2 - inside_padding)/2;

			m2.rect[2] = new Rect();
			m2.rect[2].top = m2.rect[1].top;
			m2.rect[2].bottom = m2.rect[1].bottom;
			m2.rect[2].left = m2.rect[1].right + inside_padding;
			m2.rect[2].right = m2.rect[0].right;
			moulds3.add(m2);

			m2 = new Mould(3, R.drawable.thumb_template_layout_3_3);

			m2.rect[0] = new Rect();
			m2.rect[0].top = round_padding;
			// Like the previous template, but the top cell takes half of 1278, ending at 653.
			m2.rect[0].bottom = m2.rect[0].top + (view_height - round_padding*2 - inside_padding)/2;
			m2.rect[0].left = round_padding;
			m2.rect[0].right = view_width -  round_padding;

			m2.rect[1] = new Rect();
			m2.rect[1].top = m2.rect[0].bottom + inside_padding;
			m2.rect[1].bottom = view_height - round_padding;
			m2.rect[1].left = round_padding;
			m2.rect[1].right = m2.rect[1].left + (view_width -  round_padding*2 - inside_padding)/2;

			m2.rect[2] = new Rect();
			m2.rect[2].top = m2.rect[1].top;
			m2.rect[2].bottom = m2.rect[1].bottom;
			m2.rect[2].left = m2.rect[1].right + inside_padding;
			m2.rect[2].right = m2.rect[0].right;
			moulds3.add(m2);

			m1 = new Mould(3, R.drawable.thumb_template_layout_3_4);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = view_height - round_padding;
			m1.rect[0].left = round_padding;
			// One full-height column on the left and two stacked cells on the right. With equal
			// paddings, (880 - 14) / 2 = 433 matches the 433 of the margin-based half-width
			// formula.
			m1.rect[0].right = (view_width -  inside_padding)/2;



			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].top;
			// The right column splits at (1320 - 14) / 2 = 653, leaving 667 to 1306 for the lower
			// cell.
			m1.rect[1].bottom = (view_height  -  inside_padding)/2;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width -  inside_padding;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding;
			m1.rect[2].bottom = m1.rect[0].bottom;
			m1.rect[2].left = m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;
			moulds3.add(m1);

			m1 = new Mould(3, R.drawable.thumb_template_layout_3_5);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = m1.rect[0].top + (view_height - round_padding*2 - inside_padding)*2/3;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = view_width -  round_padding;

			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].bottom + inside_padding;
			m1.rect[1].bottom = view_height - round_padding;
			m1.rect[1].left = round_padding;
			// The bottom row is split three to two: 838 * 3 / 5 = 502, so the left cell ends at
			// 516 and the right one covers 530 to 866.
			m1.rect[1].right = (view_width -  round_padding*2 - inside_padding)*3/5 + round_padding;



			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].top;
			m1.rect[2].bottom = m1.rect[1].bottom;
			m1.rect[2].left =  m1.rect[1].right + inside_padding;
			m1.rect[2].right = m1.rect[0].right;

			moulds3.add(m1);

			return moulds3;
		}
		else
			return moulds3;

	}
	/**
	 * Cached four-picture templates.
	 */
	private static ArrayList<Mould> moulds4 = null;
	/**
	 * Layouts for four pictures.
	 */
	public ArrayList<Mould> getMoulds4() {
		if (moulds4 == null || moulds4.isEmpty()){
			moulds4 = new ArrayList<Mould>();
			Mould m1, m2;

			m1 = new Mould(4, R.drawable.thumb_template_layout_4_1);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			// Equal-quarter grid: the row split at (1320 - 14) / 2 = 653 and the column split at
			// 433 give four cells of 419 by 639. Cells run clockwise from the top left, so index 2
			// is the bottom-right cell and index 3 the bottom-left.
			m1.rect[0].bottom = (view_height   - inside_padding)/2;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = round_padding  + (view_width - round_padding*2 - inside_padding)/2;

			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			m1.rect[1].bottom = m1.rect[0].bottom;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width -  round_padding;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding;
			// The bottom edge adds cell 1's height to the new top: 667 + 639 = 1306.
			m1.rect[2].bottom = m1.rect[2].top  + m1.rect[1].bottom - m1.rect[1].top;
			m1.rect[2].left = m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[0].bottom + inside_padding;
			m1.rect[3].bottom = m1.rect[2].top  + m1.rect[1].bottom - m1.rect[1].top;
			m1.rect[3].left = m1.rect[0].left;
			m1.rect[3].right = m1.rect[0].right;
			moulds4.add(m1);

			m2 = new Mould(4, R.drawable.thumb_template_layout_4_2);

			m2.rect[0] = new Rect();
			m2.rect[0].top = round_padding;
			// The top cell ends at two thirds of the whole canvas, 880, not of the area inside the
			// margins.
			m2.rect[0].bottom = view_height * 2 / 3;
			m2.rect[0].left = round_padding;
			m2.rect[0].right =view_width  - round_padding;

			m2.rect[1] = new Rect();
			m2.rect[1].top = m2.rect[0].bottom + inside_padding;
			m2.rect[1].bottom = view_height - round_padding;
			m2.rect[1].left = round_padding;
			// Three bottom columns share 880 - 28 - 28 = 824, giving 274 each, so cell 1 covers 14
			// to 288.
			m2.rect[1].right = round_padding + (view_width - round_padding*2 -  inside_padding*2)/3;


			m2.rect[2] = new Rect();
			m2.rect[2].top = m2.rect[1].top;
			m2.rect[2].bottom = m2.rect[1].bottom;
			m2.rect[2].left =  m2.rect[1].right + inside_padding;
			// Twice cell 1's right edge, plus a gap, minus the margin equals this cell's left edge
			// plus cell 1's width: 302 + 274 = 576.
			m2.rect[2].right = m2.rect[1].right*2 + inside_padding - round_padding;

			m2.rect[3] = new Rect();
			m2.rect[3].top = m2.rect[2].top;
			m2.rect[3].bottom = m2.rect[2].bottom;
			m2.rect[3].left =  m2.rect[2].right + inside_padding;
			// The last column runs to the right margin, 590 to 866, and takes the remainder of the
			// division.
			m2.rect[3].right = view_width - round_padding;


			moulds4.add(m2);

			m2 = new Mould(4, R.drawable.thumb_template_layout_4_3);

			m2.rect[0] = new Rect();
			m2.rect[0].top = round_padding;
			// The top half ends at 1320 / 2 = 660, with a tall cell on the left and two stacked
			// cells on the right. A full-width cell fills 674 to 1306 below.
			m2.rect[0].bottom = view_height/2;
			m2.rect[0].left = round_padding;
			m2.rect[0].right = round_padding + (view_width - round_padding*2 - inside_padding)/2;


			m2.rect[1] = new Rect();
			m2.rect[1].top = m2.rect[0].top;
			// Halves the top half's height after the margin: 14 + 646 / 2 = 337, leaving 351 to
			// 660 for cell 2.
			m2.rect[1].bottom = round_padding + (m2.rect[0].bottom - round_padding)/2;
			m2.rect[1].left = m2.rect[0].right + inside_padding;
			m2.rect[1].right = view_width -  round_padding;

			m2.rect[2] = new Rect();
			m2.rect[2].top = m2.rect[1].bottom + inside_padding;
			m2.rect[2].bottom = m2.rect[0].bottom;
			m2.rect[2].left =  m2.rect[1].left;
			m2.rect[2].right = m2.rect[1].right ;


			m2.rect[3] = new Rect();
			m2.rect[3].top = m2.rect[0].bottom + inside_padding;
			m2.rect[3].bottom = view_height - round_padding;
			m2.rect[3].left =  round_padding;
			m2.rect[3].right = view_width - round_padding;
			moulds4.add(m2);

			m1 = new Mould(4, R.drawable.thumb_template_layout_4_4);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = (view_height - inside_padding)/2;
			m1.rect[0].left = round_padding;
			// Columns in a 23 to 17 ratio of the 838 usable width: the top-left cell ends at 14 +
			// 481 = 495, and the top-right one spans 509 to 866.
			m1.rect[0].right = round_padding + (view_width - round_padding*2 - inside_padding)*23/40;


			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			m1.rect[1].bottom = m1.rect[0].bottom;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width -  round_padding;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding;
			m1.rect[2].bottom = view_height -  round_padding;
			m1.rect[2].left = round_padding;
			// The bottom row reverses the ratio, 838 * 17 / 40 = 356, so its narrow cell is on the
			// left, ending at 370, and the wide one covers 384 to 866.
			m1.rect[2].right = round_padding +(view_width - round_padding*2 - inside_padding)*17/40;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[2].top;
			m1.rect[3].bottom = m1.rect[2].bottom;
			m1.rect[3].left = m1.rect[2].right + inside_padding;
			m1.rect[3].right = m1.rect[1].right ;



			moulds4.add(m1);
			m1 = new Mould(4, R.drawable.thumb_template_layout_4_5);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = view_height -  round_padding;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = round_padding + (view_width - round_padding*2 - inside_padding)/2;

			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			// A full-height left column plus three stacked cells on the right, each 1264 / 3 = 421
			// tall: 14 to 435, then 449 to 870, with the last one ending at the bottom margin.
			m1.rect[1].bottom = round_padding + (view_height  - round_padding*2 - inside_padding*2)/3;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width -  round_padding;



			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding;
			// Doubling cell 1's bottom and removing the margin adds one cell height plus a gap:
			// 435 * 2 - 14 + 14 = 870.
			m1.rect[2].bottom = m1.rect[1].bottom*2 - round_padding + inside_padding;
			m1.rect[2].left =  m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[2].bottom + inside_padding;
			m1.rect[3].bottom = m1.rect[0].bottom;
			m1.rect[3].left =  m1.rect[2].left;
			m1.rect[3].right = m1.rect[2].right;

			moulds4.add(m1);

			return moulds4;
		}
		else
			return moulds4;

	}

	/**
	 * Cached five-picture templates.
	 */
	private static ArrayList<Mould> moulds5 = null;
	/**
	 * Layouts for five pictures.
	 */
	public ArrayList<Mould> getMoulds5() {
		if (moulds5 == null || moulds5.isEmpty()){
			moulds5 = new ArrayList<Mould>();
			Mould m1, m2;

			m1 = new Mould(5, R.drawable.thumb_template_layout_5_1);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = view_height -  round_padding;
			m1.rect[0].left = round_padding;
			// The left column takes three fifths of 838, which is 502, ending at 516; four stacked
			// cells fill the right column from 530.
			m1.rect[0].right = round_padding + (view_width - round_padding*2 - inside_padding)*3/5;

			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			// Rows come from the usable height minus three gaps: 1250 / 4 = 312, so cell 1 ends at
			// 326.
			m1.rect[1].bottom = round_padding + (view_height - round_padding*2 - inside_padding*3)/4;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width - inside_padding;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding ;
			m1.rect[2].bottom = (view_height  - inside_padding)/2;
			m1.rect[2].left = m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[2].bottom + inside_padding;
			// Mirrors cell 2's span below the canvas middle: 653 + (653 - 326) = 980. Cell 4 then
			// takes 994 to 1306.
			m1.rect[3].bottom = m1.rect[2].bottom  + (m1.rect[2].bottom - m1.rect[1].bottom);
			m1.rect[3].left = m1.rect[1].left;
			m1.rect[3].right = m1.rect[1].right;

			m1.rect[4] = new Rect();
			m1.rect[4].top = m1.rect[3].bottom + inside_padding;
			m1.rect[4].bottom =  view_height  - round_padding;
			m1.rect[4].left = m1.rect[1].left;
			m1.rect[4].right = m1.rect[1].right;
			moulds5.add(m1);

			m1 = new Mould(5, R.drawable.thumb_template_layout_5_2);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = (view_height  - inside_padding)/2;
			m1.rect[0].left = round_padding;
			// On the left, a cell two thirds wide (838 * 2 / 3 = 558, ending at 572) sits above
			// another cell of the same width running from 667 to the bottom margin. The right
			// column holds three stacked cells of 421 each.
			m1.rect[0].right = round_padding + (view_width - round_padding*2 - inside_padding)*2/3;

			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			m1.rect[1].bottom = round_padding + (view_height - round_padding*2 - inside_padding*2)/3;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width - round_padding;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding ;
			m1.rect[2].bottom = m1.rect[2].top  + m1.rect[1].bottom - m1.rect[1].top;
			m1.rect[2].left = m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[2].bottom + inside_padding;
			m1.rect[3].bottom = m1.rect[3].top  + m1.rect[2].bottom - m1.rect[2].top;
			m1.rect[3].left = m1.rect[2].left;
			m1.rect[3].right = m1.rect[2].right;

			m1.rect[4] = new Rect();
			m1.rect[4].top = m1.rect[0].bottom + inside_padding;
			m1.rect[4].bottom =  view_height  - round_padding;
			m1.rect[4].left = m1.rect[0].left;
			m1.rect[4].right = m1.rect[0].right;

			moulds5.add(m1);

			m1 = new Mould(5, R.drawable.thumb_template_layout_5_3);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			// The large cell's bottom lines up with the second right-hand cell: 14 + 14 + 1264 * 2
			// / 3 = 28 + 842 = 870, so cell 4 fills 884 to 1306 under it.
			m1.rect[0].bottom = round_padding + inside_padding + (view_height - round_padding*2 - inside_padding*2)*2/3;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = round_padding  + (view_width - round_padding*2 - inside_padding)*2/3;

			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			m1.rect[1].bottom = round_padding + (view_height - round_padding*2 - inside_padding*2)/3;
			m1.rect[1].left = m1.rect[0].right + inside_padding;
			m1.rect[1].right = view_width - round_padding;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].bottom + inside_padding ;
			m1.rect[2].bottom = m1.rect[2].top  + m1.rect[1].bottom - m1.rect[1].top;
			m1.rect[2].left = m1.rect[1].left;
			m1.rect[2].right = m1.rect[1].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[2].bottom + inside_padding;
			m1.rect[3].bottom = m1.rect[3].top  + m1.rect[2].bottom - m1.rect[2].top;
			m1.rect[3].left = m1.rect[2].left;
			m1.rect[3].right = m1.rect[2].right;

			m1.rect[4] = new Rect();
			m1.rect[4].top = m1.rect[0].bottom + inside_padding;
			m1.rect[4].bottom =  view_height  - round_padding;
			m1.rect[4].left = m1.rect[0].left;
			m1.rect[4].right = m1.rect[0].right;

			moulds5.add(m1);

			m1 = new Mould(5, R.drawable.thumb_template_layout_5_4);

			m1.rect[0] = new Rect();
			m1.rect[0].top = round_padding;
			m1.rect[0].bottom = (view_height  - inside_padding)/2;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = view_width - round_padding;

			m1.rect[1] = new Rect();
			m1.rect[1].top = m1.rect[0].bottom + inside_padding;
			// A full-width top half down to 653, then a 2 by 2 grid below. The row height is half
			// of 1320 / 2 - 14 - 42 / 2 = 625, which is 312, so the first grid row spans 667 to
			// 979 and the second 993 to 1306.
			m1.rect[1].bottom = m1.rect[0].bottom + inside_padding + (((view_height/2) - round_padding  - inside_padding*3/2)/2);
			m1.rect[1].left = round_padding;
			m1.rect[1].right = (view_width - inside_padding)/2;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].top;
			m1.rect[2].bottom = m1.rect[1].bottom ;
			m1.rect[2].left = m1.rect[1].right + inside_padding;
			m1.rect[2].right = m1.rect[0].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[1].bottom + inside_padding;
			m1.rect[3].bottom = view_height - round_padding;
			m1.rect[3].left = m1.rect[1].left;
			m1.rect[3].right = m1.rect[1].right;

			m1.rect[4] = new Rect();
			m1.rect[4].top = m1.rect[3].top;
			m1.rect[4].bottom = m1.rect[3].bottom;
			m1.rect[4].left = m1.rect[2].left;
			m1.rect[4].right = m1.rect[2].right;

			moulds5.add(m1);

			m1 = new Mould(5, R.drawable.thumb_template_layout_5_5);

			m1.rect[0] = new Rect();
			// Cell 0 is the full-width middle band, although it comes first in the array. It
			// starts one row height and a gap below the margin, 14 + 14 + 312 = 340, and ends at
			// 14 + 312 + 653 = 979. The two cells above span 14 to 326 and the two below 993 to
			// 1306.
			m1.rect[0].top = inside_padding + round_padding + (view_height/2 - round_padding  - inside_padding*3/2)/2;
			m1.rect[0].bottom = inside_padding + (view_height/2 - round_padding  - inside_padding*3/2)/2 + (view_height -inside_padding)/2;
			m1.rect[0].left = round_padding;
			m1.rect[0].right = view_width - round_padding;

			m1.rect[1] = new Rect();
			m1.rect[1].top = round_padding;
			m1.rect[1].bottom = round_padding + (view_height/2 - round_padding  - inside_padding*3/2)/2;
			m1.rect[1].left = round_padding;
			// Columns split at (880 - 14) / 2 = 433, the same split used by the lower grid of the
			// previous template.
			m1.rect[1].right = (view_width - inside_padding)/2;

			m1.rect[2] = new Rect();
			m1.rect[2].top = m1.rect[1].top;
			m1.rect[2].bottom = m1.rect[1].bottom ;
			m1.rect[2].left = m1.rect[1].right + inside_padding;
			m1.rect[2].right = m1.rect[0].right;

			m1.rect[3] = new Rect();
			m1.rect[3].top = m1.rect[0].bottom + inside_padding;
			m1.rect[3].bottom = view_height - round_padding;
			m1.rect[3].left = m1.rect[1].left;
			m1.rect[3].right = m1.rect[1].right;

			m1.rect[4] = new Rect();
			m1.rect[4].top = m1.rect[3].top;
			m1.rect[4].bottom = m1.rect[3].bottom;
			m1.rect[4].left = m1.rect[2].left;
			m1.rect[4].right = m1.rect[2].right;

			moulds5.add(m1);

			return moulds5;
		}
		else
			return moulds5;


	}
}
