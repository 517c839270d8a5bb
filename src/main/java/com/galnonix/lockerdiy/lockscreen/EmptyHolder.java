/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galnonix.lockerdiy.lockscreen;

class EmptyHolder {
}
