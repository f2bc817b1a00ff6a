/*
 * Runs once the speech engine reports it is ready. It sets English as the language, then either
 * applies the saved rate and pitch, or renders the current talk text to a file and starts a random
 * speech.
 */
package com.ixlenor.Activity;

import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.util.Locale;

/**
 * The method a() is called when the speech engine finishes starting up.
 */
final class MainTtsInitListener implements com.google.tts.aa {
    final MainActivity activity;

    MainTtsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        this.activity.tts.setLanguage(Locale.ENGLISH);
        if (Utils.useSpeechEngine) {
            this.activity.tts.setSpeechRate(GameSave.speechRate);
            this.activity.tts.setPitch(GameSave.pitch);
        } else {
            this.activity.tts.setSpeechRate(1.0F);
            // If no talk is selected, the default talkinput string is used instead.
            String str = Utils.currentTalk != null ?
                Utils.currentTalk.text : Utils.getString(this.activity, R.string.talkinput);
            this.activity.synthesizeToFile(str,
                Utils.rootPath + Utils.getString(this.activity, R.string.input_tts));
            this.activity.speakRandom();
        }
    }
}
