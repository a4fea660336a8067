package com.obletec.mgprotocol.callbacks;

/**
 * Told whether a book was added to the shelf.
 */
public interface IMgShelfCallBack {
    void isAddBookToShelfSuccess(boolean result);
}
