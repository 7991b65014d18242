/*
 * Plays a GIF by decoding one frame at a time through a Glide request and showing each frame at
 * its due time on a main-looper handler. Listeners control running: the first subscribe starts
 * loading and the last unsubscribe stops it. Glide delivers each bitmap to a FrameTarget, which
 * posts message 1 at its target time; showFrame then makes that frame current, notifies listeners,
 * releases the previous target with message 2 and requests the next frame. A frame that arrives
 * while stopped is kept as pendingTarget and shown first on restart.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GifFrameLoader {
	public final RequestManager requestManager;
	public final GifDecoder decoder;
	public final Handler mainHandler;
	public final List<FrameListener> listeners = new ArrayList<>();
	public final BitmapPool bitmapPool;

	public RequestBuilder<Bitmap> requestBuilder;
	/**
	 * True from issuing a frame request until showFrame receives it, so at most one frame request
	 * is in flight.
	 */
	public boolean isLoading;
	public boolean startFromFirstFrame;
	public boolean cleared;
	public boolean running;
	/**
	 * A decoded frame that arrived while stopped; loadNextFrame shows it without a new request.
	 */
	public FrameTarget pendingTarget;
	public FrameTarget currentTarget;
	/**
	 * The frame currently being requested from Glide; kept so clear can cancel it.
	 */
	public FrameTarget loadingTarget;
	/**
	 * The first frame passed in; it is the current frame until a decoded frame replaces it, and
	 * then it goes back to the pool.
	 */
	public Bitmap currentBitmap;
	@Nullable
	public FrameReplacedCallback pendingCallback;
	public Transformation<Bitmap> transformation;
	public int width;
	public int height;
	/**
	 * Size of the first frame only, added to the decoder size in getSize.
	 */
	public int bitmapByteSize;

	public interface FrameListener {
		void onFrameReady();
	}

	public GifFrameLoader(Glide glide, GifDecoder gifDecoder, int width, int height,
						  Transformation<Bitmap> transformation, Bitmap firstFrame) {
		this(glide.getBitmapPool(), Glide.with(glide.getContext()), gifDecoder, null,
				createRequestBuilder(Glide.with(glide.getContext()), width, height),
				transformation, firstFrame);
	}

	// A fresh random signature keeps each frame request from hitting a cached result.
	public static Key createRandomSignature() {
		return new ObjectKey(Math.random());
	}

	public GifFrameLoader(BitmapPool bitmapPool, RequestManager requestManager, GifDecoder decoder,
				   Handler handler, RequestBuilder<Bitmap> requestBuilder,
				   Transformation<Bitmap> transformation, Bitmap firstFrame) {
		this.requestManager = requestManager;
		// Without an injected handler, a main-looper handler is created, so showFrame and target
		// releases run on the main thread.
		if (handler == null) {
			Looper looper = Looper.getMainLooper();
			handler = new Handler(looper, new FrameHandlerCallback());
		}

		this.bitmapPool = bitmapPool;
		this.mainHandler = handler;
		this.requestBuilder = requestBuilder;

		this.decoder = decoder;

		this.setFrameTransformation(transformation, firstFrame);
	}

	public static RequestBuilder<Bitmap> createRequestBuilder(RequestManager requestManager, int width, int height) {
		// Frames skip the memory cache, are sized to width by height and get no animation.
		RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
				.skipMemoryCache(true)
				.dontAnimate();
		return requestManager.asBitmap()
				.apply(options.override(width, height));
	}

	public void setFrameTransformation(Transformation<Bitmap> transformation, Bitmap firstFrame) {
		this.transformation = Preconditions.checkNotNull(transformation);
		this.currentBitmap = Preconditions.checkNotNull(firstFrame);
		// Applying the transformation to the shared builder makes every later frame request use
		// it.
		this.requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation));
		this.bitmapByteSize = Util.getBitmapByteSize(firstFrame);
		this.width = firstFrame.getWidth();
		this.height = firstFrame.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void subscribe(FrameListener frameListener) {
		// A cleared loader cannot restart through subscribe, and a listener already in the list is
		// rejected.
		if (cleared) {
			throw new IllegalStateException("Cannot subscribe to a cleared frame loader");
		} else if (listeners.contains(frameListener)) {
			throw new IllegalStateException("Cannot subscribe twice in a row");
		} else {
			// Only the first listener starts playback; with A already subscribed, subscribing B
			// just adds it.
			boolean start = listeners.isEmpty();
			listeners.add(frameListener);
			if (start) {
				start();
			}
		}
	}

	public void unsubscribe(FrameListener frameListener) {
		// Stopping depends only on the list being empty, so removing an unknown listener from an
		// empty list still calls stop.
		listeners.remove(frameListener);
		if (listeners.isEmpty()) {
			stop();
		}
	}

	public Bitmap getCurrentFrame() {
		return currentTarget != null ? currentTarget.getBitmap() : currentBitmap;
	}

	public int getCurrentFrameIndex() {
		// -1 means no decoded frame has been shown yet and the first frame is current.
		return currentTarget != null ? currentTarget.index : -1;
	}

	public Bitmap getFirstFrame() {
		return currentBitmap;
	}

	public int getFrameCount() {
		return decoder.getFrameCount();
	}

	public void clear() {
		listeners.clear();
		// The first frame returns to the pool before the targets are released.
		recycleFirstFrame();
		stop();
		if (currentTarget != null) {
			requestManager.clear(currentTarget);
			currentTarget = null;
		}

		if (loadingTarget != null) {
			requestManager.clear(loadingTarget);
			loadingTarget = null;
		}

		if (pendingTarget != null) {
			requestManager.clear(pendingTarget);
			pendingTarget = null;
		}

		decoder.clear();
		// Set last, after every target and the decoder are released, so later subscribe calls
		// throw.
		cleared = true;
	}

	public ByteBuffer getBuffer() {
		return decoder.getData().asReadOnlyBuffer();
	}

	public int getSize() {
		return decoder.getByteSize() + bitmapByteSize;
	}

	public final void start() {
		if (!running) {
			running = true;
			cleared = false;
			loadNextFrame();
		}
	}

	public final void stop() {
		running = false;
	}

	public final void loadNextFrame() {
		// Nothing happens while stopped or while a request is in flight; showFrame calls back in
		// once the frame arrives.
		if (running && !isLoading) {
			if (startFromFirstFrame) {
				Preconditions.checkArgument(pendingTarget == null, "Pending target must be null when starting from the first frame");
				decoder.resetFrameIndex();
				startFromFirstFrame = false;
			}

			if (pendingTarget != null) {
				FrameTarget temp = pendingTarget;
				pendingTarget = null;
				this.showFrame(temp);
			} else {
				isLoading = true;
				// The delay is read before advance, so it belongs to the frame on screen; at
				// uptime 1000 with delay 100, the next frame is due at 1100.
				int delay = decoder.getNextDelay();
				long targetTime = SystemClock.uptimeMillis() + delay;
				decoder.advance();
				loadingTarget = new FrameTarget(mainHandler, decoder.getCurrentFrameIndex(), targetTime);
				// The random signature keeps Glide from returning a cached bitmap from an earlier
				// frame request on the same decoder.
				requestBuilder.apply(RequestOptions.signatureOf(createRandomSignature()))
						.load(decoder)
						.into(loadingTarget);
			}
		}
	}

	@VisibleForTesting
	public void showFrame(FrameTarget frameTarget) {
		if (pendingCallback != null) {
			pendingCallback.onFrameReplaced();
		}

		isLoading = false;
		// A frame arriving after clear is released through message 2 instead of shown.
		if (cleared) {
			mainHandler.obtainMessage(2, frameTarget).sendToTarget();
		} else if (!this.running) {
			if (startFromFirstFrame) {
				mainHandler.obtainMessage(2, frameTarget).sendToTarget();
			} else {
				// While stopped, the frame is held rather than dropped, and loadNextFrame shows it
				// on restart.
				pendingTarget = frameTarget;
			}
		} else {
			// The bitmap is null if Glide cleared the load; that frame is skipped, but the loop
			// still moves on.
			if (frameTarget.getBitmap() != null) {
				// The first frame is only needed until the first decoded frame is ready.
				recycleFirstFrame();
				FrameTarget previous = currentTarget;
				currentTarget = frameTarget;

				// Iterating backwards lets a listener unsubscribe itself during onFrameReady
				// without another listener being skipped.
				for (int i = listeners.size() - 1; i >= 0; i--) {
					FrameListener frameListener = listeners.get(i);
					frameListener.onFrameReady();
				}

				if (previous != null) {
					// The old target is released only after the listeners have moved to the new
					// frame.
					mainHandler.obtainMessage(2, previous).sendToTarget();
				}
			}

			loadNextFrame();
		}
	}

	public final void recycleFirstFrame() {
		if (currentBitmap != null) {
			bitmapPool.put(currentBitmap);
			currentBitmap = null;
		}
	}

	@VisibleForTesting
	public static class FrameTarget extends SimpleTarget<Bitmap> {
		public final Handler handler;
		public final int index;
		public final long targetTimeMillis;
		public Bitmap bitmap;

		public FrameTarget(Handler handler, int index, long targetTimeMillis) {
			this.handler = handler;
			this.index = index;
			this.targetTimeMillis = targetTimeMillis;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		@Override
		public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
			// The time is uptime-based, matching SystemClock.uptimeMillis in loadNextFrame, so the
			// frame is shown no earlier than its due time.
			bitmap = resource;
			Message message = handler.obtainMessage(1, this);
			handler.sendMessageAtTime(message, targetTimeMillis);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable placeholder) {
			// A null bitmap tells showFrame to skip this frame.
			bitmap = null;
		}
	}

	// what == 1: a frame is due to be shown; what == 2: a frame target is released.
	public class FrameHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Only message 1 counts as handled; for message 2, returning false also passes the
			// message to the handler's own handleMessage.
			if (msg.what == 1) {
				FrameTarget target = (FrameTarget) msg.obj;
				GifFrameLoader.this.showFrame(target);
				return true;
			} else {
				if (msg.what == 2) {
					FrameTarget target = (FrameTarget) msg.obj;
					GifFrameLoader.this.requestManager.clear(target);
				}

				return false;
			}
		}
	}

	@VisibleForTesting
	public interface FrameReplacedCallback {
		void onFrameReplaced();
	}
}
