/*
 * Drives MainActivity and SettingActivity under Robolectric by clicking views and advancing the
 * main looper's clock. It then checks view text, background resource IDs, started intents, toasts
 * and the latest alert dialog. The helpers share the activity field: start stores a range and
 * builds MainActivity, while text, background and click act on whichever activity was last
 * assigned. Anything posted with a delay, such as each reading step or the one-second interstitial
 * load, runs only when idle is called. Full-screen ads appear as an AlertDialog whose message
 * holds the ad unit ID.
 */
package com.raltavo.bodytemperature;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.raltavo.utils.AdManager;
import com.raltavo.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Activity activity;

	/**
	 * Opens the same preference file that SettingActivity writes, so tests can seed or inspect the
	 * stored range.
	 */
	private SharedPreferences prefs(){
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getPackageName()+"_MAX_MIN",Context.MODE_PRIVATE);
	}
	// A range of one tenth, [min, min+1), fixes the target at min; 0 keeps the defaults.
	private void start(int min){
		// commit writes synchronously, so the range is stored before MainActivity is built and
		// reads it.
		if (min>0)
			prefs().edit().putInt("MIN_VALUE", min).putInt("MAX_VALUE", min+1).commit();
		// setup takes the activity through create, start and resume, so its views are ready to
		// click.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	private String text(int id){
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	private int background(int id){
		// Returns the resource ID the background drawable was created from, so tests compare IDs
		// rather than drawable objects.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
	private void click(int id){
		activity.findViewById(id).performClick();
	}
	private void idle(long ms){
		// Runs main-looper tasks that fall due within ms of simulated time. idle(0) runs only
		// tasks already due, so the one-second ad load needs idle(1000).
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
	private AlertDialog ad(){
		// A shown interstitial is an AlertDialog, so this returns the latest ad shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	private void save(String min, String max){
		((TextView) activity.findViewById(R.id.edtMin)).setText(min);
		((TextView) activity.findViewById(R.id.edtMax)).setText(max);
		click(R.id.btnSave);
	}

	@Test
	public void startsIdleWithBanner(){
		start(0);
		assertEquals("Touch play button", text(R.id.txtDesc));
		assertEquals(View.GONE, activity.findViewById(R.id.txtWeight).getVisibility());
		assertEquals(R.drawable.start_btn, background(R.id.btnOnOff));
		assertEquals("Ad " + Utils.bannerAdUnitID, text(R.id.adview));
		View banner = activity.findViewById(R.id.adview);
		// Recreating destroys the first instance, and its banner is expected to be GONE, as
		// MoPubView.destroy sets. idle(0) lets the recreation run.
		activity.recreate();
		idle(0);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void measuresUpToTheTarget(){
		start(385);
		click(R.id.btnOnOff);
		assertEquals(R.drawable.pause_btn, background(R.id.btnOnOff));
		assertEquals(R.drawable.bg_1, background(R.id.lytScreen));
		assertEquals("...", text(R.id.txtDesc));
		// The first reading is 35.0 and the next, 50 ms later, is 35.1. An extra 5000 ms is enough
		// to reach the 38.5 target.
		idle(0);
		assertEquals("35.0", text(R.id.txtWeight));
		idle(50);
		assertEquals("35.1", text(R.id.txtWeight));
		idle(5000);
		assertEquals("38.5", text(R.id.txtWeight));
	}

	@Test
	public void classifiesAtTheBandEdges(){
		// The targets sit on both sides of each band edge, 37.4/37.5 and 38.2/38.3, so the exact
		// tenth where the description and background change is pinned.
		int[] targets = {374, 375, 382, 383};
		String[] descs = {"Normal", "Moderate", "Moderate", "High"};
		int[] backgrounds = {R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_3, R.drawable.bg_4};
		for (int i=0; i<targets.length; i++){
			start(targets[i]);
			click(R.id.btnOnOff);
			idle(5000);
			// The expected text is the target in degrees: 374 gives "37.4".
			assertEquals(Float.toString(targets[i]/10.0f), text(R.id.txtWeight));
			assertEquals(descs[i], text(R.id.txtDesc));
			assertEquals(backgrounds[i], background(R.id.lytScreen));
			// The play icon comes back, so reaching the target ends the measurement.
			assertEquals(R.drawable.start_btn, background(R.id.btnOnOff));
		}
	}

	@Test
	public void pauseStopsTheCount(){
		start(385);
		click(R.id.btnOnOff);
		idle(100);
		// The second click pauses after 100 ms. Idling far past the target time must then leave
		// the idle screen, not a finished reading.
		click(R.id.btnOnOff);
		idle(5000);
		assertEquals("Touch play button", text(R.id.txtDesc));
		assertEquals(View.GONE, activity.findViewById(R.id.txtWeight).getVisibility());
	}

	@Test
	public void sharesTheStoreLink(){
		start(0);
		click(R.id.btnShare);
		// The share button is expected to start a chooser, and the ACTION_SEND intent it wraps is
		// its EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Body Temperature", send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("Body Temperature\nhttps://play.google.com/store/apps/details?id=com.raltavo.bodytemperature",
			send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backLeavesAtOnceOrAfterTheLoadedAd(){
		start(0);
		// Before any ad has loaded, back finishes at once. After idle(1000) an ad is ready, so
		// back shows it and finishing waits until it is dismissed.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		start(0);
		idle(1000);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		ad().dismiss();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsALoadedAdOnRequest(){
		start(0);
		AdManager ads = AdManager.getInstance();
		// This returns false while nothing is loaded, and true once the one-second load completes
		// and the ad shows.
		assertFalse(ads.showFullScreen2());
		idle(1000);
		assertTrue(ads.showFullScreen2());
		assertEquals("Ad " + Utils.fullAdUnitID, shadowOf(ad()).getMessage().toString());
		ad().dismiss();
		// idle(2000) leaves time for another one-second load after the dismissal.
		idle(2000);
		ads.showFullScreen();
		assertTrue(ad().isShowing());
		// The large qualifier makes Utils.isTablet true for the next activity, so the tablet ad
		// unit is expected.
		RuntimeEnvironment.setQualifiers("large");
		start(0);
		idle(1000);
		AdManager.getInstance().showFullScreen();
		assertEquals("Ad " + Utils.fullTabletAdUnitID, shadowOf(ad()).getMessage().toString());
	}

	@Test
	public void showsAfterLoadAndRetriesAFailedLoad(){
		start(0);
		AdManager ads = AdManager.getInstance();
		// With showAfterLoad set, the ad appears as soon as loading finishes, with no show call.
		ads.showAfterLoad = true;
		idle(1000);
		assertTrue(ad().isShowing());
		// The failure is delivered by calling the listener directly. idle(1000) then covers a
		// retried load.
		ads.onInterstitialFailed(null, MoPubErrorCode.NO_FILL);
		idle(1000);
		assertTrue(ads.showFullScreen2());
	}

	@Test
	public void settingsButtonOpensSettings(){
		start(0);
		click(R.id.btnSettings);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedRangeDrawsTheNextReading(){
		// MainActivity stays built while SettingActivity saves. The pause and resume let it pick
		// up the new range before measuring.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("35.5", text(R.id.edtMin));
		assertEquals("39.5", text(R.id.edtMax));
		// These store as 385 and 386, a one-tenth range that fixes the reading at 38.5.
		save("38.5", "38.6");
		assertTrue(activity.isFinishing());
		activity = main.pause().resume().get();
		click(R.id.btnOnOff);
		idle(5000);
		assertEquals("38.5", text(R.id.txtWeight));
	}

	@Test
	public void wrongEntrySavesNothing(){
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		save("", "39.5");
		assertEquals("Enter both values, such as 35.5", ShadowToast.getTextOfLatestToast());
		save("38.5", "38.5");
		assertEquals("The highest must be above the lowest", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Neither rejected entry wrote anything, so the preference file is still empty.
		assertTrue(prefs().getAll().isEmpty());
	}
}
