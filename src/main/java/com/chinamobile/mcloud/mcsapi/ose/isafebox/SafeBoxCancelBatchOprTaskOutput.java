/*
 * Declares an empty type with no XML annotations.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

public class SafeBoxCancelBatchOprTaskOutput{
	
}
