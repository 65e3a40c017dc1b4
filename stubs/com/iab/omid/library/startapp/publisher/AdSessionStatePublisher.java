// Stand-in for the OM SDK's (StartApp build) session state publisher, which would pass states to
// the ad's measurement script; no ad SDK runs here, so publishing does nothing.
package com.iab.omid.library.startapp.publisher;

public class AdSessionStatePublisher {
    /**
     * Publishes nothing, unlike the SDK.
     */
    public void publishScreenState(boolean screenOn) {
    }
}
