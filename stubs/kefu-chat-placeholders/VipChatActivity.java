// Placeholder (kept outside the package folder, which the pom excludes for the real file) for the project's own VipChatActivity (src/main/java, still out of the build) so that
// LanveriaCustomerServiceManager.enterChat compiles and can start it. Issue 13 deletes this file when
// it brings the real chat screen into the build.
package com.lanveria.customer.service.activity;

import android.app.Activity;

public class VipChatActivity extends Activity {
}
