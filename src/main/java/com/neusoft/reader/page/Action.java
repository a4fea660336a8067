package com.neusoft.reader.page;

/**
 * What a tap on a page widget can do; the reader says which of them it supports.
 */
public enum Action {
	showZoomedImage,
	showNote,
	showBookNote,
	showImageNote,
	operateBookNote,
	playVideo,
	changeVideoQuality
}
