// Stand-in for the ad SDK's base event listener type that com.google.ads.events.d extends; nothing
// in the app implements or calls it, so it declares no callbacks of its own.
package com.google.ads.events;

public interface b_2 {
}
