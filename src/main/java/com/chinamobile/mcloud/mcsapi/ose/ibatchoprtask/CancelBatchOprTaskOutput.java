/*
 * Cancel result type that adds no members to BaseOseOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

public class CancelBatchOprTaskOutput extends BaseOseOutput
  {
    
  }
