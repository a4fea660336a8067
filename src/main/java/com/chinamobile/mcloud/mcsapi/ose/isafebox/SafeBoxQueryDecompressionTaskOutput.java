package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskOutput;

import org.simpleframework.xml.Root;

/**
 * 保险箱解压输出类
 *
 */
@Root(strict = false)
public class SafeBoxQueryDecompressionTaskOutput extends QueryDecompressionTaskOutput {
}
