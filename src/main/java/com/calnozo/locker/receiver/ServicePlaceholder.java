/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.calnozo.locker.receiver;

class ServicePlaceholder {
	ServicePlaceholder() {
	}
}
