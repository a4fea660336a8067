/*
 * Defines the Trdptyerrpolicy table and the store, delete and find operations on it. Each row
 * pairs a trdptytype and errpolicy with one errcode and errdesc, so a policy with several codes
 * spans several rows.
 */
package com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db;

import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicy;

public interface ITrdptyerrpolicyDao {
    String _tableName = "Trdptyerrpolicy";
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + _tableName + " ( "
            + Column.TRDPTYTYPE+" Text ,"
            + Column.Errpolicy+" Test ,"
            + Column.ERRCODE+" Text ,"
            + Column.ERRDESC+" Text"
            +" )";
    /**
     * Column names shared by CREATE_TABLE and by the DAO's inserts and queries.
     */
    public interface Column {
        String TRDPTYTYPE="trdptytype";
        String Errpolicy="errpolicy";
        String ERRCODE="errcode";
        String ERRDESC="errdesc";
    }

    public boolean addTrdPtyErrPolicy(TrdPtyErrPolicy trdPtyErrPolicy);
    public boolean deleteTrdptyerrpolicyBytrdptytype(int trdptytype);
    public TrdPtyErrPolicy findTrdptyerrpolicyBytrdptytype(int trdptytype);
}
