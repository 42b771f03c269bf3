/*
 * Lets the user edit the lowest and highest temperature of the range. onCreate fills both fields
 * from private preferences, and the save button runs save, which parses and checks both values,
 * writes them together and closes the screen.
 */
package com.raltavo.bodytemperature;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SettingActivity extends Activity {
	private EditText edtMin;
	private EditText edtMax;
	private SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// The range is kept in tenths of a degree, as MainActivity reads it.
		sharedPref = getSharedPreferences(getPackageName()+"_MAX_MIN",Context.MODE_PRIVATE);
		edtMin = findViewById(R.id.edtMin);
		edtMax = findViewById(R.id.edtMax);
		// Divides the stored tenths by 10.0f for display, so a stored 355 shows as 35.5. An unset
		// key shows the default, 35.5 or 39.5.
		edtMin.setText(Float.toString(sharedPref.getInt("MIN_VALUE", 355)/10.0f));
		edtMax.setText(Float.toString(sharedPref.getInt("MAX_VALUE", 395)/10.0f));
		
		Button btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}
	private void save(){
		int min;
		int max;
		try {
			// Scales by 10 and rounds to the nearest tenth, so 38.54 becomes 385. An empty or
			// non-numeric entry throws NumberFormatException.
			min = Math.round(Float.parseFloat(edtMin.getText().toString())*10);
			max = Math.round(Float.parseFloat(edtMax.getText().toString())*10);
		} catch(NumberFormatException e) {
			Toast.makeText(this, "Enter both values, such as 35.5", Toast.LENGTH_SHORT).show();
			return;
		}
		// The check runs after rounding, so 38.51 and 38.54 both become 385 and are rejected as
		// equal.
		if (max<=min){
			Toast.makeText(this, "The highest must be above the lowest", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both keys go in one edit, so neither is written unless both pass the checks.
		sharedPref.edit().putInt("MIN_VALUE", min).putInt("MAX_VALUE", max).apply();
		finish();
	}
}
