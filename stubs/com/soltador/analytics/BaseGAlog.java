// Replacement for the maker's shared library (com.soltador.analytics), which no registry serves:
// the base of an app's Google Analytics category names.
package com.soltador.analytics;

public class BaseGAlog {
}
