// Stand-in for the AnyThink ad SDK: extra info handed with a splash dismiss (blank here).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
