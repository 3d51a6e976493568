/*
 * Plays the app's audio on two channels: one background-music MediaPlayer and one SoundPool of
 * short effects and spoken tips, which are looked up by string key in two maps. init creates the
 * player if it is missing, releases any earlier pool, builds fresh maps and loads every clip,
 * storing each returned sample ID under its key. play(String) checks RoomData.room_silence and
 * canPlay, calls init lazily if the maps were never built, and tries the effects map before the
 * voice-tip map. Both channels take their volume from RoomData.current_yy read as a percentage,
 * and clear releases the player and the pool.
 */
package com.lanveria.lordland.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field and almost every method is static, so all callers in the process share one player,
 * one pool and one pair of key maps.
 */
public class SoundManager {

    /**
     * Replaced on each init call; the sample IDs stored in both maps are only meaningful for the
     * pool instance that returned them.
     */
    private static SoundPool soundPool;
    /**
     * Starts false and nothing in this class sets it, so play(String) stays silent until some
     * caller assigns true; background music does not check it.
     */
    public static boolean canPlay = false;
    /**
     * Maps an effect key to its SoundPool sample ID; these clips play whatever the value of
     * RoomData.voice_tip.
     */
    private static Map<String, Integer> soundMap;
    /**
     * Maps a spoken-tip key, prefixed man_ or women_, to its sample ID; play(String) only plays
     * these while RoomData.voice_tip is true.
     */
    private static Map<String, Integer> voicetipMap;
    private static MediaPlayer mediaPlayer;

    /**
     * May return null before the first init or after clear has run.
     */
    public static SoundPool getSoundPool() {
        return soundPool;
    }

