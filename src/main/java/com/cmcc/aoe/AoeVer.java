/*
 * Holds the SDK version string and parses "(appId,token);(appId,token)" text into appId/token
 * pairs, with a main that runs the parser on TOKEN.
 */
package com.cmcc.aoe;

public class AoeVer
{
    public static final String Ver = "1.2.1";
    public final String Version = Ver;
    
    public static String TOKEN = "(YOUR_APP_ID,YOUR_TOKEN)";
    /**
     * Example: "(a1,t1);(a2,t2)" splits on ";" into "(a1,t1)" and "(a2,t2)". Each part gives an
     * appId with its first character dropped ("a1") and a token with its last character dropped
     * ("t1"). Null input returns null, and a part without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[][] getListOfAppIdAndTokenPairs(String text)
    {
        if(text == null)
        {
            return null;
        }
        //(appId,token);(appId,token)
        String[] tmpArray = text.split(";");
        String[][] appId_token = new String[tmpArray.length][2];
        for(int i = 0; i < tmpArray.length; i++)
        {
            String appId = tmpArray[i].split(",")[0].trim().substring(1);
            String token = tmpArray[i].split(",")[1].trim().substring(0, tmpArray[i].split(",")[1].trim().length() - 1);
            appId_token[i][0] = appId;
            appId_token[i][1] = token;
            System.out.println("APPID:" + appId);
       
        }
        
        return appId_token;
    }

    public static void main(String[] args)
    {
        String tmpStr = "171";
        System.out.println("A="+tmpStr);
        getListOfAppIdAndTokenPairs(TOKEN);
       
    }
}
