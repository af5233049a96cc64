/*
 * Hosts the ailment list and connects the action bar to it. On a fresh start it adds an
 * AilmentListFragment, reports the launch to the rating prompt, starts analytics and may show
 * cross-promotion. On recreation it picks up the restored fragment and only restarts Flurry. The
 * SearchView passes each typed or submitted query to the fragment's afterTextChanged, and
 * collapsing search or tapping home resets the list with an empty string. Back asks for
 * confirmation before exiting.
 */
package com.soltador.homeremedies.actvities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.soltador.analytics.FlurryAnalytics;
import com.soltador.appirater.Appirater;
import com.soltador.homeremedies.AppConstants;
import com.soltador.homeremedies.R;
import com.soltador.homeremedies.control.AilmentListFragment;
import com.soltador.homeremedies.model.UserPreferences;
import com.soltador.promo.CrossPromotion;

public class MainActivity extends AppBaseActivity {

	RelativeLayout mAdContainer;

	/**
	 * Set in both branches of onCreate, so the search and menu callbacks below can pass filter
	 * text to it.
	 */
	private AilmentListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		getSupportActionBar().setIcon(R.drawable.ic_navigation);
		getSupportActionBar().setHomeButtonEnabled(true);
		if (savedInstanceState == null) {
			listFragment = new AilmentListFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, listFragment).commit();
			 Appirater.appLaunched(MainActivity.this,AppConstants.PLATFORM,getResources().getString(R.string.app_name),10,3,-1,3,false);
		} else {
			// the restored fragment is reattached by the fragment manager
			listFragment = (AilmentListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}
		
		// Caught so that an SDK start-up failure still lets the ad container, ads and analytics be
		// set up.
		try {
			AppLovinSdk.initializeSdk(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdContainer = (RelativeLayout) findViewById(R.id.ad_container);
		initAds();
		// A recreated activity is no new launch, so it is neither tracked nor counted again.
		if (savedInstanceState == null) {
			initAnalytics();
			checkAndShowCrossPromotion();
		} else {
			// onDestroy ended the old activity's Flurry session
			FlurryAnalytics.init(this, AppConstants.getFlurryKey(), false);
		}
		showBannerAd(mAdContainer);
		CrossPromotion.showPromotionApp(this);

	}
	
	/**
	 * Called after initAnalytics has incremented the launch count. For example, counts 3 and 6
	 * give remainder 0 and show the dialog, while 1, 2 and 4 do not.
	 */
	private void checkAndShowCrossPromotion() {
		UserPreferences userPrefs = UserPreferences.getInstance(this);
		if (userPrefs.getLaunchCount() % 3 == 0) {
			showCrossPromotionDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the Flurry session that onCreate started in either branch.
		FlurryAnalytics.onDestroy(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		final MenuItem item = menu.findItem(R.id.search);

		final SearchView actionView = (SearchView) MenuItemCompat
				.getActionView(item);

		actionView.setQueryHint(getString(R.string.search_disease));

		// Collapsing the search view passes an empty string, which makes afterTextChanged show the
		// full list again. Returning true lets the expand or collapse go ahead.
		MenuItemCompat.setOnActionExpandListener(item,
				new MenuItemCompat.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						return true;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						listFragment.afterTextChanged("");
						return true;
					}
				});

		// Every keystroke and every submit filters the list again. Returning false leaves
		// SearchView's own handling in place.
		actionView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				listFragment.afterTextChanged(query);

				System.out.println("on query submit: " + query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				listFragment.afterTextChanged(newText);
				System.out.println("on text chnge text: " + newText);
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			listFragment.afterTextChanged("");
			return true;
		case R.id.xlabzimg:
			showCrossPromotionDialog();
			return true;
		case R.id.search:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	private void initAnalytics() {
		try {

			// init flurry analytics
			FlurryAnalytics.init(this, AppConstants.getFlurryKey(), false);

			// Read before incrementLaunchCount, so a count of zero or less marks this launch as
			// Install and any later one as Launch.
			if (UserPreferences.getInstance(getApplicationContext())
					.getLaunchCount() <= 0) {
				// if first launch
				trackEvent("Install");
				FlurryAnalytics.trackFlurryEvent("Install");

			} else {
				// if not first launch
				trackEvent("Launch");
				FlurryAnalytics.trackFlurryEvent("Launch");
			}
			// Increment launch count

			UserPreferences.getInstance(getApplicationContext())
					.incrementLaunchCount();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertBuilder = null;
		// The themed builder is used only above ICE_CREAM_SANDWICH, and the NewApi suppression
		// covers that guarded call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			alertBuilder = new AlertDialog.Builder(this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			alertBuilder = new AlertDialog.Builder(this);

		}
		// The positive button is labelled No and only closes the dialog. Yes sits on the negative
		// button and ends the whole process through System.exit(0), not just this activity.
		AlertDialog dialog = alertBuilder
				.setMessage("Do you really want to exit?")
				.setPositiveButton("No", null)
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);

					}
				}).create();

		dialog.show();
	}
}
