/*
 * Response listing migration application records, with the common result fields inherited from
 * AasBaseOutput.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryMigrationRequestOutput extends AasBaseOutput {

    /**
     * Each MigrationInfo child under migrationList becomes one entry. When the element is absent,
     * the field stays null rather than empty.
     */
    @ElementList(name = "migrationList", entry = "MigrationInfo", required = false)
    public ArrayList<MigrationInfo> migrationList;

    @ElementList(name = "extInfo", entry = "item", required = false)
    public List<ExtParam> extInfo;

}
