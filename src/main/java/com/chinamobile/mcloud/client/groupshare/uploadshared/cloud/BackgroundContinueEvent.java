/*
 * Carries a single public string, isBackgroundContinue, given at construction and left writable
 * afterwards.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

public class BackgroundContinueEvent {

    public String isBackgroundContinue;
    public BackgroundContinueEvent(String isBackgroundContinue)
   {
       this.isBackgroundContinue = isBackgroundContinue;
   }
}
