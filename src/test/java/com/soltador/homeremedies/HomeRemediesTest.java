/*
 * Runs the app's screens under Robolectric and checks what a user would see: the ailment list and
 * its search, the detail screen, the cross-promotion, rating and exit dialogs, and the data and
 * preference layers underneath. Service calls are checked through their log tags in ShadowLog, and
 * dialogs through Robolectric's dialog shadows. Before each test the app's singletons are cleared,
 * so every test starts as a new process. start() launches MainActivity and drains the main looper,
 * and each call counts as one app launch.
 */
package com.soltador.homeremedies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.soltador.appirater.Appirater;
import com.soltador.homeremedies.actvities.DetailActivity;
import com.soltador.homeremedies.actvities.MainActivity;
import com.soltador.homeremedies.model.UserPreferences;
import com.soltador.homeremedies.model.data.DataParser;
import com.soltador.homeremedies.model.data.DiseaseDAO;
import com.soltador.homeremedies.model.vo.DiseaseVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeRemediesTest {

	/**
	 * The full list in display order, with each letter header ahead of the ailments under it.
	 */
	private static final List<String> ALL = Arrays.asList("A", "Acidity", "Acne", "C", "Cold", "Cough", "H",
			"Headache", "S", "Sore Throat");

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		// The app keeps these singletons for the life of its process; each test is a new one.
		for (Class<?> singleton : new Class<?>[] { UserPreferences.class,
				Class.forName("com.soltador.homeremedies.model.data.DatabaseHelper") }) {
			// The field is static, so get and set take null as their target object.
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Headers appear as their bare letter and ailments as their toString, matching ALL.
	 */
	private static List<String> rows(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listAilment)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Item row = (Item) adapter.getItem(i);
			rows.add(row.isSectionItem() ? String.valueOf(((ItemsSections) row).getSectionLetter()) : row.toString());
		}
		return rows;
	}

	/**
	 * Messages logged under the tag, oldest first.
	 */
	private static List<String> logs(String tag) {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.add(item.msg);
		}
		return logs;
	}

	private static String title(Dialog dialog) {
		return String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
	}

	@Test
	public void startReportsCrashesInitsPromotionAndShowsListAndBanner() {
		MainActivity activity = start();

		assertTrue(app instanceof AppManager);
		assertEquals(Arrays.asList("started Crashlytics"), logs("Fabric"));
		assertEquals(Arrays.asList("no app to promote for HomeRemedies v1.1.2 on GOOGLE_PLAY"), logs("CrossPromotion"));
		assertEquals(ALL, rows(activity));
		assertEquals(Arrays.asList("initialized"), logs("AppLovinSdk"));
		assertTrue(((RelativeLayout) activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof MoPubView);
		// The default phone-sized configuration gets the mobile banner key.
		assertEquals(Arrays.asList("loadAd YOUR_MOPUB_MOBILE_BANNER_KEY"), logs("MoPub"));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void largeScreenGetsTabletBanner() {
		start();

		assertEquals(Arrays.asList("loadAd YOUR_MOPUB_TABLET_BANNER_KEY"), logs("MoPub"));
	}

	@Test
	public void tappingHeaderDoesNothing() {
		MainActivity activity = start();

		// Position 0 is the header A, which opens nothing.
		shadowOf((ListView) activity.findViewById(R.id.listAilment)).performItemClick(0);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void searchFiltersByPrefixAndEmptyCollapseOrHomeShowAll() {
		MainActivity activity = start();
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
		item.expandActionView();
		SearchView search = (SearchView) item.getActionView();

		// Matching ignores case and works on prefixes: aC keeps Acidity and Acne with their
		// header, and CO keeps Cold and Cough.
		search.setQuery("aC", false);
		assertEquals(Arrays.asList("A", "Acidity", "Acne"), rows(activity));
		// An empty query, collapsing the search item, or the home button each bring back all ten
		// rows.
		search.setQuery("", false);
		assertEquals(ALL, rows(activity));
		search.setQuery("CO", true);
		assertEquals(Arrays.asList("C", "Cold", "Cough"), rows(activity));
		item.collapseActionView();
		assertEquals(ALL, rows(activity));
		search.setQuery("h", false);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(ALL, rows(activity));
	}

	@Test
	public void tappingAilmentShowsItsRemedyAndTracksIt() {
		MainActivity activity = start();
		// Position 9 is Sore Throat, the last row of ALL.
		shadowOf((ListView) activity.findViewById(R.id.listAilment)).performItemClick(9);

		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();

		assertEquals("Sore Throat", detail.getSupportActionBar().getTitle());
		assertTrue(((TextView) detail.findViewById(R.id.txtCure)).getText().toString().startsWith("Gargle"));
		assertNotNull(((ImageView) detail.findViewById(R.id.imgBackground)).getDrawable());
		// The tracking paths drop the space from the ailment's name.
		assertTrue(logs("GoogleAnalytics").contains("Disease/SoreThroat"));
		assertTrue(logs("Flurry").contains("Disease Type=SoreThroat"));
	}

	@Test
	public void remedyWithIdBelowOneCloses() {
		// An _id below one makes the detail screen finish at once.
		Intent intent = new Intent(app, DetailActivity.class).putExtra("_id", 0L);

		assertTrue(Robolectric.buildActivity(DetailActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void launchesAreCountedAndEveryThirdShowsCrossPromotion() {
		// The first launch logs Install and shows no cross-promotion dialog.
		start();
		assertEquals(Arrays.asList("Install"), logs("GoogleAnalytics"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// turning the device recreates the activity, which is no new launch
		Robolectric.buildActivity(MainActivity.class).setup().recreate();
		// This was launch two; the recreation adds no count, so the next start() is launch three.
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		start();

		assertEquals(Arrays.asList("Install", "Launch", "Launch"), logs("GoogleAnalytics"));
		assertEquals(Arrays.asList("Install", "Launch", "session ended", "Launch"), logs("Flurry"));
		assertEquals(3, UserPreferences.getInstance(app).getLaunchCount());
		// Launch three brings the More apps dialog, which the first two launches did not.
		assertEquals("More apps", title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void crossPromotionItemOpensStoreList() {
		MainActivity activity = start();

		// The xlabzimg menu item opens the same More apps dialog, whose positive button opens
		// more_apps_url with ACTION_VIEW.
		shadowOf(activity).clickMenuItem(R.id.xlabzimg);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("More apps", title(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(activity.getString(R.string.more_apps_url), store.getDataString());
	}

	/**
	 * Every shown dialog titled Rate Home Remedies, in the order shown, so the size counts the
	 * prompts so far.
	 */
	private static List<Dialog> rateDialogs() {
		List<Dialog> rate = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (title(dialog).equals("Rate Home Remedies")) {
				rate.add(dialog);
			}
		}
		return rate;
	}

	/**
	 * Moves a stored time back by the given days; 24L makes the product a long, since 100 days is
	 * 8,640,000,000 ms, more than an int holds. A key not yet stored reads as 0.
	 */
	private static void daysBack(SharedPreferences prefs, String key, int days) {
		prefs.edit().putLong(key, prefs.getLong(key, 0) - days * 24L * 60 * 60 * 1000).commit();
	}

	@Test
	public void rateDialogAfterThreeLaunchesAndTenDaysThenRemindOrNoThanks() {
		SharedPreferences rater = app.getSharedPreferences(Appirater.PREFS, 0);
		start();
		start();
		start();
		// Three launches in a row bring no prompt.
		assertEquals(0, rateDialogs().size());

		// With the first launch ten days back, launch four prompts once.
		daysBack(rater, Appirater.FIRST_LAUNCH, 10);
		start();
		assertEquals(1, rateDialogs().size());
		((AlertDialog) rateDialogs().get(0)).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// After the neutral button, an immediate launch does not prompt again.
		start();
		assertEquals(1, rateDialogs().size());

		// Moving the remind time three days back brings a second prompt.
		daysBack(rater, Appirater.REMIND_FROM, 3);
		start();
		assertEquals(2, rateDialogs().size());
		((AlertDialog) rateDialogs().get(1)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// After the negative button, even a first launch 100 days back brings no further prompt.
		daysBack(rater, Appirater.FIRST_LAUNCH, 100);
		start();
		assertEquals(2, rateDialogs().size());
	}

	@Test
	public void backAsksToExitAndNoStays() {
		MainActivity activity = start();

		// Back shows an exit question instead of closing; its positive button dismisses it and the
		// activity keeps running.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void dataCalls() {
		// The bundled data parses to six ailments, Sore Throat first, each with a name, a
		// background image and a cure.
		List<DiseaseVO> parsed = new DataParser(app).parseData();
		assertEquals(6, parsed.size());
		assertEquals("Sore Throat", parsed.get(0).diseasename);
		assertEquals("sore_throat.png", parsed.get(0).bgimage);
		assertTrue(parsed.get(0).cure.startsWith("Gargle"));

		DiseaseDAO dao = new DiseaseDAO(app);
		DiseaseVO fever = new DiseaseVO();
		fever.setName("Fever");
		fever.bgimage = "fever.png";
		fever.cure = "Rest and drink fluids.";
		// Inserting adds to the six rows already stored, giving seven, and the new row comes last.
		dao.insertAll(Arrays.asList(fever));
		List<DiseaseVO> all = dao.findAllDiseases();
		assertEquals(7, all.size());
		// Neither findById, the hit or the miss for id 999 that returns null, may add a CloseGuard
		// report to the count taken here.
		int openBeforeLookups = ShadowCloseGuard.getErrors().size();
		DiseaseVO found = dao.findById(all.get(6).id);
		assertEquals("Fever", found.diseasename);
		assertEquals("Rest and drink fluids.", found.cure);
		assertNull(dao.findById(999));
		assertEquals(openBeforeLookups, ShadowCloseGuard.getErrors().size());

		// updatePreference writes to the default SharedPreferences; in a new process,
		// incrementLaunchCount returns true and takes the count from 0 to 1.
		UserPreferences.getInstance(app).updatePreference("sound", true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", false));
		assertTrue(UserPreferences.getInstance(app).incrementLaunchCount());
		assertEquals(1, UserPreferences.getInstance(app).getLaunchCount());
	}
}
