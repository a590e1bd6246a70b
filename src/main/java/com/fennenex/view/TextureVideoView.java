package com.fennenex.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video with MediaPlayer on a TextureView, so it can be animated like any view.
 * setDataSource prepares the player at once; play starts it as soon as it is prepared. The
 * picture is attached whenever the texture becomes available. The listener hears when the video
 * is prepared and when it ends.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	public enum ScaleType {
		CENTER_CROP
	}

	public interface MediaPlayerListener {
		void onVideoPrepared();

		void onVideoEnd();
	}

	private MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private ScaleType mScaleType = ScaleType.CENTER_CROP;
	private MediaPlayerListener mListener;
	private float mVideoWidth, mVideoHeight;
	private boolean mIsVideoPrepared, mIsPlayCalled;

	public TextureVideoView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setSurfaceTextureListener(this);
	}

	public void setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
		updateTextureViewSize();
	}

	public void setListener(MediaPlayerListener listener) {
		mListener = listener;
	}

	/**
	 * Throws when the source cannot be opened, so the caller can go on without the video.
	 */
	public void setDataSource(Context context, Uri uri) throws IOException {
		release();
		mIsVideoPrepared = false;
		mMediaPlayer = new MediaPlayer();
		if (mSurface != null)
			mMediaPlayer.setSurface(mSurface);
		mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
			mVideoWidth = width;
			mVideoHeight = height;
			updateTextureViewSize();
		});
		mMediaPlayer.setOnPreparedListener(mp -> {
			mIsVideoPrepared = true;
			if (mListener != null)
				mListener.onVideoPrepared();
			if (mIsPlayCalled)
				mp.start();
		});
		mMediaPlayer.setOnCompletionListener(mp -> {
			if (mListener != null)
				mListener.onVideoEnd();
		});
		mMediaPlayer.setDataSource(context, uri);
		mMediaPlayer.prepareAsync();
	}

	public void play() {
		if (mMediaPlayer == null)
			return;
		mIsPlayCalled = true;
		if (mIsVideoPrepared && !mMediaPlayer.isPlaying())
			mMediaPlayer.start();
	}

	/**
	 * Scales the picture to fill the view, cropping what overflows and keeping it centred.
	 */
	private void updateTextureViewSize() {
		float viewWidth = getWidth(), viewHeight = getHeight();
		if (mScaleType != ScaleType.CENTER_CROP || viewWidth == 0 || viewHeight == 0 || mVideoWidth == 0 || mVideoHeight == 0)
			return;
		float scale = Math.max(viewWidth / mVideoWidth, viewHeight / mVideoHeight);
		Matrix matrix = new Matrix();
		// The texture is first stretched to the view; this undoes the stretch and applies scale.
		matrix.setScale(scale * mVideoWidth / viewWidth, scale * mVideoHeight / viewHeight, viewWidth / 2, viewHeight / 2);
		setTransform(matrix);
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsPlayCalled = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateTextureViewSize();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mSurface = new Surface(surfaceTexture);
		if (mMediaPlayer != null)
			mMediaPlayer.setSurface(mSurface);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		updateTextureViewSize();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mMediaPlayer != null)
			mMediaPlayer.setSurface(null);
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
