// Stand-in for the app's ad helpers (k4), which no registry here serves: no ad network.
package k4;

public class AdsSettings {
    static boolean adsEnabled = true;

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }
}
