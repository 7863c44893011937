// Stand-in for com.google.firebase.remoteconfig.ConfigUpdate (Firebase, AAR only, not on Maven
// Central): the keys that a realtime update changed. No realtime update comes here, so none is made.
package com.google.firebase.remoteconfig;

import java.util.Set;

public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
