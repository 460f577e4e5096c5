package net.fabricmc.api;

/** Stand-in for the host: Fabric Loader's environment types. */
public enum EnvType {
    CLIENT, SERVER
}
