// Stand-in for the AnyThink (TopOn) ad SDK's ATAdAppInfo: the app behind a download ad; the stand-in's ads advertise no app.
package com.anythink.core.api;

public class ATAdAppInfo {
}
