/*
 * Callbacks for a fling: each step's pixel movement, then completion.
 */
package com.weltalia.madahi;

public interface FlingAnimationListener {
    public void onMove(float pixelsX, float pixelsY);
    public void onComplete();
}
