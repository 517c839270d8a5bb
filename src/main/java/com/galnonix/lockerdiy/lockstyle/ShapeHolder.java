/*
 * View holder for a shape cell, keeping its image and layout views and a link back to the adapter
 * that made it.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The views of one shape cell, kept as the row's tag by ShapeGridAdapter.
 */
class ShapeHolder {
    final ShapeGridAdapter adapter;
    ImageView image;
    LinearLayout layout;

    ShapeHolder(ShapeGridAdapter adapter) {
        this.adapter = adapter;
    }
}
