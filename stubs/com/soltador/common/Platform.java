// Replacement for the maker's shared library (com.soltador.common), which no registry serves:
// the store platform that an app is built for.
package com.soltador.common;

public enum Platform {
	GOOGLE_PLAY, BLACKBERRY
}
