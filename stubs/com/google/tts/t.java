// Stand-in for the speech engine library's utterance-completed listener used by MakeBagel.
package com.google.tts;

interface t {
	void a();
}
