package com.weltalia.madahi;

/**
 * Movement animation based on velocity.
 */
public class FlingAnimation implements Animation {
    private float velocityX;
    private float velocityY;

    /**
     * Decay factor for each update. (higher == slower)
     */
    private float factor = 0.95f;

    /**
     * The velocity both axes must stay above for the animation to continue.
     */
    private float threshold = 10;

    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView view, long elapsedTime) {
        // Compute the delta from the elapsed time in seconds.
        float partialSecond = (float) elapsedTime / 1000;
        // Deltas use the velocity from before decay, so the first step moves at full speed. E.g.
        // velocity 600 with elapsedTime 30 gives 600 * 0.03 = 18.
        float deltaX = velocityX * partialSecond;
        float deltaY = velocityY * partialSecond;

        // Decay velocity.
        velocityX *= factor;
        velocityY *= factor;

        // Invoke callbacks.
        boolean willContinue = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
        // Both axes must stay above threshold, so a purely horizontal or vertical fling ends after
        // its first update.
        if (listener != null) {
            listener.onMove(deltaX, deltaY);
            // onMove still fires on the last update, just before onComplete.
            if (!willContinue)
                listener.onComplete();
        }
        return willContinue;
    }

    /**
     * Set the starting velocity in the X direction.
     */
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    /**
     * Set the starting velocity in the Y direction.
     */
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Set the decay factor. (lower == faster animation slowdown)
     */
    public void setFactor(float factor) {
        // Values below 1 slow the fling each update. E.g. 0.95 roughly halves velocity in 14
        // updates (0.95^14 ≈ 0.49).
        this.factor = factor;
    }

    /**
     * Set the fling listener.
     */
    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
