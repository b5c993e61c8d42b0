/*
 * Shows a drawable through an image matrix built from three values: where the picture's centre
 * sits in the view, a user scale, and a fit scale set when the view gets its size. A single finger
 * drags the centre. Two fingers rescale relative to the scale and finger spread at the moment the
 * second finger landed. Every event also reaches a GestureDetector, whose fling starts a
 * FlingAnimation that runAnimation drives frame by frame. Each change ends in redraw, and an
 * optional listener hears touches, positions and scales.
 */
package com.weltalia.madahi;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted in the view, moved by a one-finger drag, scaled about the
 * fingers by a two-finger pinch and kept moving after a fling by a {@link FlingAnimation}.
 */
public class GestureImageView extends ImageView {

	/**
	 * Milliseconds between two updates of a running animation.
	 */
	private static final long FRAME = 16;

	/**
	 * May stay null; every call to it is guarded, so the view works without a listener.
	 */
	private GestureImageViewListener gestureImageViewListener;

	private final GestureDetector flingDetector;

	/**
	 * The only animation allowed to run. A frame loop in runAnimation stops once this field no
	 * longer holds its own animation, and a touch-down clears it.
	 */
	private Animation animation;

	// The picture's centre in view coordinates, its scale over the fitted size, and the size that
	// fits it in the view.
	private float x, y, scale = 1, fitScale = 1;

	/**
	 * startDistance and startScale are taken when the second finger lands, so a pinch scales
	 * relative to that moment: fingers 100 px apart at scale 1 spread to 200 px give scale 2.
	 */
	private float lastX, lastY, startDistance, startScale;

	public GestureImageView(Context context) {
		super(context);
		// Only with MATRIX does ImageView draw through the matrix that redraw sets.
		setScaleType(ScaleType.MATRIX);
		flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					public void onMove(float pixelsX, float pixelsY) {
						moveBy(pixelsX, pixelsY);
					}

					public void onComplete() {
					}
				});
				runAnimation(fling);
				return true;
			}
		});
	}

	public void setGestureImageViewListener(GestureImageViewListener gestureImageViewListener) {
		this.gestureImageViewListener = gestureImageViewListener;
	}

	/**
	 * Runs the animation, calling its update with the milliseconds since the last one each frame
	 * until it returns false or another animation or a touch takes its place.
	 */
	public void runAnimation(final Animation animation) {
		// Setting the field first makes any earlier loop fail its identity check on its next frame
		// and stop.
		this.animation = animation;
		postDelayed(new Runnable() {
			long last = SystemClock.uptimeMillis();

			public void run() {
				long now = SystemClock.uptimeMillis();
				// The identity check comes first, so a replaced animation is never updated again;
				// the loop reposts only while update returns true.
				if (GestureImageView.this.animation == animation
						&& animation.update(GestureImageView.this, now - last)) {
					last = now;
					postDelayed(this, FRAME);
				}
			}
		}, FRAME);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			// The smaller ratio makes the whole picture fit: a 1000x500 view and a 500x500
			// drawable give min(2, 1) = 1. A drawable without a positive size keeps the previous
			// fitScale.
			fitScale = Math.min((float) w / drawable.getIntrinsicWidth(), (float) h / drawable.getIntrinsicHeight());
		}
		// Any size change recentres the picture and drops the user's zoom.
		x = w / 2f;
		y = h / 2f;
		scale = 1;
		redraw();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		flingDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			animation = null;
			lastX = event.getX();
			lastY = event.getY();
			if (gestureImageViewListener != null)
				gestureImageViewListener.onTouch(lastX, lastY);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			startScale = scale;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				if (startDistance > 0)
					zoomTo(startScale * distance(event) / startDistance, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
			} else {
				moveBy(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays leads the drag from here.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		}
		return true;
	}

	private void moveBy(float dx, float dy) {
		x += dx;
		y += dy;
		redraw();
		if (gestureImageViewListener != null)
			gestureImageViewListener.onPosition(x, y);
	}

	/**
	 * Scales the picture about the focus, which stays on the same point of the picture.
	 */
	private void zoomTo(float newScale, float focusX, float focusY) {
		// The focus keeps its spot on the picture because the centre's offset from it grows by
		// newScale/scale: centre x0+10, focus x0, scale 1 to 2 gives x0+20.
		x = focusX + (x - focusX) * newScale / scale;
		y = focusY + (y - focusY) * newScale / scale;
		scale = newScale;
		redraw();
		if (gestureImageViewListener != null) {
			gestureImageViewListener.onScale(scale);
			gestureImageViewListener.onPosition(x, y);
		}
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private void redraw() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		Matrix matrix = new Matrix();
		// Moves the drawable's centre to the origin, scales it, then moves it to (x, y): a 200x100
		// drawable at fitScale 2, scale 1 and (300, 150) spans 100..500 by 50..250.
		matrix.postTranslate(-drawable.getIntrinsicWidth() / 2f, -drawable.getIntrinsicHeight() / 2f);
		matrix.postScale(fitScale * scale, fitScale * scale);
		matrix.postTranslate(x, y);
		setImageMatrix(matrix);
	}
}
