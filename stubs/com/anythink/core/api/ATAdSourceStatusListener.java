// Stand-in for the AnyThink ad SDK: listener for ad-source status (never called here).
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
}
