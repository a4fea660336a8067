package com.cmcc.aoe.util;

/**
 * Sha256算法加密工具类.
 *
 */
public final class Sha256Util {
	
	/**
	 * Computes the SHA-256 hash of a value.
	 *
	 * @param pValue
	 * 				value to hash
	 * @return	the hash, or "" on failure
	 */
    public static String sha256(final String pValue) {
        String output = "";
        
        try { 
            output = CryptoUtil.hash(pValue, "SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

	
}
