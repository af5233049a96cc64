/*
 * Plain holder for one disease row. It shows as its name in lists, sorts by name using
 * case-sensitive String order, and never counts as a section header.
 */
package com.soltador.homeremedies.model.vo;

import com.soltador.homeremedies.Item;

public class DiseaseVO implements Item, Comparable<DiseaseVO> {

	public long id;

	public String diseasename;

	public String bgimage;

	public String cure;

	@Override
	public String toString() {
		return diseasename;
	}

	public void setName(String _name) {
		this.diseasename = _name;
	}

	@Override
	public int compareTo(DiseaseVO another) {
		return (this.toString().compareTo(another.toString()));
	}

	@Override
	public boolean isSectionItem() {
		return false;
	}

}
