// Stand-in for the AnyThink ad SDK: listener for app downloads from an ad (never called here).
package com.anythink.core.api;

public interface ATAppDownloadListener {
}
