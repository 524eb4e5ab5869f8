// Stand-in for Google Play services (see README): names an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Api {
}
