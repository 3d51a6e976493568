// Stand-in for the Android support library's FragmentActivity: the platform Activity, whose
// FragmentManager hosts the support Fragments (platform Fragments here).
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
