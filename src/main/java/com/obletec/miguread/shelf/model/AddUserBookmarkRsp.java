package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * The reply to saving the reading position of a book; only its result code (in the reply's
 * headers) is used.
 */
@Root(name = "AddUserBookmarkRsp", strict = false)
public class AddUserBookmarkRsp implements Serializable {
    private static final long serialVersionUID = 1L;
}
