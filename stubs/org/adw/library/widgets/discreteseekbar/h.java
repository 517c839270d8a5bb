// Stand-in for the discrete seek bar library's progress listener interface.
package org.adw.library.widgets.discreteseekbar;

public interface h {
	/** Progress changed. */
	void a(DiscreteSeekBar seekBar, int progress, boolean fromUser);

	/** The user started dragging. */
	void a(DiscreteSeekBar seekBar);

	/** The user stopped dragging. */
	void b(DiscreteSeekBar seekBar);
}
