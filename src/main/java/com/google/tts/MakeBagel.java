/*
 * On every resume, the activity marks its result as cancelled and reads the "message", "language",
 * "country" and "variant" extras. It builds a three-letter language tag into d, then replaces b
 * with a new p made from this activity and a new o. Before that it calls a() on any earlier b, and
 * onDestroy does the same.
 */
package com.google.tts;

import android.app.Activity;

import java.util.Locale;

public class MakeBagel extends Activity {
  String d;
  String c;
  p b;
  t a = new n(this);
  MakeBagel e;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (b != null) {
      b.a();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    e = this;
    e.setResult(RESULT_CANCELED);
    c = getIntent().getStringExtra("message");
    // String.valueOf turns a missing extra into the text "null" rather than null, so the Locale
    // constructor, which rejects null arguments, still gets a value.
    String language = String.valueOf(getIntent().getStringExtra("language"));
    String country = String.valueOf(getIntent().getStringExtra("country"));
    String variant = String.valueOf(getIntent().getStringExtra("variant"));
    Locale locale = new Locale(language, country, variant);
    String iso3Language = locale.getISO3Language();
    String iso3Country = locale.getISO3Country();

    d = "";
    // For example, "en" and "US" give "eng-USA". If the ISO3 country is not three letters, d is
    // just "eng". If the language is not three letters, d stays empty.
    if (iso3Language.length() == 3) {
      if (iso3Country.length() == 3) {
        d = iso3Language + "-" + iso3Country;
      } else {
        d = iso3Language;
      }
    }
    // a resume after a pause speaks again with a new engine: the old one is shut down first
    if (b != null) {
      b.a();
    }
    b = new p(this, new o(this));
  }
}
