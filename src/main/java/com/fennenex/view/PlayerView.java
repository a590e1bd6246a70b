/*
 * Draws a player as three full-size image layers stacked in add order: back shirt at the bottom,
 * face in the middle, shirt on top. load resets three completion flags and starts one cached
 * download per layer through ImageDownloader. Each download's end callback sets its flag and
 * notifies the listener for that layer. After every callback the view checks whether all three
 * flags are set and, if so, reports full completion. Image options for shirts and faces are
 * static, shared by every instance, and get size and fade settings written into them on each load.
 */
package com.fennenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.imagedownloader.managers.ImageDownloadManager;
import com.fennenex.listeners.PlayerLoadingListener;
import com.fennenex.nfl.R;

public class PlayerView extends RelativeLayout {
	private ImageView vShirt, vFace, vBackShirt;
	private PlayerLoadingListener playerLoadingListener;
	private int jid;
	private boolean shirtLoaded, faceLoaded, backShirtLoaded;
	/**
	 * Static and built lazily by the first init, so every PlayerView hands the downloader the same
	 * two option objects. Both shirt layers share imgOptionsShirt.
	 */
	private static ImageOptions imgOptionsShirt, imgOptionsFace;
	
	public PlayerView(Context context) {
		super(context);
		init(null);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	public void attachPlayerLoadingListener(PlayerLoadingListener playerLoadingListener){
		this.playerLoadingListener = playerLoadingListener;
	}

	/**
	 * Called by every constructor. A placeholderLayout attribute, if given, is inflated once per
	 * layer; otherwise plain FIT_CENTER ImageViews are created. -1 marks that no layout was
	 * supplied.
	 */
	public void init(AttributeSet attrs){
		int resPlaceholder = -1;
		if (!isInEditMode() && attrs != null){
			TypedArray arrAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.PlayerView);
			resPlaceholder = arrAttrs.getResourceId(R.styleable.PlayerView_placeholderLayout, -1);
			arrAttrs.recycle();
		}

		if (resPlaceholder != -1){
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The placeholder layout's root must be an ImageView or this cast throws.
			vBackShirt = (ImageView) inflater.inflate(resPlaceholder, null);
			vFace = (ImageView) inflater.inflate(resPlaceholder, null);
			vShirt = (ImageView) inflater.inflate(resPlaceholder, null);
		}else{
			vBackShirt = new ImageView(getContext());
			vFace = new ImageView(getContext());
			vShirt = new ImageView(getContext());

			vBackShirt.setScaleType(ImageView.ScaleType.FIT_CENTER);
			vFace.setScaleType(ImageView.ScaleType.FIT_CENTER);
			vShirt.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		vBackShirt.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		vFace.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		vShirt.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Preview only: the editor shows default face and shirt drawables because no downloads run
		// there.
		if (isInEditMode()){
			vFace.setImageResource(R.drawable.jugador_default);
			vShirt.setImageResource(R.drawable.shirt_0);
		}

		addView(vBackShirt);
		addView(vFace);
		addView(vShirt);
		invalidate();

		// Both option objects are created together, so checking the shirt one alone is enough to
		// know the face one exists.
		if (imgOptionsShirt == null){
			imgOptionsShirt = new ImageOptions();
			imgOptionsShirt.setTag(ImageDownloader.TAG_PLAYER);
			imgOptionsShirt.setResFail(R.drawable.shirt_0);
			imgOptionsShirt.setResPlaceholder(R.drawable.shirt_0);
			imgOptionsShirt.setFadeAnimated(false);

			imgOptionsFace = new ImageOptions();
			imgOptionsFace.setTag(ImageDownloader.TAG_PLAYER);
			imgOptionsFace.setResFail(R.drawable.jugador_default);
			imgOptionsFace.setResPlaceholder(R.drawable.jugador_default);
			imgOptionsFace.setFadeAnimated(false);
		}
	}
	
	/**
	 * Blanks all three layers with the transparent colour resource but leaves the loaded flags
	 * untouched.
	 */
	public void clear(){
		vShirt.setImageResource(R.color.transparente);
		vBackShirt.setImageResource(R.color.transparente);
		vFace.setImageResource(R.color.transparente);
	}
	
	public void load(int jid, String shirtSrc, String backShirtSrc){
		load(jid, shirtSrc, backShirtSrc, ImageQuality.NotSpecified, false);
	}

	public void load(int jid, String shirtSrc, String backShirtSrc, boolean fadeAnimated){
		load(jid, shirtSrc, backShirtSrc, ImageQuality.NotSpecified, fadeAnimated);
	}

	public void load(int jid, String shirtSrc, String backShirtSrc, ImageQuality imgQ){
		load(jid, shirtSrc, backShirtSrc, imgQ, false);
	}

	/**
	 * Flags are cleared before any download starts, so a download that ends at once, such as one
	 * served from cache, still counts toward the new total.
	 */
	public void load(int jid, String shirtSrc, String backShirtSrc, ImageQuality imgQ, boolean fadeAnimated){
		shirtLoaded = false;
		faceLoaded = false;
		backShirtLoaded = false;

		this.jid = jid;

		loadFace(jid, imgQ, fadeAnimated);
		loadShirt(shirtSrc, imgQ, fadeAnimated);
		loadBackShirt(backShirtSrc, imgQ, fadeAnimated);
	}

	private void loadBackShirt(String src, ImageQuality imgQ, boolean fadeAnimated){
		ImageDownloader.getInstance().setImageCache(src, vBackShirt, new ImageDownloadManager.ImageDownloadListener() {
			@Override
			public void onDownloadEnd() {
				backShirtLoaded = true;
				dispatchLoadingBackShirtComplete();
				dispatchLoadingTotallyCompleteIfPossible();
			}
		}, imgOptionsShirt.setSize(getQualitySize(imgQ)).setFadeAnimated(fadeAnimated));
	}


	private void loadShirt(String src, ImageQuality imgQ, boolean fadeAnimated){
		ImageDownloader.getInstance().setImageCache(src, vShirt, new ImageDownloadManager.ImageDownloadListener() {
			@Override
			public void onDownloadEnd() {
				shirtLoaded = true;
				dispatchLoadingShirtComplete();
				dispatchLoadingTotallyCompleteIfPossible();
			}
		}, imgOptionsShirt.setSize(getQualitySize(imgQ)).setFadeAnimated(fadeAnimated));
	}

	private void loadFace(int jid, ImageQuality imgQ, boolean fadeAnimated){
		// Face images are not passed in; the URL is built from the downloader's base URL and the
		// player id, e.g. jid 42 gives base + ".r_42.png".
		String urlFace = ImageDownloader.getInstance().getUrl(false) + ".r_"+jid+".png";
		ImageDownloader.getInstance().setImageCache(urlFace, vFace, new ImageDownloadManager.ImageDownloadListener() {
			@Override
			public void onDownloadEnd() {
				faceLoaded = true;
				dispatchLoadingFaceComplete();
				dispatchLoadingTotallyCompleteIfPossible();
			}
		}, imgOptionsFace.setSize(getQualitySize(imgQ)).setFadeAnimated(fadeAnimated));
	}

	/**
	 * Low and Mid map to square pixel sizes from dimension resources, truncated to int. Any other
	 * quality, including NotSpecified, returns null.
	 */
	private Point getQualitySize(ImageQuality imgQ){
		Point retVal = null;

		if (imgQ == ImageQuality.Low)
			retVal = new Point((int) getResources().getDimension(R.dimen.quality_player_low), (int) getResources().getDimension(R.dimen.quality_player_low));
		else if (imgQ == ImageQuality.Mid)
			retVal = new Point((int) getResources().getDimension(R.dimen.quality_player_mid), (int) getResources().getDimension(R.dimen.quality_player_mid));

		return retVal;
	}

	/**
	 * Filters affect only the face and front shirt; the back shirt layer is never filtered.
	 */
	public void setColorFilter(ColorMatrixColorFilter colorMatrixColorFilter){
		setFaceColorFilter(colorMatrixColorFilter);
		setShirtColorFilter(colorMatrixColorFilter);
	}

	public void setFaceColorFilter(ColorMatrixColorFilter colorMatrixColorFilter){
		vFace.setColorFilter(colorMatrixColorFilter);
	}

	public void setShirtColorFilter(ColorMatrixColorFilter colorMatrixColorFilter){
		vShirt.setColorFilter(colorMatrixColorFilter);
	}

	public void clearColorFilter(){
		clearFaceColorFilter();
		clearShirtColorFilter();
	}

	public void clearFaceColorFilter(){
		vFace.clearColorFilter();
	}

	public void clearShirtColorFilter(){
		vShirt.clearColorFilter();
	}

	/**
	 * Each per-layer dispatch checks its own flag again as well as whether a listener is attached,
	 * so with no listener callbacks are dropped silently.
	 */
	private void dispatchLoadingBackShirtComplete(){
		if (backShirtLoaded && playerLoadingListener != null)
			playerLoadingListener.loadingBackShirtComplete();

	}

	private void dispatchLoadingFaceComplete(){
		if (faceLoaded && playerLoadingListener != null)
			playerLoadingListener.loadingFaceComplete();
	}

	private void dispatchLoadingShirtComplete(){
		if (shirtLoaded && playerLoadingListener != null)
			playerLoadingListener.loadingShirtComplete();
	}

	/**
	 * Fires from whichever of the three download callbacks finishes last. For example, if the face
	 * ends first and the back shirt last, only the back shirt's callback passes this check.
	 */
	private void dispatchLoadingTotallyCompleteIfPossible(){
		if (backShirtLoaded && faceLoaded && shirtLoaded && playerLoadingListener != null)
			playerLoadingListener.loadingTotallyComplete();
	}

	/**
	 * Shirt URLs come from the downloader's shirt helpers for this player. The face URL is built
	 * from the id inside load, using default quality and no fade.
	 */
	public void drawPlayer (Jugador jugador){
		load(jugador.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
	}
}
