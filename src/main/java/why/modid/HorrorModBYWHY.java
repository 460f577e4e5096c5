/*
 * Fabric entrypoint: on initialization it calls each subsystem's static register or init method in
 * a fixed sequence, then logs one line. MOD_ID names the logger and is the namespace id() uses to
 * build identifiers for the mod's content.
 */
package why.modid;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import why.modid.block.ModBlocks;
import why.modid.dread.OmenEngine;
import why.modid.dread.OmenRegistry;
import why.modid.entity.BossDefeatHandler;
import why.modid.entity.DeathHandler;
import why.modid.entity.ModEntities;
import why.modid.entity.SleepHandler;
import why.modid.item.ModItems;
import why.modid.network.SanityNetwork;
import why.modid.sound.ModSounds;
import why.modid.world.ContextScreamerHandler;
import why.modid.world.DeathMusicHandler;
import why.modid.world.DiarySpawner;
import why.modid.world.DifficultyLockHandler;
import why.modid.world.MusicHandler;
import why.modid.world.RandomScreamerHandler;
import why.modid.world.SanityHandler;
import why.modid.world.SleepHallucinationHandler;
import why.modid.world.StalkerChatHandler;
import why.modid.world.StalkerHitEffectHandler;
import why.modid.world.StalkerJoinHandler;
import why.modid.world.StalkerLookHandler;
import why.modid.world.StalkerPhaseHandler;
import why.modid.world.UniqueMobNameHandler;
import why.modid.world.UnsettlingNoteHandler;
import why.modid.world.WatchingChatHandler;
import why.modid.world.WhisperHandler;
import why.modid.world.WorldCorruptionHandler;

public class HorrorModBYWHY implements ModInitializer {
	
	/**
	 * Used both as the logger name and as the namespace passed to id(), so changing it changes
	 * every identifier built through id().
	 */
	public static final String MOD_ID = "horror-mod-by-why";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Pairs MOD_ID with the given path, so id("x") yields namespace horror-mod-by-why and path x.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		// Sounds, networking, blocks, items and entities are registered before the handlers and
		// FinaleCommand; FinaleCommand.register only adds a callback, so its commands appear later
		// when Fabric fires it.
		ModSounds.register();
		SanityNetwork.register();
		ModBlocks.register();
		ModItems.register();
		ModEntities.register();
		StalkerHitEffectHandler.register();
		SleepHandler.register();
		DeathHandler.register();
		BossDefeatHandler.register();
		StalkerHearingHandler.register();
		DiarySpawner.register();
		WhisperHandler.register();
		SanityHandler.register();
		WorldCorruptionHandler.register();
		SleepHallucinationHandler.register();
		StalkerJoinHandler.register();
		StalkerLookHandler.register();
		StalkerPhaseHandler.register();
		StalkerChatHandler.register();
		OmenRegistry.registerAll();
		OmenEngine.init();
		RandomScreamerHandler.register();
		ContextScreamerHandler.register();
		FinaleCommand.register();
		DifficultyLockHandler.register();
		UnsettlingNoteHandler.register();
		UniqueMobNameHandler.register();
		WatchingChatHandler.register();
		MusicHandler.register();
		DeathMusicHandler.register();

		// Reached only if none of the calls above throws.
		LOGGER.info("[HorrorMod] Инициализация завершена.");
	}
}
