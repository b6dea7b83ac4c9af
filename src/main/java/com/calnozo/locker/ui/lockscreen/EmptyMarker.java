/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.calnozo.locker.ui.lockscreen;

class EmptyMarker {

    EmptyMarker() {
    }
}
