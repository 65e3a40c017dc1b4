// Stand-in for the OM SDK's (StartApp build) ad session: only its state publisher.
package com.iab.omid.library.startapp.adsession;

import com.iab.omid.library.startapp.publisher.AdSessionStatePublisher;

public class RegisteredAdSession {
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getPublisher() {
        return publisher;
    }
}
