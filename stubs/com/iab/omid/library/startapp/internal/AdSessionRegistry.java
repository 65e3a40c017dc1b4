// Stand-in for the OM SDK's (StartApp build) AdSessionRegistry: the process-wide list of live ad
// sessions. No ad SDK runs here, so the list stays empty unless a caller adds to it.
package com.iab.omid.library.startapp.internal;

import com.iab.omid.library.startapp.adsession.RegisteredAdSession;

import java.util.ArrayList;
import java.util.Collection;

public class AdSessionRegistry {
    private static final AdSessionRegistry instance = new AdSessionRegistry();

    private final Collection<RegisteredAdSession> sessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public Collection<RegisteredAdSession> getSessions() {
        return sessions;
    }
}
