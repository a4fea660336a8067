/*
 * Reuses the decompression-task cancel output under a safe-box name.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.CancleDecompressionTaskOutput;

import org.simpleframework.xml.Root;

/**
 * The root is non-strict, so reply elements that do not map to a field are skipped.
 */
@Root(strict = false)
public class SafeBoxCancleDecompressionTaskOutput extends CancleDecompressionTaskOutput {


}
