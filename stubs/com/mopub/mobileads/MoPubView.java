// A stand-in for the MoPub ad SDK, which no registry serves: a banner view that shows a plain
// placeholder in place of an ad.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoPubView extends TextView {
	private String adUnitId;
	private boolean testing;

	public MoPubView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}
	public void setTesting(boolean testing){
		this.testing = testing;
	}
	/**
	 * Shows text only; MoPub fetches a real ad.
	 */
	public void loadAd(){
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad " + adUnitId);
	}
	public void destroy(){
		setVisibility(GONE);
	}
}
