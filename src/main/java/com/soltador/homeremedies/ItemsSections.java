package com.soltador.homeremedies;

/**
 * The letter header that precedes the ailments starting with that letter.
 */
public class ItemsSections implements Item {

	private char sectionLetter;

	public char getSectionLetter() {
		return sectionLetter;
	}

	public void setSectionLetter(char sectionLetter) {
		this.sectionLetter = sectionLetter;
	}

	@Override
	public boolean isSectionItem() {
		return true;
	}

}
