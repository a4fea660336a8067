/*
 * Carries the new filename-wrap setting to FilePresenter through EventBus.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

public class FilenameNewlineShowChangedEvent
{
    private boolean isNewline;
    
    public FilenameNewlineShowChangedEvent(boolean isNewline)
    {
        this.isNewline = isNewline;
    }

    public boolean isNewline()
    {
        return isNewline;
    }
}
