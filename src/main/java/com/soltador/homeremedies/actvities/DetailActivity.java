/*
 * Shows one remedy on its own screen: the detail fragment fills the container, the action bar's up
 * arrow closes the screen, and a banner from AppBaseActivity sits in ad_container.
 */
package com.soltador.homeremedies.actvities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.soltador.homeremedies.R;
import com.soltador.homeremedies.control.RemedyDetailFragment;

public class DetailActivity extends AppBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The fragment is added only on a first creation, because after recreation the fragment
		// manager restores it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new RemedyDetailFragment()).commit();
		}
		initAds();
		showBannerAd((RelativeLayout) findViewById(R.id.ad_container));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
