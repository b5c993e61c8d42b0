package com.weltalia.madahi;

/**
 * A listener for position and zoom events that can be registered on a {@link GestureImageView}.
 */
public interface GestureImageViewListener {

    /**
     * Called when the position changes due to translation.
     */
    public void onPosition(float x, float y);

    /**
     * Called when the zoom level changes.
     */
    public void onScale(float scale);

    /**
     * Called when the image is touched.
     */
    public void onTouch(float x, float y);
}
