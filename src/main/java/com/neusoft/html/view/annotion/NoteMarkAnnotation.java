/*
 * Marks a note anchored at a paragraph's end, keeping the paragraph note number, the end position,
 * a highlight flag and related data. Its range is the single position just before the end, so an
 * end position of 120 gives fromIndex 119 and toIndex 120.
 */
package com.neusoft.html.view.annotion;

public class NoteMarkAnnotation implements AnnotationMarker {
    private int mParaNoteNum;
    private int mParaEndPosition;
    private boolean highlighted;
    private Object mRelatedData;

    public NoteMarkAnnotation(int paraNoteNum, int paraEndPosition) {
        mParaNoteNum = paraNoteNum;
        mParaEndPosition = paraEndPosition;
    }

    public int fromIndex() {
        return mParaEndPosition - 1;
    }

    public int getParaEndPosition() {
        return mParaEndPosition;
    }

    public int getParaNoteNum() {
        return mParaNoteNum;
    }
    public Object getRelatedData() {
        return mRelatedData;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
    /**
     * Only the two constructor values are replaced; the highlight flag and related data keep their
     * current state.
     */
    public void set(int paraNoteNum, int paraEndPosition) {
        mParaNoteNum = paraNoteNum;
        mParaEndPosition = paraEndPosition;

    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setRelatedData(Object relatedData) {
        mRelatedData = relatedData;
    }

    public int toIndex() {
        return mParaEndPosition;
    }
}
