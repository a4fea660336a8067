/*
 * Holds the per-theme palette tables for the reader UI. Every array holds six entries, and one
 * theme index picks the matching entry from each, in the order the first table's comment gives:
 * white, green, parchment, mint peach pink, pastoral forest, advanced night. An index outside 0 to
 * 5 throws ArrayIndexOutOfBoundsException. Colors come in three forms: ARGB ints in Integer[] or
 * int[] arrays, and "#RRGGBB" strings that the caller must parse before use. Every field is
 * public, static and not final, so the tables are shared across the process and any code can
 * replace an entry.
 */
package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.R;

/**
 * In mBackNoFrameResIds, a 0 marks a theme with no frameless background drawable, which here is
 * every theme except indices 2 and 3. Most colors are fully opaque; the exceptions are
 * mFreeReminderColors[5] at alpha 0x80, mBottomMrcLineColors[4] at 0xCC, and every entry of
 * sGuestMaskBgGradientStartColor at 0x00. Each gradient start color has the same RGB as the
 * matching sGuestMaskBgColor entry, for example 0x00F7EFE6 and 0xFFF7EFE6 at index 0, so a
 * gradient between them fades one hue from transparent to opaque.
 */
public  class ThemeSettingValues {
	/* 主题分页对应的背景图片为: 白色  绿色  羊皮纸 薄荷桃粉 田园森林 高级夜间 */
	public static Integer[] mBackNoFrameResIds = new Integer[] { 0, 0,
			R.drawable.mg_read_sdk_reader_cmcc_reader_bg3_noframe,
			R.drawable.mg_read_sdk_reader_cmcc_reader_bg5_no_frame, 0, 0 };
	/* 主题背景颜色 */
	public static Integer[] mBackColors = new Integer[] { 0xFFF7EFE6, 0xFF4A555A, 0xFFDFD2C5,
			0xFFFFE3E6, 0xFFCCE4CE, 0xFF363639 };
	
	/* 章节列表颜色 */
	public static Integer[] mChapterListColors = new Integer[] { 0xFFF7EFE6, 0xFF4A555A, 0xFFDFD2C5,
			0xFFFFE3E6, 0xFFCCE4CE, 0xFF2D2C2F };
	
	/* 主题字体颜色   */
	public static Integer[] mTextColors = new Integer[] { 0xFF3A3D3A, 0xFF94969C, 0xFF5E432E,
			0xFF5B4343, 0xFF416241, 0xFFBEC4CD };
	
	/* 设置面板上各种其他字体颜色*/
	public static Integer[] mOtherTextCntColor = new Integer[] { 0xFFB0A395, 0xFF7B8184, 0xFF97867A,
			0xFFE1ACB2, 0xFF8D9B90, 0xFF7B7F87 };
	
	/* 主题翻页对应的字体颜色 */
	public static Integer[] mHeadLineColors = new Integer[] { 0xFFE2DDD6, 0xFF646C70, 0xFFC6B6A7,
			0xFFF6CFD4, 0xFF8D9B90, 0xFF7B7F87 };
	/* 主题编辑和附加字体颜色  */
	
	public static Integer[] mExtraTitleColors = new Integer[] { 0xFFB1897D, 0xFF7F949E, 0xFF643831,
			0xFFCA5E6A, 0xFF5BB05B, 0xFF7B7F87 };
	
	/* 各主题对应的标题栏咪咕图标 */
	public static int[] mTitleMiguIcon = new int[] {
			R.drawable.mg_read_sdk_reader_title_migu_white,
			R.drawable.mg_read_sdk_reader_title_migu_green,
			R.drawable.mg_read_sdk_reader_title_migu_skin,
			R.drawable.mg_read_sdk_reader_title_migu_pink,
			R.drawable.mg_read_sdk_reader_title_migu_grassy,
			R.drawable.mg_read_sdk_reader_title_migu_nigth };
	
	/* 书名颜色 */
	public static Integer[] mBookNameColors = new Integer[] { 0xFF777777, 0xFF99A7AD, 0xFF5C412C,
			0xFF5B4343, 0xFF514439, 0xFF777777 };
	
	/* 开关按钮选中时背景颜色  */
	public static Integer[] mSwitchSelectedColors = new Integer[] { 0xFF3778FF, 0xFF85ABBC, 0xFFAB7B4E,
			0xFFFF8797, 0xFF416241, 0xFF26517B };
	
	/* 开关按钮未选中时背景颜色  */
	public static Integer[] mSwitchUnselectedColors = new Integer[] { 0xFF717171, 0xFF899499, 0xFF77695E,
			0xFF8F7D7D, 0xFF8AA88A, 0xFF5D5C5C };
	
