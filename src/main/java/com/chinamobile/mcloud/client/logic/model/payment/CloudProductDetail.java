package com.chinamobile.mcloud.client.logic.model.payment;

import java.io.Serializable;

/**
 * Plain holder of four strings. Each getter returns whatever was last set, or null if nothing was
 * set.
 */
public class CloudProductDetail implements Serializable
{

    private String dec;

    private String my;

    private String prc;

    private String size;

    /**
     * @return the dec
     */
    public String getDec()
    {
        return dec;
    }

    /**
     * @return the my
     */
    public String getMy()
    {
        return my;
    }

    /**
     * @return the prc
     */
    public String getPrc()
    {
        return prc;
    }

    /**
     * @return the size
     */
    public String getSize()
    {
        return size;
    }

    /**
     * @param dec the dec to set
     */
    public void setDec(String dec)
    {
        this.dec = dec;
    }

    /**
     * @param my the my to set
     */
    public void setMy(String my)
    {
        this.my = my;
    }

    /**
     * @param prc the prc to set
     */
    public void setPrc(String prc)
    {
        this.prc = prc;
    }

    /**
     * @param size the size to set
     */
    public void setSize(String size)
    {
        this.size = size;
    }
}
