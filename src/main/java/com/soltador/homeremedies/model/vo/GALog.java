/*
 * Extends BaseGAlog with one constant, DISEASE, holding "Disease".
 */
package com.soltador.homeremedies.model.vo;

import com.soltador.analytics.BaseGAlog;

public class GALog extends BaseGAlog {
	public static final String DISEASE ="Disease";
}
