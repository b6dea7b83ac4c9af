/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calnozo.locker.activity.plugin.notification;

class NotificationPlaceholder {
}
