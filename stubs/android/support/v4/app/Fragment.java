// Stand-in for the Android support library's android.support.v4.app.Fragment: the platform Fragment
// does its work (arguments, activity, results, permission requests).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
