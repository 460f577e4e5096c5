package net.fabricmc.api;

/** Stand-in for the host: Fabric Loader's client entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
