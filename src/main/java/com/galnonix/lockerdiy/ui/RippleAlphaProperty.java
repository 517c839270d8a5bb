/*
 * Animatable Integer property over a MaterialRippleLayout's ripple alpha, so an animator can fade
 * the ripple. Get and set act on the object passed in, not on the stored rippleLayout.
 */
package com.galnonix.lockerdiy.ui;

import android.util.Property;

class RippleAlphaProperty extends Property<MaterialRippleLayout, Integer> {
    final MaterialRippleLayout rippleLayout;

    RippleAlphaProperty(MaterialRippleLayout rippleLayout, Class<Integer> type, String name) {
        super(type, name);
        this.rippleLayout = rippleLayout;
    }

    @Override
    public Integer get(MaterialRippleLayout object) {
        return object.getRippleAlpha();
    }

    @Override
    public void set(MaterialRippleLayout object, Integer value) {
        object.setRippleAlpha(value);}
}
