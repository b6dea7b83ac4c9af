/*
 * Has no fields and no behavior besides an empty constructor.
 */
package com.calnozo.locker.activity.lockstyle;

class Placeholder {
    Placeholder() {
    }
}
