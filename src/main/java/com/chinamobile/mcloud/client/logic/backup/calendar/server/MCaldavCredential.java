/*
 * Builds the server paths for one user's calendar. Home is a fixed prefix plus the user name, and
 * events live in the "/calendar/10" collection under home. Batch commit and batch delete instead
 * target fixed .ics files under "/calendar". setUser rebuilds home from the new user name.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.server;

public class MCaldavCredential extends CaldavCredential
{
    private static final String USER = "/user";
    
    private static final String BASE = "/cal/dav";
    
    private static final String PRINCIPAL = "/user";
    
    private static final String COLLECTION = "/calendar/10";
    
    private static final String NEW_COLLECTION = "/calendar";
    
    private static final String PUT_ICS = "/BATCH-PUT-CALENDAR.ics";
    
    private static final String DEL_ICS = "/BATCH-DELETE-CALENDAR.ics";
    
    private static final String ICS = ".ics";
    
    private static final String OSE = "/richlifeApp";
    
    public MCaldavCredential(String user)
    {
        super(user);
        
        home = OSE + BASE + USER + "/" + this.user;
        collection = COLLECTION;
    }
    
    /**
     * Example with the constructor's collection: user "u" and uid "abc" give home +
     * "/calendar/10/abc.ics".
     */
    public String getIcsPathByUid(String uid)
    {
        return home + collection + "/" + uid + ICS;
    }
    
    public String getIcsPathForCommit()
    {
        return home + NEW_COLLECTION + PUT_ICS;
    }
    
    public String getIcsPathForDelete()
    {
        return home + NEW_COLLECTION + DEL_ICS;
    }
    
    public String getOwnerSupportSetsPath()
    {
        return OSE + BASE + USER + "/" + user + collection;
    }
    
    public String getUrlSetsPath()
    {
        return OSE + BASE + USER + "/" + user;
    }
    
    @Override
    public void setUser(String user)
    {
        super.setUser(user);
        home = OSE + BASE + USER + "/" + this.user;
    }
}
