package why.modid.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import why.modid.entity.StalkerEntity;
import why.modid.network.SanityNetwork;

/**
 * Сталкер реагирует на сообщения игроков в чате.
 *
 * Логика ответов:
 *  - Мат (блять, хуй, хер, пизд, ебал и тд.)
 *      — на 5-й раз → особое сообщение, счётчик сбрасывается
 *      — иначе → случайные угрожающие ответы его стилистики
 *  - Оскорбления (дурак, идиот, урод и тд.)
 *      — угрожающие ответы
 *  - Мольба о пощаде (пощади, умоляю, прошу, отпусти)
 *      — ответы с издёвкой, не даёт пощады
 *  - Мольба о жизни ("не убивай", "хочу жить")
 *      — ответы о жизни и смерти
 *  - "Кто ты?" / "Что ты?"
 *      — мрачные сообщения о своей сущности
 *  - Угроза ("уходи", "боюсь", "проваливай")
 *      — издевательские ответы
 *  - Семья (мама, отец, дети)
 *      — Сталкер говорит что-то зловещее
 *  - Упоминание имени Сталкер/Эрдрик
 *      — ответ на имя
 *
 *  Если Сталкер рядом в радиусе 64 блоков — ответ в чат со звуком, иначе — шёпот в action bar.
 */
public class StalkerChatHandler {

    private static final Random RANDOM = new Random();

    // Кулдаун (мс) чтобы не спамить
    private static final Map<UUID, Long> playerCooldowns = new HashMap<>();
    /**
     * The value is never negative. It is reset to 0 rather than removed, so a player's key stays
     * until the server stops.
     */
    private static final Map<UUID, Integer> playerProfanityCount = new HashMap<>(); // мат → счётчик
    private static final long COOLDOWN_MS = 5000;
    /** Replies waiting for their tick; each returns true once it has fired and is then dropped. */
    private static final List<BooleanSupplier> pendingResponses = new ArrayList<>();

    // ─── Ответы на оскорбления ────────────────────────────────────────────

    private static final String[] RESPONSES_TO_PROFANITY = {
        "§4<Stalker> §cСледи за языком, червь. Я сожгу тебя заживо, как сожгли меня.",
        "§4<Stalker> §cТы думаешь, что можешь оскорблять меня в моём лесу?",
        "§4<Stalker> §cЕщё одно слово — и я вырву твой язык из глотки.",
        "§4<Stalker> §cТы смеешь материться на того, кто видел смерть в лицо?",
        "§4<Stalker> §cТвоя мать плакала бы, услышав тебя. Я позабочусь, чтобы она плакала по-другому.",
        "§4<Stalker> §cРот закрой. Пока я его не зашил.",
        "§4<Stalker> §cЯ помню каждое слово, сказанное мне. Ты пожалеешь об этом.",
        "§4<Stalker> §cГрязный язык у грязного человека. Я вырежу его."
    };

    private static final String[] RESPONSES_TO_INSULT = {
        "§4<Stalker> §cТы думаешь, слова меня ранят? Меня сожгли заживо.",
        "§4<Stalker> §cТы пожалеешь об этом. Обещаю.",
        "§4<Stalker> §cЕщё одно слово — и я вырву твой язык.",
        "§4<Stalker> §cСмелый. Мне нравится, когда жертвы кричат.",
        "§4<Stalker> §cТвои оскорбления — лепет ребёнка против моего гнева.",
        "§4<Stalker> §cЯ запомнил твоё лицо. Оно будет последним, что ты увидишь.",
    };

    private static final String[] RESPONSES_TO_PLEA = {
        "§4<Stalker> §7Пощады? Ты просишь пощады? Спроси это у огня.",
        "§4<Stalker> §7Я тоже просил. Меня не услышали.",
        "§4<Stalker> §7Слишком поздно для молитв.",
        "§4<Stalker> §7Твои слёзы. Я хочу их услышать.",
        "§4<Stalker> §7Ползай на коленях. Мне нравится смотреть.",
    };

    private static final String[] RESPONSES_TO_QUESTION = {
        "§4<Stalker> §cТы спрашиваешь кто я? Я — то, что осталось от человека.",
        "§4<Stalker> §cЯ — пепел. Я — воспоминание. Я — боль.",
        "§4<Stalker> §cЯ тот, кого ты боишься в темноте.",
        "§4<Stalker> §cЯ — Эрдрик. И я никогда не уйду.",
        "§4<Stalker> §cЯ — то, во что превратится каждый из вас.",
    };

    private static final String[] RESPONSES_TO_THREAT = {
        "§4<Stalker> §cТы угрожаешь мне? Мне, кто уже мёртв?",
        "§4<Stalker> §cТы не сможешь меня убить. Я не живой.",
        "§4<Stalker> §cСмерть — это подарок. Я его тебе сделаю.",
        "§4<Stalker> §cХорошо. Приходи. Я жду.",
        "§4<Stalker> §cТы будешь кричать. Все кричат.",
    };

