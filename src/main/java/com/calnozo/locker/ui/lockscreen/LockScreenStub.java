/*
 * Package-private class with no members or behavior.
 */
package com.calnozo.locker.ui.lockscreen;

class LockScreenStub {
}
