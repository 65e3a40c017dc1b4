/*
 * Holds one battery level reading with its time in epoch milliseconds; the one-argument
 * constructor stamps the current time, the other keeps a given time.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import java.util.Date;

public class DatabaseEntry {
	private long time;
	private int level;
	
	public DatabaseEntry(int level) {
		this.time = new Date().getTime(); 
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public long getTime() {
		return time;
	}
	
	public DatabaseEntry(long time, int level) {
		this.time = time;
		this.level = level;
	}
}
