/*
 * Builds its three children in code, top to bottom: increment button, numeric EditText, decrement
 * button. Each button gets the same click and long-click listener objects, and the field gets a
 * focus listener, each of them given this picker. Every value change goes through setValue, which
 * clamps to minValue..maxValue and rewrites the field, so the field always shows the stored value.
 * The package-private prepareStep, changeValueByOne, startLongPressStep and validateInput are the
 * entry points for other classes in the package.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvovia.bbting.R;

/**
 * Picks an int between a minimum and a maximum with step buttons above and below an input field,
 * wrapping from one end of the range to the other. A long press keeps stepping until release.
 */
public class NumberPicker extends LinearLayout {

	EditText inputText;
	private ImageButton incrementButton;
	private ImageButton decrementButton;
	/**
	 * Range and value all start at 0, so a new picker shows 0 and steps wrap from 0 to 0 until a
	 * range is set.
	 */
	private int minValue = 0;
	private int maxValue = 0;
	private int value = 0;
	/**
	 * Direction of the running long-press repeat; set by startLongPressStep before each post.
	 */
	private boolean longPressIncrement;

	/**
	 * Repeats one step every 300 ms while the pressed button is held.
	 */
	private final Runnable longPressStep = new Runnable() {
		public void run() {
			// The first step is taken as soon as the runnable runs, before the button state is
			// checked.
			changeValueByOne(longPressIncrement);
			View button = longPressIncrement ? incrementButton : decrementButton;
			// Repeats only while the button is still pressed; a release ends the chain.
			if (button.isPressed()) {
				postDelayed(this, 300);
			}
		}
	};

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		incrementButton = new ImageButton(context);
		incrementButton.setId(R.id.np__increment);
		incrementButton.setImageResource(android.R.drawable.arrow_up_float);
		decrementButton = new ImageButton(context);
		decrementButton.setId(R.id.np__decrement);
		decrementButton.setImageResource(android.R.drawable.arrow_down_float);
		inputText = new EditText(context);
		inputText.setId(R.id.np__numberpicker_input);
		inputText.setGravity(Gravity.CENTER);
		inputText.setSingleLine(true);
		inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputText.setOnFocusChangeListener(new FocusChangeListener(this));
		StepClickListener clickListener = new StepClickListener(this);
		StepLongClickListener longClickListener = new StepLongClickListener(this);
		incrementButton.setOnClickListener(clickListener);
		incrementButton.setOnLongClickListener(longClickListener);
		decrementButton.setOnClickListener(clickListener);
		decrementButton.setOnLongClickListener(longClickListener);
		addView(incrementButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(inputText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(decrementButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Shows the initial 0 before any range is set.
		updateInputText();
	}

	public final int getValue() {
		return value;
	}

	public final int getMinValue() {
		return minValue;
	}

	public final int getMaxValue() {
		return maxValue;
	}

	/**
	 * The current value is clamped into the new range, as is the maximum.
	 */
	public final void setMinValue(int min) {
		minValue = min;
		// Pushes the maximum up so the range never inverts: setMinValue(10) while the maximum is 5
		// gives 10..10.
		if (maxValue < min) {
			maxValue = min;
		}
		// Re-clamps the current value: 3 with a new minimum of 10 becomes 10.
		setValue(value);
	}

	public final void setMaxValue(int max) {
		maxValue = max;
		// setMaxValue(2) while the minimum is 5 makes the range 2..2.
		if (minValue > max) {
			minValue = max;
		}
		setValue(value);
	}

	public final void setValue(int newValue) {
		// With range 1..12, setValue(15) stores 12 and setValue(-3) stores 1.
		value = Math.max(minValue, Math.min(maxValue, newValue));
		updateInputText();
	}

	private void updateInputText() {
		inputText.setText(String.valueOf(value));
	}

	/**
	 * Hides the soft keyboard before a step button acts.
	 */
	final void prepareStep() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's keyboard is hidden only when the field is the active input target.
		if (imm != null && imm.isActive(inputText)) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/**
	 * Takes the typed number when focus leaves the field; text that is not a number restores the
	 * current value.
	 */
	final void validateInput(View view) {
		try {
			// Empty text and numbers beyond int range also land in the catch; an int outside the
			// range is clamped by setValue, so typing 99 with a maximum of 12 shows 12.
			setValue(Integer.parseInt(String.valueOf(((EditText) view).getText()).trim()));
		} catch (NumberFormatException e) {
			updateInputText();
		}
	}

	/**
	 * One step up or down. Stepping past either end wraps to the other end.
	 */
	final void changeValueByOne(boolean increment) {
		// With range 1..12, stepping up from 12 gives 13, above the maximum, so 1; stepping down
		// from 1 gives 0, below the minimum, so 12.
		int next = value + (increment ? 1 : -1);
		if (next > maxValue) {
			next = minValue;
		} else if (next < minValue) {
			next = maxValue;
		}
		setValue(next);
	}

	final void startLongPressStep(boolean increment) {
		// Removing first keeps a single repeat chain, so a second long press restarts it instead
		// of doubling the rate.
		removeCallbacks(longPressStep);
		longPressIncrement = increment;
		post(longPressStep);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops any queued step so none runs after the view leaves its window.
		removeCallbacks(longPressStep);
	}
}
