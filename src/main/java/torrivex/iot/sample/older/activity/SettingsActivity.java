/*
 * Loads the swipe settings from the shared SettingsManager instance into spinners, text fields and
 * a checkbox when the screen opens. It writes them all back only when Save is tapped, then
 * finishes with RESULT_OK. Spinner positions map to stored values through the MODES and ACTIONS
 * arrays in both directions: indexOf on load and a plain array index on save. Leaving by Back
 * writes nothing and leaves the default RESULT_CANCELED.
 */
package torrivex.iot.sample.older.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.swipelist.SwipeListView;
import torrivex.iot.sample.older.util.SettingsManager;

/**
 * Edits the swipe settings of the IR command list (SettingsManager); Save returns RESULT_OK.
 */
public class SettingsActivity extends AppCompatActivity {

	// Spinner positions follow these values.
	private static final int[] MODES = { SwipeListView.SWIPE_MODE_BOTH, SwipeListView.SWIPE_MODE_RIGHT,
			SwipeListView.SWIPE_MODE_LEFT, SwipeListView.SWIPE_MODE_NONE };
	/**
	 * Works like MODES for both action spinners: position 0 is reveal and 1 is dismiss, matching
	 * the labels set up in onCreate.
	 */
	private static final int[] ACTIONS = { SwipeListView.SWIPE_ACTION_REVEAL, SwipeListView.SWIPE_ACTION_DISMISS };

	private Spinner spSwipeMode, spActionLeft, spActionRight;
	private EditText etOffsetLeft, etOffsetRight, etAnimationTime;
	private CheckBox cbOpenOnLongPress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipe_settings);

		spSwipeMode = (Spinner) findViewById(R.id.spSwipeMode);
		spActionLeft = (Spinner) findViewById(R.id.spSwipeActionLeft);
		spActionRight = (Spinner) findViewById(R.id.spSwipeActionRight);
		etOffsetLeft = (EditText) findViewById(R.id.etSwipeOffsetLeft);
		etOffsetRight = (EditText) findViewById(R.id.etSwipeOffsetRight);
		etAnimationTime = (EditText) findViewById(R.id.etSwipeAnimationTime);
		cbOpenOnLongPress = (CheckBox) findViewById(R.id.cbSwipeOpenOnLongPress);
		Button btnSave = (Button) findViewById(R.id.btnSwipeSave);

		// The label order must match MODES index for index, because the selected position indexes
		// MODES on save; reordering one without the other stores the wrong mode.
		spSwipeMode.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				new String[] { "Both", "Right", "Left", "None" }));
		String[] actions = new String[] { "Reveal", "Dismiss" };
		spActionLeft.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, actions));
		spActionRight.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, actions));

		SettingsManager settings = SettingsManager.getInstance();
		// A stored value missing from the array selects position 0 (Both or Reveal) through
		// indexOf's fallback, and saving then writes that value.
		spSwipeMode.setSelection(indexOf(MODES, settings.getSwipeMode()));
		spActionLeft.setSelection(indexOf(ACTIONS, settings.getSwipeActionLeft()));
		spActionRight.setSelection(indexOf(ACTIONS, settings.getSwipeActionRight()));
		// Offsets are shown truncated to whole numbers: a stored 80.6 shows as 80, and saving with
		// the field unchanged stores 80.0.
		etOffsetLeft.setText(String.valueOf((int) settings.getSwipeOffsetLeft()));
		etOffsetRight.setText(String.valueOf((int) settings.getSwipeOffsetRight()));
		etAnimationTime.setText(String.valueOf(settings.getSwipeAnimationTime()));
		cbOpenOnLongPress.setChecked(settings.isSwipeOpenOnLongPress());

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsManager settings = SettingsManager.getInstance();
				settings.setSwipeMode(MODES[spSwipeMode.getSelectedItemPosition()]);
				settings.setSwipeActionLeft(ACTIONS[spActionLeft.getSelectedItemPosition()]);
				settings.setSwipeActionRight(ACTIONS[spActionRight.getSelectedItemPosition()]);
				// Blank or non-numeric text keeps the value already stored, while decimal input
				// such as 12.5 is stored as typed.
				settings.setSwipeOffsetLeft(parse(etOffsetLeft, settings.getSwipeOffsetLeft()));
				settings.setSwipeOffsetRight(parse(etOffsetRight, settings.getSwipeOffsetRight()));
				// The time is parsed as a float and cast back, so an entry of 250.9 is stored as
				// 250.
				settings.setSwipeAnimationTime((long) parse(etAnimationTime, settings.getSwipeAnimationTime()));
				settings.setSwipeOpenOnLongPress(cbOpenOnLongPress.isChecked());
				// The result is set before finish so that the calling activity receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Linear search that returns the first matching position, or 0 when none matches, so
	 * setSelection always gets a position inside the adapter.
	 */
	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) return i;
		}
		return 0;
	}

	/**
	 * Surrounding spaces are trimmed, so " 40 " parses as 40; a blank field or any text
	 * Float.parseFloat rejects returns current instead of throwing.
	 */
	private static float parse(EditText field, float current) {
		try {
			return Float.parseFloat(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return current;
		}
	}
}
