package com.chinamobile.mcloud.client.logic.backup.calendar.server;

import java.net.URI;

/**
 * Where the CalDAV server is and who signs in: protocol, host and port come from the server
 * address ("https://host:port"); user, home and collection name the calendar paths.
 */
public class CaldavCredential
{
    protected String protocol = "https";
    
    protected String host;
    
    protected int port;
    
    protected String user;
    
    protected String home = "";
    
    protected String collection = "";
    
    protected String authUser;
    
    protected String authPassword;
    
    /**
     * A missing port is the protocol's default (443 for https, 80 for http); an address without
     * protocol is taken as https.
     */
    public CaldavCredential(String address)
    {
        URI uri = URI.create(address.contains("://") ? address : "https://" + address);
        protocol = uri.getScheme();
        host = uri.getHost();
        port = uri.getPort() != -1 ? uri.getPort() : ("http".equals(protocol) ? 80 : 443);
    }
    
    public String getProtocol()
    {
        return protocol;
    }
    
    public String getHost()
    {
        return host;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getUser()
    {
        return user;
    }
    
    public void setUser(String user)
    {
        this.user = user;
    }
    
    public String getHome()
    {
        return home;
    }
    
    public String getCollection()
    {
        return collection;
    }
    
    public String getAuthUser()
    {
        return authUser;
    }
    
    public void setAuthUser(String authUser)
    {
        this.authUser = authUser;
    }
    
    public String getAuthPassword()
    {
        return authPassword;
    }
    
    public void setAuthPassword(String authPassword)
    {
        this.authPassword = authPassword;
    }
}
