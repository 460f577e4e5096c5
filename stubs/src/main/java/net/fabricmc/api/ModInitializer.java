package net.fabricmc.api;

/** Stand-in for the host: Fabric Loader's main entrypoint. */
public interface ModInitializer {
    void onInitialize();
}
