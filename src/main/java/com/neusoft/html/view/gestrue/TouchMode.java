package com.neusoft.html.view.gestrue;

/** What the fingers on PicWatchView are doing. */
enum TouchMode {
	NONE, DRAG, ZOOM
}
