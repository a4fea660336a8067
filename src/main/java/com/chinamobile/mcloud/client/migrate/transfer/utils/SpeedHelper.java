/*
 * Keeps one running mean shared by every caller of getInstance. put computes
 * (avg*count+value)/(count+1), so 10 then 20 give 10 and then 15, until reset clears it.
 */
package com.chinamobile.mcloud.client.migrate.transfer.utils;

public class SpeedHelper {
	private float avg;
	private int count;
	private static SpeedHelper mInstance;
	public static SpeedHelper getInstance(){
		if(mInstance == null){
			mInstance = new SpeedHelper();
		}
		return mInstance;
	}
	public float getAvg(){
		return avg;
	}
	public float put(float value){
		avg = avg * count + value;
		count++;
		avg = avg / count;
		return avg;
	}
	public void reset(){
		avg = 0;
		count = 0;
	}
}
