package com.galnonix.lockerdiy.wallpaper;

/**
 * Declares no fields or methods; it has only a package-private no-argument constructor.
 */
class EmptyPlaceholder {

	EmptyPlaceholder() {
	}
}
