/*
 * Builds the XML body for the city-content query. pack validates the text fields, then writes
 * msisdn, country, province, city, startNumber and endNumber inside
 * qryUserCityContent/qryUserCityContentReq elements.
 */
package com.huawei.mcs.cloud.album.address.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryUserCityContentReq extends McsInput
{
    public String msisdn;

    public String country;

    public String province;

    public String city;

    /**
     * Private and not written by getPack, so it has no effect on the request.
     */
    private int contentSortType;

    /**
     * Private and not written by getPack, so it has no effect on the request.
     */
    private int sortDirection;

    public int startNumber;

    public int endNumber;

    private void checkInput() throws McsException
    {
        // Checks run in order: msisdn must be 1 to 50 characters, then country, province and city
        // each 1 to 128. The first failure throws, so an empty country together with an over-long
        // city reports only "country is error".
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 50)
        {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }
        else if (StringUtil.isNullOrEmpty(country) || country.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "country is error", 0);
        }
        else if (StringUtil.isNullOrEmpty(province) || province.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "province is error", 0);
        }
        else if (StringUtil.isNullOrEmpty(city) || city.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "city is error", 0);
        }
    }

    private String getPack()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<qryUserCityContent>");
        buffer.append("<qryUserCityContentReq>");
        buffer.append("<msisdn>" + msisdn + "</msisdn>");
        buffer.append("<country>" + country + "</country>");
        buffer.append("<province>" + province + "</province>");
        buffer.append("<city>" + city + "</city>");
        // The range bounds are not validated; unset ints print as 0.
        buffer.append("<startNumber>" + startNumber + "</startNumber>");
        buffer.append("<endNumber>" + endNumber + "</endNumber>");
        buffer.append("</qryUserCityContentReq>");
        buffer.append("</qryUserCityContent>");
        
        return buffer.toString();
    }

    @Override
    public String pack() throws McsException
    {
        checkInput();
        return getPack();
    }
}
