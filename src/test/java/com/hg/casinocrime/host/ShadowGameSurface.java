package com.hg.casinocrime.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Host set-up, not program code: gives a SurfaceView what a device's compositor gives it. Robolectric's own holder
 * hands out no canvas and never calls the surface callbacks. Here each SurfaceView gets a holder whose surface is a
 * pair of bitmaps of the view's size (drawn into, then swapped on post, as a double-buffered surface), and
 * {@link #sync(boolean)}, called by {@link Host} on the main thread, sends surfaceCreated/surfaceChanged once the
 * view is laid out and shown, and surfaceDestroyed when it is hidden, detached or the app goes to the background.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	/** The SurfaceViews built in this sandbox that are not yet detached and destroyed, oldest first. */
	static final List<ShadowGameSurface> surfaces = new CopyOnWriteArrayList<ShadowGameSurface>();
	/** Frames posted by unlockCanvasAndPost on any surface. */
	static final AtomicLong framesPosted = new AtomicLong();

	@RealObject
	private SurfaceView view;
	private final BitmapHolder holder = new BitmapHolder();
	private boolean registered;
	private boolean wasAttached;
	private volatile boolean created;
	private volatile int width;
	private volatile int height;

	static void forgetAll() {
		surfaces.clear();
		framesPosted.set(0);
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		register();
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		register();
	}

	private void register() {
		if (!registered) {
			registered = true;
			surfaces.add(this);
		}
	}

	public SurfaceView getView() {
		return view;
	}

	/** True between surfaceCreated and surfaceDestroyed. */
	public boolean isCreated() {
		return created;
	}

	/**
	 * Brings the surface in line with the view, as a device does after a layout pass: created and sized while the
	 * view is attached, shown and laid out and the app is in the foreground, destroyed otherwise. Main thread only.
	 */
	void sync(boolean foreground) {
		boolean attached = view.isAttachedToWindow();
		wasAttached |= attached;
		int w = view.getWidth();
		int h = view.getHeight();
		boolean want = foreground && attached && view.getWindowVisibility() == View.VISIBLE && view.isShown() && w > 0 && h > 0;
		if (want && !created) {
			setSize(w, h);
			created = true;
			for (SurfaceHolder.Callback cb : callbacks()) {
				cb.surfaceCreated(holder);
			}
			for (SurfaceHolder.Callback cb : callbacks()) {
				cb.surfaceChanged(holder, PixelFormat.RGB_565, w, h);
			}
		} else if (want && (w != width || h != height)) {
			setSize(w, h);
			for (SurfaceHolder.Callback cb : callbacks()) {
				cb.surfaceChanged(holder, PixelFormat.RGB_565, w, h);
			}
		} else if (!want && created) {
			holder.lock.lock();
			try {
				created = false;
			} finally {
				holder.lock.unlock();
			}
			for (SurfaceHolder.Callback cb : callbacks()) {
				cb.surfaceDestroyed(holder);
			}
		}
		if (!attached && wasAttached && !created) {
			surfaces.remove(this);
		}
	}

	private void setSize(int w, int h) {
		holder.lock.lock();
		try {
			width = w;
			height = h;
		} finally {
			holder.lock.unlock();
		}
	}

	private List<SurfaceHolder.Callback> callbacks() {
		return new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks());
	}

	/** Draws the last posted frame at (x, y) on the given canvas; false if nothing was posted yet. */
	boolean drawFrame(Canvas canvas, float x, float y) {
		synchronized (holder) {
			if (holder.front == null) {
				return false;
			}
			canvas.drawBitmap(holder.front, x, y, null);
			return true;
		}
	}

	/** The holder the view hands out: lockCanvas and lockHardwareCanvas give a canvas on the back bitmap. */
	public class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		final ReentrantLock lock = new ReentrantLock();
		private Bitmap back;
		private Bitmap front;
		private Canvas locked;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			lock.lock();
			if (!created || locked != null) {
				// no surface (or already locked): a device returns null too
				lock.unlock();
				return null;
			}
			if (back == null || back.getWidth() != width || back.getHeight() != height) {
				back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			locked = new Canvas(back);
			return locked;
		}

		@Override
		public Canvas lockHardwareCanvas() {
			return lockCanvas(null);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (locked == null || canvas != locked || !lock.isHeldByCurrentThread()) {
				throw new IllegalStateException("unlockCanvasAndPost without a matching lock");
			}
			synchronized (this) {
				Bitmap posted = back;
				back = front;
				front = posted;
			}
			locked = null;
			framesPosted.incrementAndGet();
			lock.unlock();
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, width, height);
		}
	}
}