	/* 目录一级章节的字体颜色 */
	public static Integer[] mLevelOneChapterColors = new Integer[] { 0xFF717171, 0xFF899499, 0xFF77695E,
			0xFF8F7D7D, 0xFF9B9B9B, 0xFF313131 };
	
	/* 目录二级章节的字体颜色 */
	public static Integer[] mLevelTwoChapterColors = new Integer[] { 0xFF717171, 0xFF899499, 0xFF77695E,
			0xFF8F7D7D, 0xFF8AA88A, 0xFF5D5C5C };
	
	/* 目录下载成功的字体颜色*/
	public static Integer[] mLevelTwoChapterDownloadColors = new Integer[] { 0xFF323232, 0xFF99A7AD,
			0xFF5C412C, 0xFF5B4343, 0xFF464C56, 0xFF777777 };
	
	/* 目录页分割线颜色 */
	public static Integer[] mContentsDividerLineColors = new Integer[] { 0xFFE2DDD6, 0xFF444E52, 0xFFD1C3B8,
			0xFFF6CFD4, 0xFFA1D0A1, 0xFF464C56 };
	
	/* 免费提醒颜色 */
	public static Integer[] mFreeReminderColors = new Integer[] { 0xFFF85A44, 0xFF85ABBC, 0xFFAB7B4E, 0xFFFF8797,
			0xFF416241, 0x80F85A44 };
	
	/* 小说正文底部mrc文字颜色 */
	public static int[] mBottomMrcCountTextColors = new int[] { 0xFFD59E60, 0xFF009CE3,
			0xFF8E5038, 0xFFEC4A4A, 0xFF537553, 0xFF216FB7 };
	
	/* 小说正文底部mrc颜色 */
	public static int[] mBottomMrcColors = new int[] { 0xFF969FA9, 0xFF6A8C9D, 0xFFA1684B,
			0xFFB26161, 0xFF8AA88A, 0xFF464C56 };
	
	/* 小说正文底部分割线颜色 */
	public static int[] mBottomMrcLineColors = new int[] { 0xFFE5E5E5, 0xFF59666B, 0xFFAA8B79,
			0xFFD8A2A3, 0xCC8AA88A, 0xFF373737 };
	
	/* chapterElv父item的背景颜色 */
	public static String[] mChapterElvGroupBackgroundColor = new String[] { "#F3E8DB", "#434E52",
			"#D7C6B6", "#FFD6DB", 
			"#B5D8B8", "#19181A" };
	
	/* chapterElv子item的背景颜色 */
	public static String[] mChapterElvChildBackgroundColor = new String[] { "#F7EFE6", "#4A555A",
			"#DFD2C5", "#FFE3E6", 
			"#CCE4CE", "#2D2C2F" };
	
	/* chapterElv父item的名称颜色 */
	public static String[] mChapterElvGroupNameTextColor = new String[] { "#969FA9", "#939A9E",
			"#A48D78", "#C9A7A8", 
			"#809A82", "#5A5E65" };
	
	/* chapterElv子item的名称颜色 */
	public static String[] mChapterElvChildNameTextColor = new String[] { "#717171", "#AFBAC5",
			"#94867B", "#AD8B8D", 
			"#8AA88A", "#5A5E65" };
	
	/* chapterElv选中的名称颜色 */
	public static String[] mChapterElvSelectTextColor = new String[] { "#3778FF", "#FFFFFF",
			"#5B422A", "#785859", 
			"#416241", "#23619B" };
	
	/* chapterElv的分切线颜色 */
	public static String[] mChapterElvDriverLineColor = new String[] { "#B5A294", "#7B8184",
			"#B8A89F", "#C9A7A8", 
			"#81A684", "#464C56" };
	
	/* chapterElv的孩子节点分切线颜色 */
	public static String[] mChapterElvChildDriverLineColor = new String[] { "#B5A294", "#7B8184",
			"#B8A89F", "#AD8B8D", 
			"#B8A89F", "#464C56" };
	
	/* chapterBottom的背景颜色 */
	public static String[] mChapterBottomAdBackgroundColor = new String[] { "#F0E2D0", "#414C51",
			"#CFBBA2", "#F4D6D7", 
			"#BED8C0", "#131314" };
	
	/* chapterBottomAd的标题颜色 */
	public static String[] mChapterBottomAdTitleTextColor = new String[] { "#464C56", "#94969C",
			"#583F2B", "#B26161", 
			"#5C7D5C", "#73777D" };
	
	/* chapterBottomAd的子标题颜色 */
	public static String[] mChapterBottomAdSubTitleTextColor = new String[] { "#717882", "#798086",
			"#85705F", "#C69091", 
			"#7B9B7C", "#47494D" };
	
