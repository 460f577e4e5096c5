/*
 * Starts the game through GameTest, then counts what both entrypoints registered under the mod's
 * namespace, along with the payload types and renderers.
 */
package why.modid;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class ModLoadTest extends GameTest {
    /**
     * Counts registry values whose id namespace equals MOD_ID; entries of other namespaces are
     * skipped.
     */
    private static long modEntries(net.minecraft.class_2378<?> registry) {
        return registry.values().stream().filter(v -> idOf(registry, v).getNamespace().equals(HorrorModBYWHY.MOD_ID)).count();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2960 idOf(net.minecraft.class_2378 registry, Object value) {
        return registry.method_10221(value);
    }

    @Test
    void bothEntrypointsFillTheRegistries() {
        assertEquals(5, modEntries(class_7923.field_41177));
        assertEquals(15, modEntries(class_7923.field_41178), "14 items and the altar's block item");
        assertNotNull(class_7923.field_41175.get(HorrorModBYWHY.id("cursed_altar")));
        assertEquals(16, modEntries(class_7923.field_41172));
        assertEquals(6, PayloadTypeRegistry.playS2C().size());
        assertEquals(5, game.renderers().size(), "the client entrypoint registered the five renderers");
    }
}
