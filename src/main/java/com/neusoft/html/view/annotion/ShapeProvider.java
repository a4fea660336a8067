/*
 * Annotation that converts a list of source items into drawable shape objects.
 */
package com.neusoft.html.view.annotion;

import java.util.List;

public interface ShapeProvider extends AnnotationMarker {
  List createElements(List source);
}
