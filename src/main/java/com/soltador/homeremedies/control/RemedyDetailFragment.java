/*
 * Shows one disease's cure text and background image, looked up by the _id long extra on the host
 * activity's intent. An id below 1, including the -1 default when the extra is absent, finishes
 * the activity instead. The host must be a DetailActivity, since the title and the tracking go
 * through it.
 */
package com.soltador.homeremedies.control;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.analytics.FlurryAnalytics;
import com.soltador.homeremedies.R;
import com.soltador.homeremedies.actvities.DetailActivity;
import com.soltador.homeremedies.model.data.DiseaseDAO;
import com.soltador.homeremedies.model.vo.DiseaseVO;

import java.io.IOException;
import java.io.InputStream;

public class RemedyDetailFragment extends Fragment {
	TextView txtCure;
	ImageView imgBackground;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail, container,
				false);

		txtCure = (TextView) rootView.findViewById(R.id.txtCure);
		imgBackground = (ImageView) rootView.findViewById(R.id.imgBackground);
		Intent intent = getActivity().getIntent();
		long id = intent.getLongExtra("_id", -1L);
		if (id >= 1) {
			DiseaseDAO dao = new DiseaseDAO(getActivity());
			DiseaseVO d = dao.findById(id);
			txtCure.setText(d.cure);
			((DetailActivity) getActivity()).getSupportActionBar().setTitle(
					d.diseasename);
			// The stream is closed automatically. If the image fails to open, the error is only
			// printed and both tracking calls are skipped, while the text and title stay set.
			try (InputStream bgStream = getActivity().getAssets().open("images/" + d.bgimage)) {

				Drawable bgImg = Drawable.createFromStream(bgStream, null);
				imgBackground.setImageDrawable(bgImg);

				((DetailActivity) getActivity()).trackEvent("Disease/"
						+ d.diseasename.replaceAll(" ", ""));

				// As in the event above, spaces are stripped from the name, so Acid Reflux is
				// reported as AcidReflux.
				FlurryAnalytics.trackFlurryEvent("Disease", "Type", d.diseasename.replaceAll(" ", ""));
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			getActivity().finish();
		}

		return rootView;
	}
}
