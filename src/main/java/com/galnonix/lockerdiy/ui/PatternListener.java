/*
 * Callbacks for the stages of pattern input; the complete and update callbacks hand over the
 * pattern as a raw List.
 */
package com.galnonix.lockerdiy.ui;

import java.util.List;

public interface PatternListener
{
	public abstract void onPatternStart();

	public abstract void onPatternComplete(List previousPattern);

	public abstract void onPatternCleared();

	public abstract void onPatternUpdated(List previousPattern);
}
