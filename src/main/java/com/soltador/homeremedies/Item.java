package com.soltador.homeremedies;

/**
 * The Interface Item.
 */
public interface Item {
	/**
	 * Checks if is section item.
	 * @return true, if is section item
	 */
	boolean isSectionItem();
	
}
