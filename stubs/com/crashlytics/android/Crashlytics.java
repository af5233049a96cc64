// Stand-in for Crashlytics, a crash-report service that is not rebuilt: the kit that Fabric starts.
package com.crashlytics.android;

public class Crashlytics {
}
