/*
 * An empty class with no fields, methods or behaviour.
 */
package com.calnozo.locker.activity.applock;

class EmptyPlaceholder {
}
