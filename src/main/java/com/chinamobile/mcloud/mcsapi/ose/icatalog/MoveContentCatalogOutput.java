/*
 * Reads the move reply: resultCode plus a moveContentCatalogRes element parsed into
 * MoveContentCatalogRes, left null when the reply omits it.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MoveContentCatalogOutput extends BaseOseOutput {
    @Element(name = "moveContentCatalogRes", required = false)
    public MoveContentCatalogRes	moveContentCatalogRes ;


}
