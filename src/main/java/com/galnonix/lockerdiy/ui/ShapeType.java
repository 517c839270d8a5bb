/*
 * Three shape kinds: triangle, rectangle and circle.
 */
package com.galnonix.lockerdiy.ui;

public enum ShapeType {
    SHAPE_TRIANGLE, SHAPE_RECT, SHAPE_CIRCLE
}