    private static final String[] RESPONSES_TO_NAME = {
        "§4<Stalker> §cТы смеешь произносить моё имя?",
        "§4<Stalker> §cДа. Это я. Я всегда здесь.",
        "§4<Stalker> §cТы звал меня. Зачем?",
        "§4<Stalker> §cМоё имя ты будешь кричать перед смертью.",
        "§4<Stalker> §cОно звучит из твоих уст, как осквернение.",
    };

    private static final String[] RESPONSES_TO_LIFE = {
        "§4<Stalker> §7Жизнь? Ты просишь жизни у того, кого лишили её?",
        "§4<Stalker> §7Я тоже хотел жить. Я тоже просил.",
        "§4<Stalker> §7Твоя жизнь ничего не стоит. Как и моя.",
        "§4<Stalker> §7Смерть — это облегчение. Ты поймёшь.",
    };

    private static final String[] RESPONSES_TO_FAMILY = {
        "§4<Stalker> §cТвоя семья? Они будут следующими.",
        "§4<Stalker> §cЯ найду их. Даже через годы.",
        "§4<Stalker> §cТы их больше не увидишь.",
        "§4<Stalker> §cОни услышат твой крик. И не придут.",
    };

    private static final String[] RESPONSES_GENERIC = {
        "§4<Stalker> §7...",
        "§4<Stalker> §7Я слышу тебя. Всегда слышу.",
        "§4<Stalker> §7Говори. Мне нравится твой голос.",
        "§4<Stalker> §7Ты чувствуешь мой взгляд?",
        "§4<Stalker> §7Скоро ты перестанешь говорить.",
        "§4<Stalker> §7Огонь помнит всё. И я помню.",
        "§4<Stalker> §7Ты один. Как и я когда-то был.",
        "§4<Stalker> §7Я не сплю. Я жду.",
        "§4<Stalker> §7Твои шаги я слышу за сотни блоков.",
        "§4<Stalker> §7Не оборачивайся.",
    };

    // ─── Шёпот — когда Сталкера нет рядом ──────

    private static final String[] WHISPER_GENERIC = {
        "Он слышит тебя...",
        "Ты не один...",
        "Он идёт к тебе...",
        "Шёпот в темноте...",
        "Он ждёт...",
        "Он запомнил это слово...",
    };

