package velvelin.edgeslidebar;

/**
 * Shared constants for ads, sharing and the privacy policy. Every field is a public static mutable
 * value.
 */
public class velvelin_Const {

    public static String  FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";// Facebook interstitial ad

    public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID"; //Native Ad

    public static String  FB_BANNER_AD_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID"; //Banner Ad

     public static String SHARE_APP= "https://play.google.com/store/apps/developer?id=Example+Studio";

    public static String PRIVACY_POLICY= "<a href='http://policy.example/privacy-policy.html'>Ads by Example Studio</a>";

    public static String PRIVACY_POLICY2 = "http://policy.example/privacy-policy.html";


    ///Admob Settings//

    public static boolean isActive_adMob = true; //If you want Admob to load in your application then assign true else false to disable it.

}
