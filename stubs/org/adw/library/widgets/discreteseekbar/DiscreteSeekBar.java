// Stand-in for the discrete seek bar library's widget: a plain SeekBar that reports to an h listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Forwards this bar's change and tracking events to listener; null removes it. */
	public void setOnProgressChangeListener(final h listener) {
		if (listener == null) {
			setOnSeekBarChangeListener(null);
			return;
		}
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.a(DiscreteSeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.a(DiscreteSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.b(DiscreteSeekBar.this);
			}
		});
	}
}
