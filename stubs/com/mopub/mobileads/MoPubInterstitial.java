// A stand-in for the MoPub ad SDK, which no registry serves: a full-screen ad whose load
// completes a second later on the main thread and which shows as a plain placeholder dialog.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private Activity activity;
	private String adUnitId;
	private InterstitialAdListener listener;
	private boolean testing;
	private boolean ready;
	private Handler handler = new Handler(Looper.getMainLooper());

	public MoPubInterstitial(Activity activity, String adUnitId){
		this.activity = activity;
		this.adUnitId = adUnitId;
	}
	public void setInterstitialAdListener(InterstitialAdListener listener){
		this.listener = listener;
	}
	public void setTesting(boolean testing){
		this.testing = testing;
	}
	/**
	 * The MoPub SDK requests an ad over the network and can report a failure. This stub instead
	 * always reports a load one second later and never calls onInterstitialFailed.
	 */
	public void load(){
		handler.postDelayed(new Runnable(){
			public void run(){
				ready = true;
				listener.onInterstitialLoaded(MoPubInterstitial.this);
			}
		}, 1000);
	}
	public boolean isReady(){
		return ready;
	}
	public void show(){
		ready = false;
		new AlertDialog.Builder(activity).setMessage("Ad " + adUnitId)
			.setPositiveButton("Close", null)
			.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog){
					listener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}).show();
		listener.onInterstitialShown(this);
	}
	public void destroy(){
		ready = false;
		handler.removeCallbacksAndMessages(null);
	}
}
