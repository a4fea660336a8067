/*
 * Holds three integer counts read from the userCtnCtlg element; each is optional, and a missing
 * one keeps the int default of 0, so absence cannot be told apart from zero.
 */
package com.huawei.mcs.transfer.file.data.qryctnctlgcount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="userCtnCtlg", strict=false)
public class UserCtnCtlg {

	//用户文件个数
	@Element(name="ctnCount", required=false)
	public int ctnCount;
	
	//类型id的文件夹文件数量
	@Element(name="ctlgCount", required=false)
	public int ctlgCount;
	//特殊属性文件个数
	@Element(name="ctlgSpcCnt", required=false)
	public int ctlgSpcCnt;

    @Override
    public String toString()
    {
        return "UserCtnCtlg [ctnCount=" + ctnCount + ", ctlgCount=" + ctlgCount
                + ", ctlgSpcCnt=" + ctlgSpcCnt + "]";
    }
	
}
