/*
 * Request body for querying ingested content, written as getIngestedInfo with every field nested
 * inside a getIngestedInfoReq child. The numeric fields are primitive ints and are never null, so
 * Simple XML always writes them, as 0 when a caller leaves them unset.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "getIngestedInfo", strict = false)
public class GetIngestedInfoReq {
	private static final int ACCOUNT_MAXLENGHT = 128;

	/**
	 * The XML element name is upper-case MSISDN even though the Java field is lower-case.
	 */
	@Element(name = "MSISDN", required = false)
	@Path(value = "getIngestedInfoReq")
	public String msisdn;

	@Element(name = "path", required = false)
	@Path(value = "getIngestedInfoReq")
	public String path;

	@Element(name = "startNumber", required = false)
	@Path(value = "getIngestedInfoReq")
	public int startNumber;

	@Element(name = "endNumber", required = false)
	@Path(value = "getIngestedInfoReq")
	public int endNumber;

	@Element(name = "contentType", required = false)
	@Path(value = "getIngestedInfoReq")
	public int contentType;

	/**
	 * String IDs stay null when unset, and Simple XML omits null optional elements, so only the
	 * IDs that were set appear in the request.
	 */
	@Element(name = "entryShareCatalogID", required = false)
	@Path(value = "getIngestedInfoReq")
	public String entryShareCatalogID;

	@Element(name = "catalogID", required = false)
	@Path(value = "getIngestedInfoReq")
	public String catalogID;

	/**
	 * No range check is made on these int codes; whatever value is set is written as is.
	 */
	@Element(name = "sortDirection", required = false)
	@Path(value = "getIngestedInfoReq")
	public int sortDirection;

	@Element(name = "contentSuffix", required = false)
	@Path(value = "getIngestedInfoReq")
	public String contentSuffix;

	@Element(name = "contentSortType", required = false)
	@Path(value = "getIngestedInfoReq")
	public int contentSortType;

	@Element(name = "catalogSortType", required = false)
	@Path(value = "getIngestedInfoReq")
	public int catalogSortType;

	@Element(name = "filterType", required = false)
	@Path(value = "getIngestedInfoReq")
	public int filterType;

}
