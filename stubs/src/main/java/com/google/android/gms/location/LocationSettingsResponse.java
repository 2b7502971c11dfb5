// Stand-in for Google Play services' LocationSettingsResponse (an empty success answer).
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