	/* chapterBottomAd的bitmap的背景颜色 */
	public static String[] mChapterBottomAdImgBackgroundColor = new String[] { "#E8D8C5", "#374246",
			"#C4AF95", "#EECACB", 
			"#B0CFB2", "#090909" };
	
	/* chapterBottomAd底部默认bitmap的颜色 */
	public static String[] mChapterBottomAdBitmapTextColor = new String[] { "#D3C0A8", "#353F43",
			"#AC9577", "#E5C2C3", 
			"#9EC1A1", "#313133" };
	
	/* ChapterInterstitialAd的bitmap的背景颜色 */
	public static String[] mChapterInterstitialAdImgBackgroundColor = new String[] { "#E8D8C5", "#374246",
			"#C4AF95", "#EECACB", 
			"#B0CFB2", "#141416" };
	
	/* ChapterInterstitialAd的背景颜色 */
	public static String[] mChapterInterstitialAdBackgroundColor = new String[] { "#F0E2D0", "#414C51",
			"#CFBBA2", "#F4D6D7", 
			"#BED8C0", "#1B1B1D" };
	
	/* ChapterInterstitialAd的移动按钮画笔颜色 */
	public static String[] mChapterInterstitialAdMoveBtnStrokeColor = new String[] { "#B0A395", "#94969C",
			"#583F2B", "#B26161", 
			"#6F8672", "#5D5757" };
	
	/* ChapterInterstitialAd的移动文字颜色 */
	public static String[] mChapterInterstitialAdMoveTextColor = new String[] { "#B5A89B", "#94969C",
			"#583F2B", "#B26161", 
			"#6F8672", "#73777D" };
	
	/* ChpaterInterstitial的标题颜色 */
	public static String[] mChapterInterstitialTitleTextColor = new String[] { "#8F7E6C", "#94969C",
			"#583F2B", "#B26161", 
			"#5C7D5C", "#73777D" };
	
	/* ChapterInterstitial的子标题颜色 */
	public static String[] mChpaterInterstitialSubTitleTextColor = new String[] { "#C3B6A8", "#798086",
			"#85705F", "#C69091", 
			"#7B9B7C", "#47494D" };
	
	/* 阅读页面底部作家推荐背景 */
	public static Integer[] sAuthorRecommendBgRes = new Integer[] {
			R.drawable.mg_read_sdk_reader_author_recommend_bg_white,
			R.drawable.mg_read_sdk_reader_author_recommend_bg_green,
			R.drawable.mg_read_sdk_reader_author_recommend_bg_sheep_skin,
			R.drawable.mg_read_sdk_reader_author_recommend_bg_pink,
			R.drawable.mg_read_sdk_reader_author_recommend_bg_grassy,
			R.drawable.mg_read_sdk_reader_author_recommend_bg_night };
	
	/*章节结束页广告背景*/
	public static int[] sChapterEndAdBgRColor = new int[]{0xFFF0E2D0, 0xFF414C51, 0xFFCFBBA2, 0xFFF4D6D7, 0xFFBED8C0,
	      0xFF1B1B1D}; 
	
	/*章节结束页广告标语颜色*/
	public static int[] sChapterEndAdSloganColor = new int[]{0xFF8F7E6C,0xFF94969C, 0xFF583F2B, 0xFFB26161, 0xFF5C7D5C, 
	                                                        0xFF73777D};
	
	/*章节结束页广告公司颜色*/
	public static int[] sChapterEndAdCorpColor = new int[]{0xFFC3B6A8,0xFF798086, 0xFF85705F, 0xFFC69091, 0xFF7B9B7C, 
	                                                        0xFF47494D};	    
	
	/*章节结束页广告图片背景*/
	public static int[] sChapterEndAdImgBgColor = new int[]{0xFFE8D8C5, 0xFF374246, 0xFFC4AF95, 0xFFEECACB, 0xFFB0CFB2, 
	                                                        0XFF141416};
	
	/*游客引导遮罩层渐变起始颜色*/
	public static int[] sGuestMaskBgGradientStartColor = new int[]{0X00F7EFE6, 0X004A555A, 0X00E0D2C7, 0X00FFE3E7, 0X00CCE4CE, 
	                        0x001E1E1E};
	
	/*游客引导遮罩层颜色*/
	public static int[] sGuestMaskBgColor = new int[]{0XFFF7EFE6, 0XFF4A555A, 0XFFE0D2C7, 0XFFFFE3E7, 0XFFCCE4CE, 
	                        0xFF1E1E1E};
	
	/*游客引导描述文字颜色*/
	public static int[] sGuestMaskDescriptionColor= new int[]{0XFF969FA9, 0XFF969FA9, 0XFF5F442F, 0XFF604747, 0XFF416241, 
	                        0xFF726969};

}
