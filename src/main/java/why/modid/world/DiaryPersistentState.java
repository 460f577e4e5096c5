/*
 * Keeps per-world diary progress: the processed chunk keys, the spawned page numbers and a tick
 * countdown. CODEC stores both sets as lists and rebuilds them on load. get returns the instance
 * that world.method_17983() holds for TYPE. Each method that changes a value calls method_80
 * afterwards.
 */
package why.modid.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

public class DiaryPersistentState extends class_18 {

    private final Set<Long> processedChunks  = new HashSet<>();
    private final Set<Integer> spawnedPages  = new HashSet<>(); // какие страницы уже заспавнены
    // A new world waits the initial 2-4 minutes before page 1; a loaded one takes its saved value.
    private int cooldownTicks = DiarySpawner.INITIAL_DELAY_MIN + class_5819.method_43047().method_43048(
            DiarySpawner.INITIAL_DELAY_MAX - DiarySpawner.INITIAL_DELAY_MIN); // сколько тиков ждать до следующего спавна

    /**
     * new DiaryPersistentState() draws a random cooldown before the stored CooldownTicks
     * overwrites it; duplicate list entries collapse into the sets, and saved list order follows
     * HashSet iteration.
     */
    private static final Codec<DiaryPersistentState> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.LONG.listOf().fieldOf("ProcessedChunks")
                            .forGetter(s -> s.processedChunks.stream().toList()),
                    Codec.INT.listOf().fieldOf("SpawnedPages")
                            .forGetter(s -> s.spawnedPages.stream().toList()),
                    Codec.INT.fieldOf("CooldownTicks")
                            .forGetter(s -> s.cooldownTicks)
            ).apply(instance, (chunks, pages, cooldown) -> {
                DiaryPersistentState state = new DiaryPersistentState();
                state.processedChunks.addAll(chunks);
                state.spawnedPages.addAll(pages);
                state.cooldownTicks = cooldown;
                return state;
            }));

    /**
     * Pairs the name "horror_mod_diary" with the no-argument constructor and CODEC; the last
     * argument is null.
     */
    private static final class_10741<DiaryPersistentState> TYPE =
            new class_10741<>(
                    "horror_mod_diary",
                    DiaryPersistentState::new,
                    CODEC,
                    null
            );

    public boolean isProcessed(long chunkPos) {
        return processedChunks.contains(chunkPos);
    }

    public void markProcessed(long chunkPos) {
        processedChunks.add(chunkPos);
        method_80();
    }

    public boolean isPageSpawned(int pageNum) {
        return spawnedPages.contains(pageNum);
    }

    public void markPageSpawned(int pageNum) {
        spawnedPages.add(pageNum);
        method_80();
    }

    /**
     * Returns the live set itself, so additions made through it skip method_80; DiarySpawner only
     * reads its size.
     */
    public Set<Integer> getSpawnedPages() {
        return spawnedPages;
    }

    public int getCooldownTicks() {
        return cooldownTicks;
    }

    public void setCooldownTicks(int ticks) {
        this.cooldownTicks = ticks;
        method_80();
    }

    /**
     * Stops at 0 and calls method_80 only when the value actually drops.
     */
    public void decrementCooldown() {
        if (cooldownTicks > 0) {
            cooldownTicks--;
            method_80();
        }
    }

    public static DiaryPersistentState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }
}
