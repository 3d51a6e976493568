// Stand-in for androidx.multidex's MultiDex: the platform (API 21+, ART) loads every dex file itself, so install has nothing to add.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}
