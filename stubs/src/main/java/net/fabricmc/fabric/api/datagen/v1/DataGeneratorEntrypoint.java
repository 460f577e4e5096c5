package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for the host: Fabric's data generation entrypoint. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
