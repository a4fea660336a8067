package com.obletec.mgreadsdkbase.entity.abs;

import java.io.Serializable;

/**
 * Base of the models read from the reader server's replies.
 */
public abstract class AbsModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
