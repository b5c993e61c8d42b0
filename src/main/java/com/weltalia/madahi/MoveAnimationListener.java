/*
 * Callback that receives a position on each step of a move animation.
 */
package com.weltalia.madahi;

public interface MoveAnimationListener {
    public void onMove(float x, float y);
}
