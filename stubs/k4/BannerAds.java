// Stand-in for the app's ad helpers (k4), which no registry here serves: no ad network. With ads
// off the banner area stays empty and hidden; with ads on it shows a placeholder labelled as an ad.
package k4;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BannerAds {
    public BannerAds(Activity activity) {
    }

    public static void loadBanner(RelativeLayout bannerArea, Activity activity) {
        bannerArea.removeAllViews();
        if (!AdsSettings.adsEnabled) {
            bannerArea.setVisibility(View.GONE);
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        bannerArea.addView(placeholder, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        bannerArea.setVisibility(View.VISIBLE);
    }
}
