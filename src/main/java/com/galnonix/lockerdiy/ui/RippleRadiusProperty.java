/*
 * Animatable Float property over a MaterialRippleLayout's ripple radius, so an animator can grow
 * the ripple. Get and set use the object passed in, not the stored field.
 */
package com.galnonix.lockerdiy.ui;

import android.util.Property;

class RippleRadiusProperty extends Property<MaterialRippleLayout, Float> {
    final MaterialRippleLayout rippleLayout;

    RippleRadiusProperty(MaterialRippleLayout rippleLayout, Class<Float> type, String name) {
        super(type, name);
        this.rippleLayout = rippleLayout;
    }

    @Override
    public Float get(MaterialRippleLayout object) {
        return object.getRadius();
    }

    @Override
    public void set(MaterialRippleLayout object, Float value) {
        object.setRadius(value);
    }
}
