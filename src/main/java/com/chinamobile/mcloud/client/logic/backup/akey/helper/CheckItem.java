/*
 * Pairs a validity flag with a description string; a no-argument instance starts invalid with an
 * empty description, and the two-argument constructor sets both.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.helper;

public class CheckItem
{
    private boolean valid = false;

    private String descption = "";

    public String getDescption()
    {
        return descption;
    }

    public boolean isValid()
    {
        return valid;
    }

    public void setDescption(String descption)
    {
        this.descption = descption;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public CheckItem()
    {
    }

    public CheckItem(boolean valid, String description)
    {
        this.valid = valid;
        this.descption = description;
    }

}
