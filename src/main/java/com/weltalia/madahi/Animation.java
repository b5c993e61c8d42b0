package com.weltalia.madahi;

/**
 * Simple interface for a gesture-image based Animation. Returns false
 * if the animation should finish.
 */
public interface Animation {
    /**
     * Return true to be updated again; false ends the animation.
     */
    public boolean update(GestureImageView view, long elapsedTime);
}
