/*
 * Three shape kinds; by declaration order, triangle is 0, rect is 1 and circle is 2.
 */
package com.calnozo.locker.ui;

public enum ShapeType {
	SHAPE_TRIANGLE,
	SHAPE_RECT,
	SHAPE_CIRCLE;
}
