// Stand-in for the Crashlytics crash-reporting kit: a kit object handed to Fabric.with; nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
