/*
 * Holds one downloadable item's record as public mutable fields, starting in the wait status.
 * Equality and hashing cover the URL, fascicle id, name, local path, MIME type, both sizes and the
 * status, but not id or transactionId, so two records that differ only in those two fields are
 * equal. Because every compared field is public and writable, changing one after the object is
 * placed in a hash-based collection changes its hash code.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * <b>功能：</b>FascicleData<br>
 */
public class FascicleData extends AbsDownloadData implements Serializable
{
    /**
     * Neither id nor transactionId takes part in equals or hashCode.
     */
    public long id;
    public String transactionId;
    public String fascicleID;
    public String fascicleName;
    public String URL;
    public String mimeType;
    public String localPath;
    public int downloadSize = 0;
    public String totalSize;
    /**
     * Stored as the enum ordinal, so reordering the REQUEST_DOWNLOAD_STATUS constants changes what
     * existing stored values mean.
     */
    public int status = RequestInfoUtil.REQUEST_DOWNLOAD_STATUS.DOWNLOAD_WAIT.ordinal();
    private static final long serialVersionUID = 1;

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance is never
        // equal to a FascicleData.
        if (FascicleData.class != obj.getClass())
        {
            return false;
        }
        FascicleData other = (FascicleData) obj;
        if (URL == null)
        {
            if (other.URL != null)
            {
                return false;
            }
        }
        else if (!URL.equals(other.URL))
        {
            return false;
        }
        if (downloadSize != other.downloadSize)
        {
            return false;
        }
        if (fascicleID == null)
        {
            if (other.fascicleID != null)
            {
                return false;
            }
        }
        else if (!fascicleID.equals(other.fascicleID))
        {
            return false;
        }
        if (fascicleName == null)
        {
            if (other.fascicleName != null)
            {
                return false;
            }
        }
        else if (!fascicleName.equals(other.fascicleName))
        {
            return false;
        }
        if (localPath == null)
        {
            if (other.localPath != null)
            {
                return false;
            }
        }
        else if (!localPath.equals(other.localPath))
        {
            return false;
        }
        if (mimeType == null)
        {
            if (other.mimeType != null)
            {
                return false;
            }
        }
        else if (!mimeType.equals(other.mimeType))
        {
            return false;
        }
        if (status != other.status)
        {
            return false;
        }
        if (totalSize == null)
        {
            if (other.totalSize != null)
            {
                return false;
            }
        }
        else if (!totalSize.equals(other.totalSize))
        {
            return false;
        }
        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Each field folds in as result = 31 * result + fieldHash, with null counted as 0, and int
        // overflow wraps. For example, a record with all strings null and downloadSize and status
        // both 0 hashes to 31^8 wrapped, which is -1807454463.
        result = prime * result + ((URL == null) ? 0 : URL.hashCode());
        result = prime * result + downloadSize;
        result = prime * result + ((fascicleID == null) ? 0 : fascicleID.hashCode());
        result = prime * result + ((fascicleName == null) ? 0 : fascicleName.hashCode());
        result = prime * result + ((localPath == null) ? 0 : localPath.hashCode());
        result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
        result = prime * result + status;
        result = prime * result + ((totalSize == null) ? 0 : totalSize.hashCode());
        return result;
    }

}
