/*
 * Marker type with no members, shared by the note-mark and shape-providing annotation kinds.
 */
package com.neusoft.html.view.annotion;

public interface AnnotationMarker {
}
