// Stand-in for the speech engine library's init listener type that the app's listener implements:
// it is the engine's OnInitListener, with its callback a().
package com.google.tts;

public interface aa extends TextToSpeechBeta.OnInitListener {
}
