package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionTaskInput;

/**
 * 保险箱解压输入类
 *
 */
public class SafeBoxQueryDecompressionTaskInput extends QueryDecompressionTaskInput {
}
