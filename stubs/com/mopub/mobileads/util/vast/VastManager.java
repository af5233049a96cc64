// Stand-in for the MoPub SDK, an ad service that is not rebuilt: reads the media file out of a
// VAST document.
package com.mopub.mobileads.util.vast;

import android.content.Context;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class VastManager {

	public VastManager(Context context) {
	}

	/**
	 * Calls back with the first MediaFile's URL, or with null where the document has none or
	 * can't be read.
	 */
	public void prepareVastVideoConfiguration(String vastXml, VastManagerListener listener) {
		VastVideoConfiguration configuration = null;
		try {
			Node mediaFile = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(vastXml))).getElementsByTagName("MediaFile").item(0);
			if (mediaFile != null) {
				configuration = new VastVideoConfiguration(mediaFile.getTextContent().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.onVastVideoConfigurationPrepared(configuration);
	}

	public interface VastManagerListener {

		void onVastVideoConfigurationPrepared(VastVideoConfiguration vastVideoConfiguration);
	}
}
