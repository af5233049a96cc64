/*
 * Reads the bundled asset data/content.xml with a DOM parser and turns each disease element into a
 * DiseaseVO. DatabaseHelper calls parseData when it first creates the database, so these entries
 * become the table's initial rows.
 */
package com.soltador.homeremedies.model.data;

import android.content.Context;

import com.soltador.homeremedies.model.vo.DiseaseVO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataParser {

	private Context context;

	public DataParser(Context context) {
		this.context = context;
	}

	public List<DiseaseVO> parseData() {
		List<DiseaseVO> disesevos = null;

		// try-with-resources closes the asset stream whether parsing succeeds or throws.
		try (InputStream input = context.getAssets().open("data/content.xml")) {
			DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory
					.newInstance();

			Document document = documentbuilderfactory.newDocumentBuilder()
					.parse(input);

			document.getDocumentElement().normalize();

			// getElementsByTagName searches the whole tree, so disease elements at any depth are
			// collected in document order.
			NodeList list = document.getElementsByTagName("disease");

			disesevos = new ArrayList<DiseaseVO>();

			for (int i = 0; i < list.getLength(); i++) {
				Node nNode = list.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element diseaseElement = (Element) nNode;
					DiseaseVO disesevo = new DiseaseVO();
					disesevo.diseasename = diseaseElement
							.getAttribute("name");
					disesevo.bgimage = diseaseElement
							.getAttribute("bgimage");
					// Only the first cure child is read. A disease element with no cure child
					// makes item(0) null, so the call throws and parsing ends in the catch.
					disesevo.cure = diseaseElement
							.getElementsByTagName("cure").item(0)
							.getTextContent();

					disesevos.add(disesevo);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Null if the asset can't be opened or parsed, since the list is created only after
		// parsing. A failure inside the loop returns the entries added before it.
		return disesevos;
	}
}
