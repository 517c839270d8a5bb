/*
 * Declares an empty package-private class with no members.
 */
package com.galnonix.lockerdiy.widget;

class Placeholder {

}
