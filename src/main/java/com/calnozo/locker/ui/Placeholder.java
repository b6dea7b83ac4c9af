/*
 * Empty package-private class with no fields or methods.
 */
package com.calnozo.locker.ui;

class Placeholder {
}
