package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * What every download of a book, chapter or fascicle has: the book's id and the current speed
 * shown for it.
 */
public abstract class AbsDownloadData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String contentID;
    public String speed;
}
