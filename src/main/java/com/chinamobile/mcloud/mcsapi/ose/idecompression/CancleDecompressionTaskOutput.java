/*
 * Response to a cancel-task call that carries only the inherited BaseOseOutput fields; toString
 * reports resultCode alone.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class CancleDecompressionTaskOutput extends BaseOseOutput{

	@Override
	public String toString() {
		return "CancleDecompressionTaskOutput [resultCode=" + resultCode + "]";
	}

}
