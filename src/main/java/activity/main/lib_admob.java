/*
 * Creates a banner ad view, requests an ad and appends the view to the activity's Layout_admob
 * container. The constructor does all of this, so the activity's layout must already be set.
 */
package activity.main;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalvetix.savethedate.lite.R;

public class lib_admob {
	
	public lib_admob(Activity activity) {
		AdView adView = new AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		LinearLayout Layout_admob = (LinearLayout) activity.findViewById(R.id.Layout_admob);	
		Layout_admob.addView(adView);
	}
}
