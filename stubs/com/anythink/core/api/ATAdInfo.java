// Stand-in for the AnyThink ad SDK: the info handed with an ad event (blank here).
package com.anythink.core.api;

public class ATAdInfo {
}
