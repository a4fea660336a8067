/*
 * A PageInfo that carries its page's TocEntry, uses it to build the chapter id, and gives each
 * clone its own copy of it.
 */
package com.obletec.sdk.miguefreader.page;

import android.text.TextUtils;

import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.migureader.compose.PageInfo;

public class LocalPageInfo extends PageInfo
{
    public TocEntry mTocEntry;

    public LocalPageInfo()
    {

    }

    @Override
    public String getChapterId()
    {
        // The id is the href, or the offset as text when the href is empty, so offset 3500 gives
        // "3500".
        if (mTocEntry != null)
        {
            if (TextUtils.isEmpty(mTocEntry.href))
                return "" + mTocEntry.chapterOffset;

            return mTocEntry.href;
        }

        return super.getChapterId();
    }

    @Override
    public LocalPageInfo clone()
    {
        LocalPageInfo lp = (LocalPageInfo) super.clone();

        if (mTocEntry != null)
        {
            // The entry is cloned so that the copy does not share it.
            lp.mTocEntry = mTocEntry.clone();
        }

        return lp;

    }
}
