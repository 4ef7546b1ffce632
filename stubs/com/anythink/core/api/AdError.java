// Stand-in for the AnyThink ad SDK: a load error (the stand-in never fails).
package com.anythink.core.api;

public class AdError {
}
