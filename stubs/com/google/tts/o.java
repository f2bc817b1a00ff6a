// Stand-in for the speech engine library's MakeBagel init listener: once the engine is ready, it
// sets the language MakeBagel chose (ISO3 "eng" or "eng-USA") and speaks the message.
package com.google.tts;

import java.util.Locale;

final class o implements TextToSpeechBeta.OnInitListener {
	private final MakeBagel bagel;

	o(MakeBagel bagel) {
		this.bagel = bagel;
	}

	public void a() {
		String[] parts = bagel.d.split("-");
		String language = "";
		String country = "";
		for (String code : Locale.getISOLanguages()) {
			if (new Locale(code).getISO3Language().equals(parts[0])) {
				language = code;
			}
		}
		if (parts.length > 1) {
			for (String code : Locale.getISOCountries()) {
				if (new Locale("", code).getISO3Country().equals(parts[1])) {
					country = code;
				}
			}
		}
		bagel.b.setLanguage(new Locale(language, country));
		bagel.b.a(bagel.c, bagel.a);
	}
}
