// Stand-in for the Facebook Audience Network ad service, which is not served here: no ad network,
// only the members that the app calls, doing the plain least.
package com.facebook.ads;

public interface Ad {
}
