/*
 * Reuses the decompression-task cancel input under a safe-box name and adds nothing.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskInput;

public class SafeBoxCancleDecompressionTaskInput extends CancleDecompressionTaskInput{
    
}
