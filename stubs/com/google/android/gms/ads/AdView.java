/*
 * Stand-in for Google Mobile Ads' banner view, which is not rebuilt here: a plain View that shows
 * nothing and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View, not the ViewGroup that the library's AdView is.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
