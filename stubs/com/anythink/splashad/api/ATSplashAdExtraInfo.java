// Stand-in for the AnyThink (TopOn) ad SDK's ATSplashAdExtraInfo: how a splash ad was dismissed; the stand-in's splash ads have no eye ad to hand on.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
