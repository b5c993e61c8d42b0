package com.weltalia.madahi;

/**
 * A listener for GestureImageView zoom events.
 */
public interface ZoomAnimationListener {
    /**
     * Carries the resulting scale with its focus point.
     */
    public void onZoom(float newScale, float focusX, float focusY);
    public void onComplete();
}
