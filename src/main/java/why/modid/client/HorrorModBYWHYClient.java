/*
 * Client entrypoint that wires up the mod's client side. It binds a renderer factory to each of
 * five entity types and runs the ambient-sound ticker at the end of every client tick. It lets
 * each overlay and screen handler register its own events, then maps six server payload types to
 * client state or effect triggers. The packet handlers only store a value or start a timed effect.
 * The renderers and tick handlers read that state later, so server packets decide what the HUD,
 * world and sky overlays draw.
 */
package why.modid.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import why.modid.entity.ModEntities;
import why.modid.network.ChaseStatePayload;
import why.modid.network.CorruptionPayload;
import why.modid.network.HudGlitchPayload;
import why.modid.network.SanityPayload;
import why.modid.network.ScreamerPayload;
import why.modid.network.SkyCorruptionPayload;

@Environment(EnvType.CLIENT)
public class HorrorModBYWHYClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Рендереры мобов
        EntityRendererRegistry.register(ModEntities.STALKER,        StalkerRenderer::new);
        EntityRendererRegistry.register(ModEntities.REFLECTION,     ReflectionRenderer::new);
        EntityRendererRegistry.register(ModEntities.WEEPER,         WeeperRenderer::new);
        EntityRendererRegistry.register(ModEntities.SHADOW,         ShadowRenderer::new);
        EntityRendererRegistry.register(ModEntities.BURNED_ERDRIK,  BurnedErdrikRenderer::new);

        // Тикер амбиентных звуков
        ClientTickEvents.END_CLIENT_TICK.register(AmbientSoundHandler::tick);

        // Кнопка дневника в инвентаре
        InventoryButtonHandler.register();

        // HUD рассудка
        SanityHudRenderer.register();

        // Скримеры
        ScreamerHandler.register();

        // Искажение земли
        CorruptionRenderer.register();

        // Искажение неба
        SkyCorruptionRenderer.register();

        // HUD глитч
        HudGlitchRenderer.register();

        // Блокировка паузы во время преследования
        NoPauseHandler.register();

        // Заголовок окна во время преследования
        ChaseWindowTitleHandler.register();

        // Регистрация клиентских хендлеров пакетов
        ClientPlayNetworking.registerGlobalReceiver(SanityPayload.ID, (payload, context) -> {
            // Stores the latest sanity value from the server; SanityHudRenderer reads it on every
            // HUD frame to size and colour the bar.
            ClientSanityData.setSanity(payload.sanity());
        });

        ClientPlayNetworking.registerGlobalReceiver(ScreamerPayload.ID, (payload, context) -> {
            ScreamerHandler.trigger(payload.type(), payload.intensity());
        });

        ClientPlayNetworking.registerGlobalReceiver(CorruptionPayload.ID, (payload, context) -> {
            CorruptionRenderer.trigger();
        });
        ClientPlayNetworking.registerGlobalReceiver(HudGlitchPayload.ID, (payload, context) -> {
            // The trigger assigns the tick counter, so a new duration replaces any glitch still
            // running instead of adding to it.
            HudGlitchRenderer.trigger(payload.durationTicks());
        });

        ClientPlayNetworking.registerGlobalReceiver(SkyCorruptionPayload.ID, (payload, context) -> {
            SkyCorruptionRenderer.trigger(payload.durationTicks());
        });

        ClientPlayNetworking.registerGlobalReceiver(ChaseStatePayload.ID, (payload, context) -> {
            // This flag gates NoPauseHandler, which closes the pause menu only while it is true.
            ChaseState.set(payload.active());
        });
    }

}
