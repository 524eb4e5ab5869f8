// Stand-in for Google Play services (see README): the real client needs the Google Play services
// app, which can't run here. The stand-in's connection never fails, so no result is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
