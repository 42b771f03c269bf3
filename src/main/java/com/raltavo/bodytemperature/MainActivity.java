/*
 * Shows a random body temperature reading on each press of the play button. On each play press the
 * screen picks a random target between the stored min and max, kept in tenths of a degree. A
 * handler runnable then counts the shown value up from 35.0 every 50 ms until it reaches the
 * target, and finishCalc classifies the result. isOpen, currentTemp and targetTemp are shared
 * between the button handler, the runnable and finishCalc. Ads are managed by an AdManager, and
 * the back press is offered to it first.
 */
package com.raltavo.bodytemperature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavo.utils.AdManager;

import java.util.Random;

public class MainActivity extends Activity {
	private int min;
	private int max;
	private Boolean isOpen = false;
	private float currentTemp;
	private int targetTemp;
	private TextView txtWeight;
	private TextView txtG;
	private TextView txtDesc;
	private Button btnOnOff;
	private LinearLayout lytScreen;
	private SharedPreferences sharedPref;
	private AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		lytScreen = findViewById(R.id.lytScreen);
		init();
		
		if (findViewById(R.id.adview)!=null)
			adManager = new AdManager(this, findViewById(R.id.adview), false);
		else
			adManager = new AdManager(this, null, false);
	}
	private void calculate(){
		Random random = new Random();
		// nextInt(max - min) gives 0 to max-min-1, so with the defaults 355 and 395 the target is
		// 355 to 394, which reads as 35.5 to 39.4; max must exceed min or nextInt throws. min and
		// max are set in onResume, which runs before any click.
		targetTemp = random.nextInt(max - min) + min; 
		
		lytScreen.setBackgroundResource(R.drawable.bg_1);
		txtWeight.setVisibility(View.VISIBLE);
		txtG.setVisibility(View.VISIBLE);
		txtDesc.setText("...");
		// The count starts at 350 (35.0). For a target of 372, ticks show 35.0 up to 37.1, and the
		// tick at 1050 ms shows 37.2 and stops.
		currentTemp=350;
		handler.postDelayed(tickRunnable, 0);
	}
	private void close(){
		btnOnOff.setBackgroundResource(R.drawable.start_btn);
		isOpen=false;
		// Drops any pending tick, so finishCalc cannot fire after the user paused mid-count.
		handler.removeCallbacks(tickRunnable);
		txtWeight.setText("0");
		txtWeight.setVisibility(View.GONE);
		txtG.setVisibility(View.GONE);
		txtDesc.setText("Touch play button");
	}
	private void open(){
		txtDesc.setText("hold your phone\near your head");
		btnOnOff.setBackgroundResource(R.drawable.pause_btn);
		isOpen=true;
		calculate();
	}
	
	
	private void finishCalc(){
		// Resetting isOpen here makes the next button press start a new reading through open()
		// rather than call close().
		isOpen=false;
		btnOnOff.setBackgroundResource(R.drawable.start_btn);
		// Bands in tenths: below 375 is Normal, 375 to 382 is Moderate, and 383 and above is High;
		// for example, 380 gives Moderate.
		if (targetTemp<375){
			lytScreen.setBackgroundResource(R.drawable.bg_2);
			txtDesc.setText("Normal");
		}else if (targetTemp<383){
			lytScreen.setBackgroundResource(R.drawable.bg_3);
			txtDesc.setText("Moderate");
		}else{
			lytScreen.setBackgroundResource(R.drawable.bg_4);
			txtDesc.setText("High");
		}
	}

	private void init(){
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "font/DSDIGIB.TTF");
		
		txtDesc = findViewById(R.id.txtDesc);
		txtG = findViewById(R.id.txtG);
		txtWeight = findViewById(R.id.txtWeight);
		txtWeight.setTypeface(custom_font);
		txtDesc.setText("Touch play button");
		btnOnOff = findViewById(R.id.btnOnOff);
		btnOnOff.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (isOpen==false){
					open();
				}else{
					close();
				}
			}
		});
		
		Button btnSettings = findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this	, SettingActivity.class);
				startActivity(intent);
			}
		});
		Button btnShare = findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
		            Intent i = new Intent(Intent.ACTION_SEND);
		            i.setType("text/plain");
		            i.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getText(R.string.app_name));
		            String sAux = getResources().getText(R.string.app_name).toString();
		            sAux = sAux + "\n"+"https://play.google.com/store/apps/details?id="+getPackageName();
		            i.putExtra(Intent.EXTRA_TEXT, sAux);
		            startActivity(Intent.createChooser(i, "Send to"));
		        } catch(Exception e) {
		        }
			}
		});
		
		// Puts the screen in its idle state: readouts hidden, the start icon and the prompt text.
		close();
	}
	
	Handler handler = new Handler();
	// Counts the shown temperature up every 50 ms until the target is reached
	Runnable tickRunnable = new Runnable() {
	    public void run() {
	    	// Dividing the float by 10 gives one decimal, so 362 shows as 36.2.
	    	txtWeight.setText(Float.toString(currentTemp/10));
	    	currentTemp+=1;
	    	if (currentTemp>=targetTemp){
	    		// Shows the target itself, because a target below 351 ends the count on the first
	    		// tick, before the counter could match it. The 10.0f avoids integer division,
	    		// which would drop the decimal.
	    		txtWeight.setText(Float.toString(targetTemp/10.0f));
	    		handler.removeCallbacks(tickRunnable);
	    		finishCalc();
	    		return;
	    	}
	        handler.postDelayed(this, 50);
	    }
	};
	
	private void restart(){
		txtG.setVisibility(View.GONE);
		txtWeight.setVisibility(View.GONE);
		lytScreen.setBackgroundResource(R.drawable.bg_2);
		txtDesc.setText("Touch play button");
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    
	    // The limits are re-read on every resume, so values saved under these keys take effect on
	    // return to this screen. 355 and 395 apply when a key is absent.
	    sharedPref = getSharedPreferences(getPackageName()+"_MAX_MIN",Context.MODE_PRIVATE);
		min = sharedPref.getInt("MIN_VALUE", 355);
		max = sharedPref.getInt("MAX_VALUE", 395);
	}
	
	@Override
	protected void onPause()
	{
	    super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    adManager.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// If the ad manager showed an interstitial, leaving is deferred to its dismiss callback.
		// Otherwise the ads are destroyed and the normal back handling runs.
		if (AdManager.getInstance().onBackPressed()==false){
			AdManager.getInstance().onDestroy();
			super.onBackPressed();
		}
	};
	

}
