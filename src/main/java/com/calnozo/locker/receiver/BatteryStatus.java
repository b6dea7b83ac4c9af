/*
 * Mutable holder for battery status, plug type and level. toString prints only status and plug
 * type.
 */
package com.calnozo.locker.receiver;

/**
 * Battery status
 */
public class BatteryStatus {
	public int status;
	public int plugType;
	public int level;
	
	@Override
	public String toString() {
		return "status:" + status + ", plugType:" + plugType;
	}
}
