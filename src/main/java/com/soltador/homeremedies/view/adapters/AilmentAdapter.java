/*
 * Adapter for a list that mixes letter section headers with disease entries, both held as Item
 * objects. getView checks isSectionItem to pick a layout: a header shows its section letter, and
 * an entry shows the disease name from DiseaseVO.toString. Each of the two holder fields keeps the
 * holder most recently created for its kind.
 */
package com.soltador.homeremedies.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltador.homeremedies.Item;
import com.soltador.homeremedies.ItemsSections;
import com.soltador.homeremedies.R;
import com.soltador.homeremedies.model.vo.DiseaseVO;

import java.util.ArrayList;

public class AilmentAdapter extends ArrayAdapter<Item> {

	ViewHolderName holderName;

	ViewHolderSectionName holderSection;

	private ArrayList<Item> itemsSection;

	private LayoutInflater layoutinflater;

	public AilmentAdapter(Context _context, ArrayList<Item> itemssection) {
		super(_context, 0, itemssection);
		this.itemsSection = itemssection;
		layoutinflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View theview, ViewGroup parent) {
		View v = theview;
		Item item = itemsSection.get(position);
		if (item.isSectionItem()) {
			ItemsSections section = (ItemsSections) item;
			// A recycled view is reused only when its tag equals the holder stored in
			// holderSection. Any other view, including one made for a disease row, is replaced by
			// a freshly inflated header layout.
			if (v == null || !v.getTag().equals(holderSection)) {
				v = layoutinflater.inflate(R.layout.alphabet_sections, null);
				holderSection = new ViewHolderSectionName();
				v.setTag(holderSection);
			} else {
				holderSection = (ViewHolderSectionName) v.getTag();
			}
			// The TextView is looked up on every call, whether or not the view was reused.
			holderSection.section = (TextView) v
					.findViewById(R.id.alphabetsections_textView);
			holderSection.section
					.setText(String.valueOf(section.getSectionLetter()));
		} else {
			DiseaseVO diseases = (DiseaseVO) item;
			// Same reuse rule as for headers, checked against holderName, so a recycled header
			// view is never used for a disease row.
			if (v == null || !v.getTag().equals(holderName)) {
				v = layoutinflater
						.inflate(R.layout.diseaseslist_textview, null);
				holderName = new ViewHolderName();
				v.setTag(holderName);
			} else {
				holderName = (ViewHolderName) v.getTag();
			}
			holderName.disease = (TextView) v
					.findViewById(R.id.diseases_textView);
			// If the inflated layout has no diseases_textView, the text is simply not set.
			if (holderName.disease != null) {
				holderName.disease.setText(diseases.toString());
			}

		}

		return v;
	}

	public static class ViewHolderName {

		public TextView disease;
	}

	public static class ViewHolderSectionName {
		public TextView section;
	}

}
