/*
 * Delivers a click for a MaterialRippleLayout unless a long press already handled the gesture.
 * Inside an AdapterView it clicks the item through that view; otherwise it calls the child's
 * performClick.
 */
package com.galnonix.lockerdiy.ui;

import android.widget.AdapterView;

class RipplePerformClickTask implements Runnable {
    final MaterialRippleLayout rippleLayout;

    RipplePerformClickTask(MaterialRippleLayout rippleLayout) {
        this.rippleLayout = rippleLayout;
    }

    private void performAdapterClick(AdapterView adapterView) {
        // A view not found in the adapter view gives INVALID_POSITION and no click, and with no
        // adapter the item id is 0.
        final int position = adapterView.getPositionForView(rippleLayout);
        final long itemId = adapterView.getAdapter() != null ? adapterView.getAdapter().getItemId(
                position) : 0;
        if (position != AdapterView.INVALID_POSITION) {
            adapterView.performItemClick(rippleLayout, position, itemId);
        }
    }

    @Override
    public void run() {
        if (!rippleLayout.longClickHandled) {
            // If the rippleLayout sits in an AdapterView, click the item through the AdapterView instead of the child
            if (rippleLayout.getParent() instanceof AdapterView) {
                performAdapterClick((AdapterView) rippleLayout.getParent());
            } else if (rippleLayout.inAdapter) {
                performAdapterClick(rippleLayout.findAdapterView());
            } else {
                rippleLayout.child.performClick();
            }
        }
    }
}