    /**
     * Creates the player lazily for play(boolean). Unlike init, this path sets neither volume nor
     * looping, so a player made here plays once at the MediaPlayer default volume.
     */
    private static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns null when it cannot build the player, which is why every
            // caller checks for null before use.
            mediaPlayer = MediaPlayer.create(LanveriaApp.getApplication(), R.raw.audio_game_back);
        }
        return mediaPlayer;
    }

    /**
     * Safe to call more than once: an existing music player is kept, but the pool and both maps
     * are rebuilt from scratch on every call.
     */
    public static void init() {
        Log.i("开始初始化音乐");
        final Context context = LanveriaApp.getApplication();
        // Keeping an existing player lets background music go on uninterrupted when init runs
        // again, for example through the lazy call in play(String).
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, R.raw.audio_game_back);
            if (mediaPlayer != null) {
                // current_yy is treated as a percentage, so 80 becomes 0.8f here, and
                // setBackgroundMusicVolume halves it to 0.4 on each channel.
                setBackgroundMusicVolume(RoomData.current_yy / 100f, RoomData.current_yy / 100f);
                mediaPlayer.setLooping(true);
            }
        }
        // New maps are needed because the pool below is replaced, and IDs from the old pool would
        // point at released samples.
        soundMap = new HashMap<String, Integer>();
        voicetipMap = new HashMap<String, Integer>();

        // Releasing the previous pool frees its loaded samples before the replacement is created.
        if (soundPool != null) {
            soundPool.release();
        }
        // Up to 5 streams at once. Every play here uses priority 0, so a sixth concurrent sound
        // makes SoundPool stop the oldest stream. The 0 quality argument is ignored by SoundPool.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load is asynchronous: it returns the sample ID at once, but playing that ID
        // before decoding finishes produces no sound. Each entry's key matches its raw resource
        // name, so a new clip needs both a resource and a line here.
        soundMap.put("audio_bank_ruptcy",
                soundPool.load(context, R.raw.audio_bank_ruptcy, 1));
        soundMap.put("audio_button_click",
                soundPool.load(context, R.raw.audio_button_click, 1));
        soundMap.put("audio_card_click",
                soundPool.load(context, R.raw.audio_card_click, 1));
        soundMap.put("audio_deal_card",
                soundPool.load(context, R.raw.audio_deal_card, 1));
        soundMap.put("audio_hint_warn",
                soundPool.load(context, R.raw.audio_hint_warn, 1));
        soundMap.put("audio_out_card",
                soundPool.load(context, R.raw.audio_out_card, 1));
        soundMap.put("audio_reminded_myself",
                soundPool.load(context, R.raw.audio_reminded_myself, 1));
        soundMap.put("audio_you_lose",
                soundPool.load(context, R.raw.audio_you_lose, 1));
        soundMap.put("audio_you_win",
                soundPool.load(context, R.raw.audio_you_win, 1));
        soundMap.put("audiouser_ai",
                soundPool.load(context, R.raw.audiouser_ai, 1));
        soundMap.put("calllandlord_bjdz_m",
                soundPool.load(context, R.raw.calllandlord_bjdz_m, 1));
        soundMap.put("calllandlord_bjdz_w",
                soundPool.load(context, R.raw.calllandlord_bjdz_w, 1));
        soundMap.put("calllandlord_bqdz_m",
                soundPool.load(context, R.raw.calllandlord_bqdz_m, 1));
        soundMap.put("calllandlord_bqdz_w",
                soundPool.load(context, R.raw.calllandlord_bqdz_w, 1));
        soundMap.put("calllandlord_jdz_m",
                soundPool.load(context, R.raw.calllandlord_jdz_m, 1));
        soundMap.put("calllandlord_jdz_w",
                soundPool.load(context, R.raw.calllandlord_jdz_w, 1));
        soundMap.put("calllandlord_qdz_m",
                soundPool.load(context, R.raw.calllandlord_qdz_m, 1));
        soundMap.put("calllandlord_qdz_w",
                soundPool.load(context, R.raw.calllandlord_qdz_w, 1));
        soundMap.put("calllandlord_score1_m",
                soundPool.load(context, R.raw.calllandlord_score1_m, 1));
        soundMap.put("calllandlord_score1_w",
                soundPool.load(context, R.raw.calllandlord_score1_w, 1));
        soundMap.put("calllandlord_score2_m",
                soundPool.load(context, R.raw.calllandlord_score2_m, 1));
        soundMap.put("calllandlord_score2_w",
                soundPool.load(context, R.raw.calllandlord_score2_w, 1));
        soundMap.put("calllandlord_score3_m",
                soundPool.load(context, R.raw.calllandlord_score3_m, 1));
        soundMap.put("calllandlord_score3_w",
                soundPool.load(context, R.raw.calllandlord_score3_w, 1));
        soundMap.put("cardtype_aircraft",
                soundPool.load(context, R.raw.cardtype_aircraft, 1));
        soundMap.put("cardtype_bomb",
                soundPool.load(context, R.raw.cardtype_bomb, 1));
        soundMap.put("cardtype_double_line",
                soundPool.load(context, R.raw.cardtype_double_line, 1));
        soundMap.put("cardtype_missile",
                soundPool.load(context, R.raw.cardtype_missile, 1));
        soundMap.put("cardtype_one_line",
                soundPool.load(context, R.raw.cardtype_one_line, 1));
        soundMap.put("audio_warn",
                soundPool.load(context, R.raw.audio_warn, 1));
        soundMap.put("game_over",
                soundPool.load(context, R.raw.game_over, 1));
        soundMap.put("game_win",
                soundPool.load(context, R.raw.game_win, 1));
        // From here the clips go into voicetipMap, so they are heard only when voice tips are
        // enabled; each tip has a man_ and a women_ variant.
        voicetipMap.put("man_pass1",
                soundPool.load(context, R.raw.man_pass1, 1));
        voicetipMap.put("man_pass2",
                soundPool.load(context, R.raw.man_pass2, 1));
        voicetipMap.put("man_pass3",
                soundPool.load(context, R.raw.man_pass3, 1));
        voicetipMap.put("women_pass1",
                soundPool.load(context, R.raw.women_pass1, 1));
        voicetipMap.put("women_pass2",
                soundPool.load(context, R.raw.women_pass2, 1));
        voicetipMap.put("women_pass3",
                soundPool.load(context, R.raw.women_pass3, 1));
        voicetipMap.put("man_big1",
                soundPool.load(context, R.raw.man_big1, 1));
        voicetipMap.put("man_big2",
                soundPool.load(context, R.raw.man_big2, 1));
        voicetipMap.put("man_big3",
                soundPool.load(context, R.raw.man_big3, 1));
        voicetipMap.put("women_big1",
                soundPool.load(context, R.raw.women_big1, 1));
        voicetipMap.put("women_big2",
                soundPool.load(context, R.raw.women_big2, 1));
        voicetipMap.put("women_big3",
                soundPool.load(context, R.raw.women_big3, 1));
        voicetipMap.put("man_big_bobm",
                soundPool.load(context, R.raw.man_big_bobm, 1));
        voicetipMap.put("man_remain_2",
                soundPool.load(context, R.raw.man_remain_2, 1));
        voicetipMap.put("man_remain_1",
                soundPool.load(context, R.raw.man_remain_1, 1));
        voicetipMap.put("women_big_bobm",
                soundPool.load(context, R.raw.women_big_bobm, 1));
        voicetipMap.put("women_remain_2",
                soundPool.load(context, R.raw.women_remain_2, 1));
        voicetipMap.put("women_remain_1",
                soundPool.load(context, R.raw.women_remain_1, 1));

        // Numbered series for each gender; the caller builds the key string, and a key with no
        // entry here is silently ignored by play(String).
        voicetipMap.put("man_02",
                soundPool.load(context, R.raw.man_02, 1));
        voicetipMap.put("man_03",
                soundPool.load(context, R.raw.man_03, 1));
        voicetipMap.put("man_04",
                soundPool.load(context, R.raw.man_04, 1));
        voicetipMap.put("man_05",
                soundPool.load(context, R.raw.man_05, 1));
        voicetipMap.put("man_06",
                soundPool.load(context, R.raw.man_06, 1));
        voicetipMap.put("man_07",
                soundPool.load(context, R.raw.man_07, 1));
        voicetipMap.put("man_08",
                soundPool.load(context, R.raw.man_08, 1));
        voicetipMap.put("man_09",
                soundPool.load(context, R.raw.man_09, 1));
        voicetipMap.put("man_10",
                soundPool.load(context, R.raw.man_10, 1));
        voicetipMap.put("man_11",
                soundPool.load(context, R.raw.man_11, 1));
        voicetipMap.put("man_12",
                soundPool.load(context, R.raw.man_12, 1));
        voicetipMap.put("man_13",
                soundPool.load(context, R.raw.man_13, 1));
        voicetipMap.put("man_14",
                soundPool.load(context, R.raw.man_14, 1));

        // The women_ series mirrors the man_ numbers above one for one, so a caller can switch
        // gender by changing only the prefix.
        voicetipMap.put("women_02",
                soundPool.load(context, R.raw.women_02, 1));
        voicetipMap.put("women_03",
                soundPool.load(context, R.raw.women_03, 1));
        voicetipMap.put("women_04",
                soundPool.load(context, R.raw.women_04, 1));
        voicetipMap.put("women_05",
                soundPool.load(context, R.raw.women_05, 1));
        voicetipMap.put("women_06",
                soundPool.load(context, R.raw.women_06, 1));
        voicetipMap.put("women_07",
                soundPool.load(context, R.raw.women_07, 1));
        voicetipMap.put("women_08",
                soundPool.load(context, R.raw.women_08, 1));
        voicetipMap.put("women_09",
                soundPool.load(context, R.raw.women_09, 1));
        voicetipMap.put("women_10",
                soundPool.load(context, R.raw.women_10, 1));
        voicetipMap.put("women_11",
                soundPool.load(context, R.raw.women_11, 1));
        voicetipMap.put("women_12",
                soundPool.load(context, R.raw.women_12, 1));
        voicetipMap.put("women_13",
                soundPool.load(context, R.raw.women_13, 1));
        voicetipMap.put("women_14",
                soundPool.load(context, R.raw.women_14, 1));

        // Only 27 and 28 exist in this range, so keys such as man_26 find nothing.
        voicetipMap.put("man_27",
                soundPool.load(context, R.raw.man_27, 1));
        voicetipMap.put("man_28",
                soundPool.load(context, R.raw.man_28, 1));
        voicetipMap.put("women_27",
                soundPool.load(context, R.raw.women_27, 1));
        voicetipMap.put("women_28",
                soundPool.load(context, R.raw.women_28, 1));

        //组合语音
        voicetipMap.put("man_double02",
                soundPool.load(context, R.raw.man_double02, 1));
        voicetipMap.put("man_double03",
                soundPool.load(context, R.raw.man_double03, 1));
        voicetipMap.put("man_double04",
                soundPool.load(context, R.raw.man_double04, 1));
        voicetipMap.put("man_double05",
                soundPool.load(context, R.raw.man_double05, 1));
        voicetipMap.put("man_double06",
                soundPool.load(context, R.raw.man_double06, 1));
        voicetipMap.put("man_double07",
                soundPool.load(context, R.raw.man_double07, 1));
        voicetipMap.put("man_double08",
                soundPool.load(context, R.raw.man_double08, 1));
        voicetipMap.put("man_double09",
                soundPool.load(context, R.raw.man_double09, 1));
        voicetipMap.put("man_double10",
                soundPool.load(context, R.raw.man_double10, 1));
        voicetipMap.put("man_double11",
                soundPool.load(context, R.raw.man_double11, 1));
        voicetipMap.put("man_double12",
                soundPool.load(context, R.raw.man_double12, 1));
        voicetipMap.put("man_double13",
                soundPool.load(context, R.raw.man_double13, 1));
        voicetipMap.put("man_double14",
                soundPool.load(context, R.raw.man_double14, 1));

        // Paired-number series for the female voice, mirroring the man_double keys above.
        voicetipMap.put("women_double02",
                soundPool.load(context, R.raw.women_double02, 1));
        voicetipMap.put("women_double03",
                soundPool.load(context, R.raw.women_double03, 1));
        voicetipMap.put("women_double04",
                soundPool.load(context, R.raw.women_double04, 1));
        voicetipMap.put("women_double05",
                soundPool.load(context, R.raw.women_double05, 1));
        voicetipMap.put("women_double06",
                soundPool.load(context, R.raw.women_double06, 1));
        voicetipMap.put("women_double07",
                soundPool.load(context, R.raw.women_double07, 1));
        voicetipMap.put("women_double08",
                soundPool.load(context, R.raw.women_double08, 1));
        voicetipMap.put("women_double09",
                soundPool.load(context, R.raw.women_double09, 1));
        voicetipMap.put("women_double10",
                soundPool.load(context, R.raw.women_double10, 1));
        voicetipMap.put("women_double11",
                soundPool.load(context, R.raw.women_double11, 1));
        voicetipMap.put("women_double12",
                soundPool.load(context, R.raw.women_double12, 1));
        voicetipMap.put("women_double13",
                soundPool.load(context, R.raw.women_double13, 1));
        voicetipMap.put("women_double14",
                soundPool.load(context, R.raw.women_double14, 1));

        //特殊语音
        voicetipMap.put("man_double",
                soundPool.load(context, R.raw.man_double, 1));
        voicetipMap.put("man_plane",
                soundPool.load(context, R.raw.man_plane, 1));
        voicetipMap.put("man_rocket",
                soundPool.load(context, R.raw.man_rocket, 1));
        voicetipMap.put("man_straight",
                soundPool.load(context, R.raw.man_straight, 1));
        voicetipMap.put("man_bobm",
                soundPool.load(context, R.raw.man_bobm, 1));

        voicetipMap.put("women_double",
                soundPool.load(context, R.raw.women_double, 1));
        voicetipMap.put("women_plane",
                soundPool.load(context, R.raw.women_plane, 1));
        voicetipMap.put("women_rocket",
                soundPool.load(context, R.raw.women_rocket, 1));
        voicetipMap.put("women_straight",
                soundPool.load(context, R.raw.women_straight, 1));
        voicetipMap.put("women_bobm",
                soundPool.load(context, R.raw.women_bobm, 1));

        // Keys for three-of-a-kind and four-of-a-kind plays with attached cards, loaded for both
        // voices.
        voicetipMap.put("man_three",
                soundPool.load(context, R.raw.man_three, 1));
        voicetipMap.put("man_three_take1",
                soundPool.load(context, R.raw.man_three_take1, 1));
        voicetipMap.put("man_three_take_double2",
                soundPool.load(context, R.raw.man_three_take_double2, 1));
        voicetipMap.put("man_four_take2",
                soundPool.load(context, R.raw.man_four_take2, 1));
        voicetipMap.put("man_four_take_double2",
                soundPool.load(context, R.raw.man_four_take_double2, 1));

        voicetipMap.put("women_three",
                soundPool.load(context, R.raw.women_three, 1));
        voicetipMap.put("women_three_take1",
                soundPool.load(context, R.raw.women_three_take1, 1));
        voicetipMap.put("women_three_take_double2",
                soundPool.load(context, R.raw.women_three_take_double2, 1));
        voicetipMap.put("women_four_take2",
                soundPool.load(context, R.raw.women_four_take2, 1));
        voicetipMap.put("women_four_take_double2",
                soundPool.load(context, R.raw.women_four_take_double2, 1));

        // Although these load after the voice tips, they go into soundMap, so they ignore
        // voice_tip; the map a key is placed in decides the gating, not its position in init.
        soundMap.put("open_chest",
                soundPool.load(context, R.raw.open_chest, 1));
        soundMap.put("login_success",
                soundPool.load(context, R.raw.login_success, 1));
        soundMap.put("out_card_error",
                soundPool.load(context, R.raw.out_card_error, 1));
        soundMap.put("user_leave_room",
                soundPool.load(context, R.raw.user_leave_room, 1));
        soundMap.put("user_enter_room",
                soundPool.load(context, R.raw.user_enter_room, 1));
        soundMap.put("reselection",
                soundPool.load(context, R.raw.reselection, 1));
    }

    /**
     * Starts background music unless the room is silenced; reset true rewinds to the start, false
     * resumes from the current position, such as after pause.
     */
    public static void play(boolean reset) {
        if (!RoomData.room_silence) {
            MediaPlayer mp = getMediaPlayer();
            // The isPlaying check makes repeated calls harmless: music that is already playing is
            // neither restarted nor rewound.
            if (mp != null && !mp.isPlaying()) {
                if (reset) {
                    // Works after stop as well, because stop prepares the player again and seekTo
                    // is valid in the prepared state.
                    mp.seekTo(0);
                    mp.start();
                } else {
                    mp.start();
                }
            }
        }
    }

    /**
     * Both channels are halved, so 1.0 becomes 0.5; music therefore never exceeds half the
     * player's full volume. Nothing happens if the player does not yet exist.
     */
    public static void setBackgroundMusicVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left * 0.5f, right * 0.5f);
        }
    }

    /**
     * Pausing keeps the playback position, so a later play(false) continues from the same point.
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Only acts while music is playing; a paused player is left paused and keeps its position.
     */
    public static void stop() {
        Log.i("soundmanager.stop");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                // stop leaves the player in the stopped state, where start is not allowed. The
                // immediate prepare returns it to the prepared state so play(boolean) can start it
                // again.
                mediaPlayer.stop();
                mediaPlayer.prepare();
            } catch (Exception e) {
                // prepare is synchronous and can throw, for example when the resource cannot be
                // read; the failure is only logged, which may leave the player unusable.
                Log.e("soundmanaget2",e);
            }
        }
    }

    /**
     * Plays one short clip by key. The sound is skipped if the room is silenced, canPlay is false,
     * the key is unknown, or the key is a voice tip while voice_tip is off.
     */
    public static void play(String key) {
        if (!RoomData.room_silence && canPlay) {
            // Lazy init covers a caller that plays an effect before init has run; because init
            // also loads every clip, that first sound will likely be silent while the samples are
            // still loading.
            if (soundMap == null || voicetipMap == null) {
                SoundManager.init();
            }
            // The effects map is checked first, so only keys missing from it reach the voice-tip
            // gate below.
            Integer value = soundMap.get(key);
            if (null == value) {
                // voice tips only play when enabled
                value = voicetipMap.get(key);
                if (null == value || !RoomData.voice_tip)
                    return;
            }

            // Volume comes from current_yy as a percentage, e.g. 60 gives 0.6 on both channels,
            // without the halving applied to music. Priority 0, loop 0 plays once, rate 1f is
            // normal speed.
            soundPool.play(value, RoomData.current_yy / 100f, RoomData.current_yy / 100f, 0, 0, 1f);

        }
    }

    /**
     * Unlike the rest of the class this is an instance method, though it acts on the shared static
     * state. After it runs getSoundPool returns null and the music player is rebuilt on its next
     * use.
     */
    public void clear() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field after release lets getMediaPlayer and init create a fresh player,
            // because a released MediaPlayer cannot be used again.
            mediaPlayer = null;
        }

        // The maps are emptied rather than set to null, so play(String) does not re-run init
        // afterwards; every key then finds nothing and returns before touching the pool.
        soundMap.clear();
        voicetipMap.clear();

        // All samples are freed with the pool, which makes any IDs still held elsewhere
        // meaningless.
        soundPool.release();
        soundPool = null;
    }
}
