/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calnozo.locker.activity.password.pattern;

class PatternStub {
}
