/*
 * Wraps a TextToSpeech engine. Construction starts the engine asynchronously, and onInit sets a
 * Spanish locale only when initialisation succeeds. speak replaces anything still queued, and
 * terminarProceso stops and shuts down the engine, after which this instance can no longer speak.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class ReproducirTextAudio implements TextToSpeech.OnInitListener {

    private static final String TAG = ReproducirTextAudio.class.getCanonicalName();

    private TextToSpeech textToSpeech;

    public ReproducirTextAudio(Context context){
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS)
            textToSpeech.setLanguage(new Locale("spa", "ESP"));
    }

    public void speak(String text){
        // From API 21 the four-argument speak is used, with no parameters bundle and no utterance
        // id.
        if (Build.VERSION.SDK_INT >= 21)
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        textToSpeech.setSpeechRate(0);
        textToSpeech.setPitch(0);
    }

    public void terminarProceso(){
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

}
