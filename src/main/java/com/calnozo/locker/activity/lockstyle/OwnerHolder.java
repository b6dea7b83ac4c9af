/*
 * Keeps a LockStyleFragment reference set at construction, with no behavior.
 */
package com.calnozo.locker.activity.lockstyle;

class OwnerHolder {
    final LockStyleFragment owner;

    OwnerHolder(LockStyleFragment owner) {
        this.owner = owner;
    }
}
