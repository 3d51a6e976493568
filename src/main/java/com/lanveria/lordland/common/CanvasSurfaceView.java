/*
 * Hosts a render loop on a SurfaceView. `setRenderer` starts a CanvasThread that calls
 * `Renderer.sizeChanged` whenever the dimensions change. It also calls `drawFrame` on a locked
 * canvas, aiming at one frame every PER_FRAME_TIME ms. Surface callbacks and lifecycle methods set
 * flags under the thread's monitor and notify it, and the thread waits while `needToWait` holds.
 * `setRenderer` must be called before any surface or lifecycle callback, because those callbacks
 * use `mCanvasThread` directly.
 */
package com.lanveria.lordland.common;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback 
{
	private SurfaceHolder mHolder;
	private CanvasThread  mCanvasThread;
	/**
	 * Set by `onWindowResize` and read and cleared by the render thread. It starts true, so the
	 * first frame that passes the wait reports the current size, even 0x0.
	 */
	private boolean       mSizeChanged = true;
	/**
	 * The target frame period in ms; 33 gives roughly 30 frames per second.
	 */
	public static int     PER_FRAME_TIME = 33;
	
	private long frameTime = 0;
	private int frameSum = 0;
	private int frameRate = 0;
	private int currentFrameRate = 0;
	/**
	 * Kept between frames and updated only when a frame finishes under PER_FRAME_TIME, so after a
	 * slow frame the previous sleep value is used again.
	 */
	private long sleepMs = 0;
	
	public CanvasSurfaceView(Context context) 
	{
		super(context);
		init();
	}
	
	public CanvasSurfaceView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	private void init() 
	{
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	}
	
	public SurfaceHolder getSurfaceHolder() 
	{
		return mHolder;
	}
	
	public void setRenderer(Renderer renderer) 
	{
		mCanvasThread = new CanvasThread(mHolder, renderer);
		mCanvasThread.start();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		mCanvasThread.surfaceCreated();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		mCanvasThread.surfaceDestroyed();
		// Drops cached bitmaps once the surface is gone.
		LanveriaApp.getApplication().getBmpPool().freeAllCache();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
	{
		mCanvasThread.onWindowResize(w, h);
	}
	
	public void onPause() 
	{
		mCanvasThread.onPause();
	}
	
	public void onResume() 
	{
		mCanvasThread.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		mCanvasThread.onWindowFocusChanged(hasFocus);
	}
	
	public void setEvent(Runnable r)
	{
		mCanvasThread.setEvent(r);
	}
	
	public void clearEvent() 
	{
		mCanvasThread.clearEvent();
	}
	
	public void stopDrawing()
	{
		// Blocks until the render thread ends, so it must not be called from that thread.
		mCanvasThread.requestExitAndWait();
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		mCanvasThread.requestExitAndWait();
	}
	
	public interface Renderer 
	{
		void sizeChanged(int width, int height);
		void drawFrame(Canvas canvas, int frameSum, int frameRate, long sleepMs);
	}
	
	class CanvasThread extends Thread
	{
		CanvasThread(SurfaceHolder holder, Renderer renderer) 
		{
			mRenderer = renderer;
			mSurfaceHolder = holder;
			setName("CanvasThread");
			
			frameSum = 0;
		}
		
		@Override
		public void run() 
		{
			while (!mDone) 
			{
				boolean tellRendererSurfaceChanged;
				int w,h;
				synchronized (this) 
				{
					if(mEvent != null)
					{
						// The event runs on the render thread, while the monitor is held, at the
						// start of every iteration and before the wait check.
						mEvent.run();
					}
					// The loop re-checks the condition after each wakeup, because `notify` is also
					// sent for changes that may still leave the thread blocked.
					while (needToWait()) 
					{
						try 
						{
							wait();
						} 
						catch (InterruptedException e) 
						{}
					}

					if (mDone) 
					{
						return;
					}

					// The state is copied under the lock so that sizing and drawing run without
					// holding the monitor.
					tellRendererSurfaceChanged = mSizeChanged;
					w = mWidth;
					h = mHeight;
					mSizeChanged = false;
				}
				
				if(tellRendererSurfaceChanged) 
				{
					mRenderer.sizeChanged(w, h);
				}
				// Without a size there is nothing to draw, so the loop goes straight to the next
				// iteration without sleeping.
				if(w <= 0 || h <= 0)
				{
					continue;
				}
				
				long currentTime = SystemClock.uptimeMillis();
				frameSum++;
				frameRate++;
				// `frameRate` counts frames until more than 1000 ms have passed since `frameTime`;
				// that count, for example 30, then becomes `currentFrameRate` and the counter
				// restarts.
				if(currentTime - frameTime > 1000)
				{
					frameTime = currentTime;
					currentFrameRate = frameRate;
					frameRate = 0;
				}
				// `lockCanvas` can return null, in which case the frame is skipped, although the
				// counters above have already advanced.
				Canvas canvas = mSurfaceHolder.lockCanvas();
				if(canvas != null)
				{
					mRenderer.drawFrame(canvas, frameSum, currentFrameRate, sleepMs);
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
				// Now holds the frame's duration. For example, a 12 ms frame gives a 21 ms sleep
				// when PER_FRAME_TIME is 33.
				currentTime = SystemClock.uptimeMillis() - currentTime;
				if(currentTime < PER_FRAME_TIME)
				{
					sleepMs = PER_FRAME_TIME - currentTime;
				}
				SystemClock.sleep(sleepMs);
			}
		}
		
		private boolean needToWait() 
		{
			// Blocks on any pause, focus or surface condition, but never once `mDone` is set, so
			// an exit request always wakes the loop.
			return (mPaused || (!mHasFocus) || (mHasSurface == false) || mContextLost)
				&& (!mDone);
		}
		
		public void surfaceCreated() 
		{
			synchronized(this) 
			{
				mHasSurface = true;
				mContextLost = false;
				notify();
			}
		}
		
		public void surfaceDestroyed() 
		{
			synchronized(this) 
			{
				mHasSurface = false;
				notify();
			}
		}
		
		public void onPause() 
		{
			synchronized(this) 
			{
				// No notify is needed, because the running loop sees the flag at its next wait
				// check.
				mPaused = true;
			}
		}
		
		public void onResume() 
		{
			synchronized(this) 
			{
				mPaused = false;
				notify();
			}
		}
		
		public void onWindowFocusChanged(boolean hasFocus) 
		{
			synchronized(this) 
			{
				mHasFocus = true;
				if (mHasFocus)
				{
					notify();
				}
			}
		}
		
		public void onWindowResize(int w, int h) 
		{
			synchronized(this) 
			{
				mWidth = w;
				mHeight = h;
				// The size is picked up at the start of the loop's next iteration.
				mSizeChanged = true;
			}
		}
		
		public void requestExitAndWait() 
		{
			// don't call this from CanvasThread thread or it is a guaranteed deadlock!
			synchronized(this) 
			{
				mDone = true;
				notify();
			}
			try 
			{
				// Waits for `run` to return. If the wait is interrupted, the interrupt status is
				// restored for the caller.
				join();
			} 
			catch (InterruptedException ex) 
			{
				Thread.currentThread().interrupt();
			}
		}
		
		public void setEvent(Runnable r)
		{
			synchronized(this) 
			{
				mEvent = r;
			}
		}
		
		public void clearEvent() 
		{
			synchronized(this) 
			{
				mEvent = null;
			}
		}
		
		private boolean mDone = false;
		private boolean mPaused;
		private boolean mHasFocus;
		private boolean mHasSurface;
		private boolean mContextLost;
		private int     mWidth = 0;
		private int     mHeight = 0;
		private Renderer mRenderer;
		private SurfaceHolder mSurfaceHolder;
		private Runnable mEvent;
	}
}
