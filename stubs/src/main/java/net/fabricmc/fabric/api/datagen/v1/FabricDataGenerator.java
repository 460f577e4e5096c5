package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for the host: Fabric's data generator; no provider API, as the mod registers none. */
public class FabricDataGenerator {
}
