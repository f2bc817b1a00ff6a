package com.b.a.impression;

/**
 * Implemented by views that must rebuild their layout after a rotation change.
 */
public interface Relayoutable {
	
	/**
	 * Instructs the view to relayout itself.
	 */
    public void relayout();
}
