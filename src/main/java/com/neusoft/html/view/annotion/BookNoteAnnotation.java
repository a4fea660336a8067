/*
 * Records a book note over a stored character range, together with its digest, note text, id and
 * attached data. It builds on the paragraph note number and end position kept by the parent class.
 * Unlike the parent, fromIndex and toIndex return the stored range instead of deriving it from the
 * paragraph end.
 */
package com.neusoft.html.view.annotion;

public class BookNoteAnnotation extends NoteMarkAnnotation {
  private int mFromIndex, mToIndex;
  private String mDigest, mNote;
  /**
   * This is kept apart from the parent's field of the same name, and the overridden accessors read
   * and write only this copy.
   */
  private Object mRelatedData;
  private String mNoteId;

  public BookNoteAnnotation(String id, int fromIndex, int toIndex, String digest, String note, int paraNoteNum, int paraEndPosition) {
    super(paraNoteNum, paraEndPosition);
    mFromIndex = fromIndex;
    mToIndex = toIndex;
    mDigest = digest;
    mNote = note;
    mNoteId = id;
  }

  @Override
  public int fromIndex() {
    return mFromIndex;
  }

  public String getDigest() {
    return mDigest;
  }

  public String getNote() {
    return mNote;
  }


  public String getNoteId() {
    return mNoteId;
  }

  @Override
  public Object getRelatedData() {
    return mRelatedData;
  }

  /**
   * Both a null note and a zero-length note count as empty, so a note with a digest but no note
   * text still reports true.
   */
  public boolean isEmptyNote() {
    return mNote == null || mNote.length() <= 0;
  }

  /**
   * Reinitialises every field the constructor sets, so one instance can be reused; the related
   * data and the inherited highlight flag are left untouched.
   */
  public void set(String id, int fromIndex, int toIndex, String digest, String note, int paraNoteNum, int paraEndPosition) {
    super.set(paraNoteNum, paraEndPosition);
    mFromIndex = fromIndex;
    mToIndex = toIndex;
    mDigest = digest;
    mNote = note;
    mNoteId = id;
  }

  public void setDigest(String digest) {
    mDigest = digest;
  }

  public void setNote(String note) {
    mNote = note;
  }

  public void setNoteId(String id) {
    mNoteId = id;
  }

  @Override
  public void setRelatedData(Object relatedData) {
    mRelatedData = relatedData;
  }

  @Override
  public int toIndex() {
    return mToIndex;
  }
}
