/*
 * One storage size, its purchasable plans, and one selection flag per plan.
 */
package com.chinamobile.mcloud.client.membership.storage;

import java.util.List;

public class PlanBean {

  public long storgaeSize;
  /**
   * 该数组有几个值，就有几个对应的计划
   */
  public Boolean[] planSelecteds;

  public List<StoragePlanBean> storagePlanBeans;
}
