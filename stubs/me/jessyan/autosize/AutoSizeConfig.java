/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize; no build of it is served by Maven Central):
 * the members the app calls. It keeps the list of activities that keep their own sizing; the screen
 * adaptation itself (density rewriting) is not done on this host.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.external.ExternalAdaptManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    private AutoSizeConfig() {}

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }
}
