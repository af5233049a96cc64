package com.soltador.homeremedies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soltador.homeremedies.actvities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: Robolectric, its host here, creates AppManager and MainActivity
 * from the manifest, and this prints the rows that the main screen's list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter rows = ((ListView) activity.findViewById(R.id.listAilment)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Item row = (Item) rows.getItem(i);
			System.out.println(row.isSectionItem() ? "[" + ((ItemsSections) row).getSectionLetter() + "]" : "  " + row);
		}
	}
}
