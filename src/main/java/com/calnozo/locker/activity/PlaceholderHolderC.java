/*
 * Empty package-private class; it declares no fields, constructors or methods.
 */
package com.calnozo.locker.activity;

class PlaceholderHolderC {
}
