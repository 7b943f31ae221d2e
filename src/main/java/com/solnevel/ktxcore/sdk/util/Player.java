/*
 * Plays short sounds from raw resources and vibrates the device. Each play method creates a
 * one-sound SoundPool and stores it in its own static slot: 0 for chat, 1 for tono_evento and 2
 * for act. Playback starts only in the load-complete callback because loading is asynchronous. The
 * slots are static and shared by all Player instances, so at most three pools are held at once.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.solnevel.ktxcore.R;

public class Player {

    private static final SoundPool[] ultimos = new SoundPool[3];

    /**
     * Releases the pool held in the slot, cutting off any sound it is still playing, and then
     * stores the new one. The method is synchronized so that two threads cannot both release the
     * same pool or lose one.
     */
    private static synchronized void reemplazar(int slot, SoundPool nuevo) {
        if (ultimos[slot] != null) ultimos[slot].release();
        ultimos[slot] = nuevo;
    }

    public void playAudio(Context context, int cierre){
        final int soundID;
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        reemplazar(0, soundPool);
        soundID = soundPool.load(context, R.raw.chat, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at full volume on both channels with priority 0, no loop and normal rate.
                soundPool.play(soundID,1,1, 0, 0, 1);
            }
        });
    }

    public void playAudioEvento(Context context){
        final int soundID;
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        reemplazar(1, soundPool);
        soundID = soundPool.load(context, R.raw.tono_evento, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundID,1,1, 0, 0, 1);
            }
        });
    }

    public void playAudioChat(Context context){
        final int soundID;
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        reemplazar(2, soundPool);
        soundID = soundPool.load(context, R.raw.act, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundID,1,1, 0, 0, 1);
            }
        });
    }

    /**
     * Vibrates for the given number of milliseconds through the single-duration Vibrator call.
     */
    public void vibrar(Context context, int milisegundos){
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milisegundos);
    }
}
