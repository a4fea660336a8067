package com.chinamobile.mcloud.client.migrate.transfer.utils;

/**
 * 本地实体设备信息
 */
public class MachineInfo
{
    /**
     * @return the outAllSize
     */
    public String getOutAllSize()
    {
        return outAllSize;
    }

    /**
     * @param outAllSize the outAllSize to set
     */
    public void setOutAllSize(String outAllSize)
    {
        this.outAllSize = outAllSize;
    }

    /**
     * @return the outAvailableSize
     */
    public String getOutAvailableSize()
    {
        return outAvailableSize;
    }

    /**
     * @param outAvailableSize the outAvailableSize to set
     */
    public void setOutAvailableSize(String outAvailableSize)
    {
        this.outAvailableSize = outAvailableSize;
    }

    /**
     * @return the oldPhoneIsLogin
     */
    public String getOldPhoneIsLogin()
    {
        return oldPhoneIsLogin;
    }

    /**
     * @param oldPhoneIsLogin the oldPhoneIsLogin to set
     */
    public void setOldPhoneIsLogin(String oldPhoneIsLogin)
    {
        this.oldPhoneIsLogin = oldPhoneIsLogin;
    }

    /**
     * @return the model
     */
    public String getModel()
    {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model)
    {
        this.model = model;
    }

    /**
     * @return the sys
     */
    public String getSys()
    {
        return sys;
    }

    /**
     * @param sys the sys to set
     */
    public void setSys(String sys)
    {
        this.sys = sys;
    }

    /**
     * @return the inAllSize
     */
    public String getInAllSize()
    {
        return inAllSize;
    }

    /**
     * @param inAllSize the inAllSize to set
     */
    public void setInAllSize(String inAllSize)
    {
        this.inAllSize = inAllSize;
    }

    /**
     * @return the inAvailableSize
     */
    public String getInAvailableSize()
    {
        return inAvailableSize;
    }

    /**
     * @param inAvailableSize the inAvailableSize to set
     */
    public void setInAvailableSize(String inAvailableSize)
    {
        this.inAvailableSize = inAvailableSize;
    }

    /**
     * Every field has a default, so a missing or short record from MigrateRecord still yields
     * values. The defaults are "0" for sizes, model and sys, and "N" for the login flag.
     */
    private String model="0";
    
    private String sys="0";
    
    /**
     * Sizes are kept as text. Totals are in GB and available space in KB, as written by
     * MigrateRecord.getMachineInfo.
     */
    private String inAllSize="0";
    
    private String inAvailableSize="0";
    
    private String outAllSize="0";
    
    private String outAvailableSize="0";
    
    private String oldPhoneIsLogin="N";
    
    public MachineInfo()
    {   
    }
}
