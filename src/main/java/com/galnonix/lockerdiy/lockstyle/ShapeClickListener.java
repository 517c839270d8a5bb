/*
 * Click listener bound to one grid position; a tap passes that position to setShape on the
 * activity reached through the adapter's owner.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.view.View;

/**
 * A tap on a shape cell gives the pictures that shape.
 */
class ShapeClickListener implements View.OnClickListener {
    final ShapeGridAdapter adapter;
    final int position;

    ShapeClickListener(ShapeGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.activity.setShape(position);
    }
}