    static {
        // Сбрасываем данные при остановке сервера
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            // The maps are static and outlive a single server. Clearing them on stop keeps
            // cooldowns, profanity counts and waiting replies from carrying into the next server
            // started in the same process.
            playerCooldowns.clear();
            playerProfanityCount.clear();
            pendingResponses.clear();
        });
    }

    // ─── Регистрация ─────────────────────────────────────────────────────

    public static void register() {
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            handleMessage(sender, message.method_46291().getString());
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> pendingResponses.removeIf(BooleanSupplier::getAsBoolean));
    }

    private static void handleMessage(class_3222 player, String text) {
        // креатив и наблюдатель не считаются
        if (player.method_68878()) return;
        if (player.method_7325()) return;

        UUID id = player.method_5667();
        long now = System.currentTimeMillis();

        // Кулдаун
        if (playerCooldowns.containsKey(id) && now - playerCooldowns.get(id) < COOLDOWN_MS)
            return;

        class_3218 world = player.method_51469();
        // Lowercasing lets the keyword lists hold lowercase forms only. "ё" and "е" stay different
        // letters, so the lists spell some words both ways.
        String lower = text.toLowerCase();

        // Проверяем, есть ли Сталкер рядом (64 блока)
        class_238 searchBox = player.method_5829().method_1014(64);
        List<StalkerEntity> stalkers = world.method_8390(
            StalkerEntity.class, searchBox, e -> true);
        // This result is taken at message time. When the delayed reply fires, the choice between
        // chat and action-bar whisper is not checked again.
        boolean stalkerNear = !stalkers.isEmpty();

        // Шанс ответа: если упомянули имя — всегда. Если нет — 40%
        boolean mentioned = lower.contains("сталкер") || lower.contains("stalker")
            || lower.contains("эрдрик") || lower.contains("erdrik");
        // A name mention guarantees a reply but not a name reply. pickResponse checks the name
        // keywords last, so profanity or a plea in the same message selects that group instead.
        boolean respond = mentioned || RANDOM.nextFloat() < 0.40f;

        if (!respond) return;

        String response = pickResponse(lower, id);
        // nextInt(40) yields 0 to 39, so the delay is always 20 to 59 ticks.
        int delayTicks = 20 + RANDOM.nextInt(40); // 1–3 секунды

        scheduleResponse(world, player, response, delayTicks, stalkerNear);
        // The cooldown is recorded only when a reply is scheduled. Messages dropped by the 40%
        // roll do not start it. The 5 seconds run from scheduling, not from when the reply
        // appears.
        playerCooldowns.put(id, now);
    }

    /**
     * Groups are checked in a fixed order and the first match wins. Matching is a plain substring
     * test, so a keyword also hits inside longer words. Reordering the checks changes which group
     * answers a message.
     */
    private static String pickResponse(String lowerText, UUID id) {
        // Мат — счётчик оскорблений
        if (containsAny(lowerText, "блять", "блядь", "бля", "хуй", "хуя", "хер",
                "пизд", "ебал", "ебать", "ебаный", "ёбаный", "долбоёб", "долбоеб",
                "мудак", "мудила", "пидор", "пидар", "гандон", "залупа", "срак",
                "жопа", "срать", "нахуй", "fuck", "shit", "bitch", "asshole",
                "dick", "cunt", "bastard")) {

            // A message is counted only when a reply is being picked, that is, after the cooldown
            // and the chance roll. The count is kept per player until the server stops.
            int count = playerProfanityCount.getOrDefault(id, 0) + 1;
            playerProfanityCount.put(id, count);

            // The fifth counted message gets the shout and the count goes back to 0, so the sixth
            // starts again at 1.
            if (count >= 5) {
                // Сбрасываем счётчик
                playerProfanityCount.put(id, 0);
                return "§4<Stalker> §4§lЗАТКНИСЬ. Я ИДУ ЗА ТОБОЙ.";
            }
            return pick(RESPONSES_TO_PROFANITY);
        }

        // Оскорбления
        if (containsAny(lowerText, "дурак", "идиот", "урод", "тварь", "мразь",
                "ненавижу", "убью", "умри", "сдохни", "лох", "чмо", "дебил",
                "кретин", "idiot", "stupid", "ugly")) {
            return pick(RESPONSES_TO_INSULT);
        }

        // Мольба
        if (containsAny(lowerText, "пощади", "прошу", "умоляю", "отпусти",
                "оставь", "перестань", "please", "help", "помоги")) {
            return pick(RESPONSES_TO_PLEA);
        }

        // Мольба о жизни
        if (containsAny(lowerText, "не убивай", "дай жить", "хочу жить",
                "пощади меня", "let me live", "spare me")) {
            return pick(RESPONSES_TO_LIFE);
        }

        // Вопрос о природе
        if (containsAny(lowerText, "кто ты", "что ты", "зачем", "почему",
                "откуда", "who are you", "why")) {
            return pick(RESPONSES_TO_QUESTION);
        }

        // Угроза / уход
        if (containsAny(lowerText, "уходи", "проваливай", "боюсь", "leave", "go away")) {
            return pick(RESPONSES_TO_THREAT);
        }

        // Семья
        if (containsAny(lowerText, "мама", "мать", "папа", "отец", "семья",
                "дети", "ребёнок", "mother", "father", "family", "child")) {
            return pick(RESPONSES_TO_FAMILY);
        }

        // Имя
        if (containsAny(lowerText, "сталкер", "stalker", "эрдрик", "erdrik")) {
            return pick(RESPONSES_TO_NAME);
        }

        return pick(RESPONSES_GENERIC);
    }

    private static String pick(String[] arr) {
        // The array must be non-empty, because nextInt throws on a bound of 0. Every array here
        // has at least four entries.
        return arr[RANDOM.nextInt(arr.length)];
    }

    private static boolean containsAny(String text, String... keywords) {
        for (String kw : keywords) {
            if (text.contains(kw)) return true;
        }
        return false;
    }

    // ─── Отложенный ответ ────────────────────────────────────────────────

    private static void scheduleResponse(class_3218 world, class_3222 player,
                                          String message, int delayTicks, boolean stalkerNear) {
        // Відкладаємо через лічильник серверних тіків (50мс * delayTicks)
        final int[] counter = {delayTicks};
        // The counter is a one-element array because the lambda can only capture effectively
        // final locals. The array gives it a cell it can change.

        // Each response waits in pendingResponses, run by the one end-of-tick listener, which drops
        // it once it has fired, so the message is sent exactly once.
        pendingResponses.add(() -> {
            // The counter drops before the test. With delayTicks 20, the message goes out at the
            // end of the 20th server tick, about one second at 20 ticks per second. With 59, it is
            // just under three seconds.
            counter[0]--;
            if (counter[0] <= 0) {
                if (stalkerNear) {
                    // Пишем сообщение в чат + звук в мире
                    player.method_7353(
                        class_2561.method_43470(message), false);

                    // Звук из воздуха у игрока
                    world.method_8396(null,
                        player.method_24515(),
                        class_3417.field_38062,
                        class_3419.field_15256,
                        0.7f, 0.6f);

                    // Иногда скример (15%)
                    if (RANDOM.nextFloat() < 0.15f) {
                        SanityNetwork.sendScreamer(player);
                    }
                } else {
                    // Сталкера нет рядом — шёпот в action bar
                    String whisper = WHISPER_GENERIC[RANDOM
                        .nextInt(WHISPER_GENERIC.length)];
                    player.method_7353(
                        class_2561.method_43470("§8§o" + whisper)
                            .method_27692(class_124.field_1056),
                        true); // action bar — исчезает автоматически

                    // The reply itself goes to chat, so it does not overwrite the whisper.
                    player.method_7353(
                        class_2561.method_43470(message)
                            .method_27692(class_124.field_1056),
                        false);
                }
            }
            return counter[0] <= 0;
        });
    }
}
