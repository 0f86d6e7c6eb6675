package com.evrirex.smartwearblebelt.numberpi;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker with a unit shown after the value, and a change listener that
 * receives this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context) {
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows each value followed by the unit, e.g. "30 min". */
	public void setLabel(final String label) {
		// The formatter changes only the displayed text; getValue still returns the bare number.
		setFormatter(new Formatter() {
			@Override
			public String format(int value) {
				return value + " " + label;
			}
		});
	}

	/**
	 * An overload, not an override: the wrapper hands this subclass to the listener so callers
	 * need no cast. It replaces any listener set before.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
