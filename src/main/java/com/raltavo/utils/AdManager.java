/*
 * Loads a full-screen interstitial and, when a view is given, a banner as soon as it is
 * constructed. The constructor records the newest manager in a static field for getInstance. After
 * a failure or an ordinary dismissal the interstitial is loaded again, so one is usually ready for
 * the next show. A back press shows a ready interstitial and sets isExiting, so dismissing it
 * destroys the ads and finishes the activity instead of reloading.
 */
package com.raltavo.utils;

import android.app.Activity;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class AdManager implements MoPubInterstitial.InterstitialAdListener{

	private MoPubInterstitial mInterstitial;
	private boolean testMode;
	public boolean showAfterLoad;
	private Activity activity;
	private MoPubView moPubView;
	private boolean isExiting;
	/**
	 * Each constructor call overwrites this; it stays null until the first manager is built.
	 */
	private static AdManager instance;
	public static AdManager getInstance(){
		return AdManager.instance;
	}
	public AdManager(Activity activity, View moPubView, Boolean testMode){
		instance=this;
		this.activity = activity;
		
		this.testMode = testMode;
		isExiting=false;
		
		showAfterLoad=false;
		// Picks between two ad unit ids according to Utils.isTablet.
		if (Utils.isTablet(activity))
			mInterstitial = new MoPubInterstitial(activity, Utils.fullTabletAdUnitID);
		else
			mInterstitial = new MoPubInterstitial(activity, Utils.fullAdUnitID);
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.setTesting(this.testMode);
		mInterstitial.load();
		
		if (moPubView!=null){
			this.moPubView = (MoPubView)moPubView;
			this.moPubView.setAdUnitId(Utils.bannerAdUnitID);
			this.moPubView.setTesting(this.testMode);
			this.moPubView.loadAd();
		}
	}
	
	public void showFullScreen(){
		if (mInterstitial.isReady())
		 mInterstitial.show();
	}
	
	/**
	 * Reports whether the interstitial was shown, so the caller can act when none was ready.
	 */
	public Boolean showFullScreen2(){
		Boolean shown=false;
		if (mInterstitial.isReady()){
			mInterstitial.show();
			shown=true;
		}
		return(shown);
	}
	
	public void onDestroy(){
		mInterstitial.destroy();
		if (moPubView!=null)
			moPubView.destroy();
	}
	public boolean onBackPressed(){
		boolean handled = true;
		if (mInterstitial.isReady()){
			isExiting=true;
			mInterstitial.show();
		}else{
			handled = false;
		}
		return(handled);
	}
@Override
public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	if (interstitial.isReady()){ 
		// A caller sets showAfterLoad to have the ad shown as soon as loading completes. It is
		// cleared first so that one request gives one display.
		if (showAfterLoad){
			showAfterLoad=false;
			mInterstitial.show();
		}
	}
}


@Override
public void onInterstitialFailed(MoPubInterstitial interstitial,
		MoPubErrorCode errorCode) {
	// Any load failure triggers another load at once.
	mInterstitial.load();
}

@Override
public void onInterstitialShown(MoPubInterstitial interstitial) {
	
}

@Override
public void onInterstitialClicked(MoPubInterstitial interstitial) {
	
}

@Override
public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if (isExiting){
			this.onDestroy();
			activity.finish();
		}else{
			mInterstitial.load();
		}
	}

}
