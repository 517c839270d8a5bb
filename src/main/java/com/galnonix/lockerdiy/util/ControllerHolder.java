/*
 * Holds one LockController in a final field set at construction.
 */
package com.galnonix.lockerdiy.util;

class ControllerHolder {
    final LockController controller;

    ControllerHolder(LockController controller) {
        this.controller = controller;
    }
}
