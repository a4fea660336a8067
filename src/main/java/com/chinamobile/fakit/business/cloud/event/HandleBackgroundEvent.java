/*
 * Event object holding one int event code, given at construction.
 */
package com.chinamobile.fakit.business.cloud.event;

public class HandleBackgroundEvent {

  //退后台事件实体类

  public int eventName = 0;

  public HandleBackgroundEvent(int eventName) {
    this.eventName = eventName;
  }
}
