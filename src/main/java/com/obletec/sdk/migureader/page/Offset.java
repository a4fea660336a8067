/*
 * Holds a pair of integer offsets, one meb and one layout, with plain getters and setters; unset
 * values stay 0.
 */
package com.obletec.sdk.migureader.page;

import com.obletec.mgreadsdkbase.utils.NLog;

public class Offset
{
    private int mLayoutOffset;
    private int mMebOffset;

    public Offset()
    {
    }

    public int getLayoutOffset()
    {
        return mLayoutOffset;
    }

    public int getMebOffset()
    {
        return mMebOffset;
    }

    public void setLayoutOffset(int layoutOffset)
    {
        mLayoutOffset = layoutOffset;
    }

    public void setMebOffset(int mebOffset)
    {
        mMebOffset = mebOffset;
    }

    /**
     * True stores the value as the meb offset, false as the layout offset; for example, Offset(5,
     * true) gives meb 5 and layout 0.
     */
    public Offset(int value, boolean mebOrLayout)
    {
        if (mebOrLayout)
        {
            mMebOffset = value;
        }
        else
        {
            mLayoutOffset = value;
        }
    }

    public Offset(int mebOffset, int layoutOffset)
    {
        mMebOffset = mebOffset;
        mLayoutOffset = layoutOffset;

        NLog.i("", "zxc mebOffset = " + mMebOffset + " layoutOffset = " + mLayoutOffset);
    }

}
