package com.fennenex.imagedownloader;

import android.content.Context;
import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.DecoratorDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.imagedownloader.downloaders.HeaderShieldDownloader;
import com.fennenex.imagedownloader.downloaders.HomeLeagueLogoDownloader;
import com.fennenex.imagedownloader.downloaders.LevelBadgeDownloader;
import com.fennenex.imagedownloader.downloaders.PlayerDownloader;
import com.fennenex.imagedownloader.downloaders.RivalsSearchIconDownloader;
import com.fennenex.imagedownloader.downloaders.RivalsShieldDownloader;
import com.fennenex.imagedownloader.downloaders.ShieldDownloader;
import com.fennenex.imagedownloader.downloaders.ShirtDownloader;
import com.fennenex.imagedownloader.downloaders.SubheaderShieldDownloader;
import com.fennenex.imagedownloader.downloaders.SummerBannerDownloader;
import com.fennenex.imagedownloader.downloaders.SummerHeaderDownloader;
import com.fennenex.imagedownloader.downloaders.SummerSubheaderDownloader;
import com.fennenex.imagedownloader.managers.ImageDownloadManager;
import com.fennenex.imagedownloader.managers.ImageDownloadManagerUILImpl;

import java.util.List;

/**
 * Singleton facade. It holds one instance of each downloader and passes all loading to an
 * ImageDownloadManager.
 */
public class ImageDownloader {

	final static String LOG_TAG = ImageDownloader.class.getSimpleName();


	/**
	 * Not final, so any class can reassign it.
	 */
	public static String TAG_PLAYER = "player";

	private ImageDownloadManager mImgDownMgr;
	private BackgroundDownloader mDownBg;
	private PlayerDownloader mDownPlayer;
	private EmployeeDownloader mDownEmp;
	private LevelBadgeDownloader mDownLevel;
	private ShirtDownloader.Front mDownShirt;
	private ShirtDownloader.Back mDownBackShirt;
	private ShieldDownloader mDownShield;
	private DecoratorDownloader mDownDecorator;
	private HomeLeagueLogoDownloader mDownHomeLeagueLogo;
	private RivalsShieldDownloader mDownRivalsShield;
	private SubheaderShieldDownloader mDownSubheaderShield;
	private RivalsSearchIconDownloader mDownRivalsSearchIcon;
	private HeaderShieldDownloader mDownHeaderShield;
	private SummerHeaderDownloader mDownSummerHeader;
	private SummerSubheaderDownloader mDownSummerSubheader;
	private SummerBannerDownloader mDownSummerBanner;

	/**
	 * Created lazily by getInstance, which takes no lock.
	 */
	private static ImageDownloader instance = null;

	/**
	 * One shared instance serves every overload without options, so changing it changes all
	 * default loads.
	 */
	private ImageOptions mImgDefaultOptions;

	/**
	 * Every downloader is built eagerly here. The manager only receives a Context later, through
	 * initialize.
	 */
	private ImageDownloader() {
		super();
		mImgDownMgr = new ImageDownloadManagerUILImpl();
		mDownBg = new BackgroundDownloader();
		mDownEmp = new EmployeeDownloader();
		mDownPlayer = new PlayerDownloader();
		mDownLevel = new LevelBadgeDownloader();
		mDownShirt = new ShirtDownloader.Front();
		mDownBackShirt = new ShirtDownloader.Back();
		mDownShield = new ShieldDownloader();
		mDownDecorator = new DecoratorDownloader();
		mDownHomeLeagueLogo = new HomeLeagueLogoDownloader();
		mDownRivalsSearchIcon = new RivalsSearchIconDownloader();
		mDownRivalsShield = new RivalsShieldDownloader();
		mDownHeaderShield = new HeaderShieldDownloader();
		mDownSubheaderShield = new SubheaderShieldDownloader();
		mDownSummerHeader = new SummerHeaderDownloader();
		mDownSummerSubheader = new SummerSubheaderDownloader();
		mDownSummerBanner = new SummerBannerDownloader();
		// set default ImagesOptions
		mImgDefaultOptions = new ImageOptions();
	}

	/**
	 * ImageDownloader singleton getter.
	 *
	 * @return ImageDownloader
	 */
	public static ImageDownloader getInstance() {
		if (instance == null)
			instance = new ImageDownloader();
		return instance;
	}

	/**
	 * Downloads and puts given url into given ImageView. It will use default ImageOptions.
	 *
	 * @param urlImage URL to download from
	 * @param imageView Destination to put downloaded image
	 */
	public void setImageCache(String urlImage, ImageView imageView) {
		// Passes a null listener.
		loadImage(imageView, urlImage, null, mImgDefaultOptions);
	}

	/**
	 * Downloads and puts given url into given ImageView. It will use given ImageOptions.
	 *
	 * @param urlImage URL to download from
	 * @param imageView Destination to put downloaded image
	 * @param imgOpts ImageOptions to execute
	 */
	public void setImageCache(String urlImage, ImageView imageView, ImageOptions imgOpts) {
		loadImage(imageView, urlImage, null, imgOpts);
	}

	/**
	 * Puts given resource into given ImageView.
	 *
	 * @param id Identifier of resource
	 * @param imageView Destination to put the image
	 */
	public void setImageCache(int id, ImageView imageView) {
		// Resource ids go to loadResource, not through a URL.
		loadResource(imageView, id);
	}

	/**
	 * Downloads and puts given url into given ImageView. It will use given ImageDownloadManager.ImageDownloadListener
	 * and default ImageOptions.
	 *
	 * @param urlImage URL to download from
	 * @param imageView Destination to put downloaded image
	 * @param imageListener ImageDownloadManager.ImageDownloadListener listener
	 */
	public void setImageCache(String urlImage, ImageView imageView, ImageDownloadManager.ImageDownloadListener imageListener) {
		loadImage(imageView, urlImage, imageListener, mImgDefaultOptions);
	}

	/**
	 * Downloads and puts given url into given ImageView. It will use given ImageDownloadManager.ImageDownloadListener
	 * and given ImageOptions.
	 *
	 * @param urlImage URL to download from
	 * @param imageView Destination to put downloaded image
	 * @param imageListener ImageDownloadManager.ImageDownloadListener listener
	 * @param imgOpts ImageOptions to execute
	 */
	public void setImageCache(String urlImage, ImageView imageView, ImageDownloadManager.ImageDownloadListener imageListener, ImageOptions imgOpts) {
		loadImage(imageView, urlImage, imageListener, imgOpts);
	}

	private void loadImage(ImageView imageView, String urlImage, ImageDownloadManager.ImageDownloadListener imageListener, ImageOptions imgOpts) {
		mImgDownMgr.loadImage(imageView, urlImage, imageListener, imgOpts);
	}

	private void loadResource(ImageView imageView, int id) {
		mImgDownMgr.loadResource(imageView, id);
	}


	/**
	 * Downloads given list of images. When they are downloaded, a runnable
	 * will be executed as onFinished event.
	 *
	 * @param imageUrls List of image urls to download
	 * @param runnable Runnable to execute on finish
	 */
	public void downloadImages(Context context, List<String> imageUrls, Runnable runnable){
		// When the runnable fires is left to the manager implementation.
		mImgDownMgr.downloadImages(context, imageUrls, runnable);
	}

	/**
	 * Gets current image loading url
	 *
	 * @return CDN base url followed by the image prefix
	 */
	public String getUrl() {
		// Same as getUrl(false): no subprefix.
		return getUrl(false);
	}

	/**
	 * Gets current image loading url
	 *
	 * @param withSubprefix If true, the image subprefix is appended
	 * @return CDN base url followed by the image prefix
	 */
	public String getUrl(boolean withSubprefix) {
		// Reads Config.img_prefix on every call, so later Config changes apply to the next URL
		// built.
		return getUrl(Config.img_prefix, withSubprefix);
	}

	/**
	 * Gets BackgroundDownloader instance
	 *
	 * @return BackgroundDownloader instance
	 */
	public BackgroundDownloader getDownloaderBg() {
		return mDownBg;
	}
	
	public EmployeeDownloader getDownloaderEmployee() {
		return mDownEmp;
	}

	/**
	 * Gets PlayerDownloader instance
	 *
	 * @return PlayerDownloader instance
	 */
	public PlayerDownloader getDownloaderPlayer() {
		return mDownPlayer;
	}

	/**
	 * Gets LevelBadgeDownloader instance
	 *
	 * @return LevelBadgeDownloader instance
	 */
	public LevelBadgeDownloader getDownloaderLevel() {
		return mDownLevel;
	}

	/**
	 * Gets Shield instance
	 *
	 * @return ShieldDownloader instance
	 */
	public ShieldDownloader getDownloaderShield(){
		return mDownShield;
	}

	/**
	 * Gets DecoratorDownloader instance
	 *
	 * @return DecoratorDownloader instance
	 */
	public DecoratorDownloader getDownloaderDecorator(){
		return mDownDecorator;
	}

	public HomeLeagueLogoDownloader getHomeLeagueLogoDownloader(){
		return mDownHomeLeagueLogo;
	}

	/**
	 * Gets RivalsShieldDownloader instance
	 *
	 * @return RivalsShieldDownloader instance
	 */
	public RivalsShieldDownloader getDownloaderRivalsShield(){
		return mDownRivalsShield;
	}
	
	/**
	 * Gets SubheaderShieldDownloader instance
	 *
	 * @return SubheaderShieldDownloader instance
	 */
	public SubheaderShieldDownloader getDownloaderSubheaderShield(){
		return mDownSubheaderShield;
	}
	
	/**
	 * Gets HeaderShieldDownloader instance
	 *
	 * @return HeaderShieldDownloader instance
	 */
	public HeaderShieldDownloader getDownloaderHeaderShield(){
		return mDownHeaderShield;
	}

	/**
	 * Gets RivalsSearchIconDownloader instance
	 *
	 * @return RivalsSearchIconDownloader instance
	 */
	public RivalsSearchIconDownloader getDownloaderRivalsSearchIcon(){
		return mDownRivalsSearchIcon;
	}

	/**
	 * Gets Shirt instance
	 *
	 * @return ShirtDownloader instance
	 */
	public ShirtDownloader getDownloaderShirt() {
		return mDownShirt;
	}

	/**
	 * Gets BackShirt instance
	 *
	 * @return ShirtDownloader.Back instance
	 */
	public ShirtDownloader.Back getDownloaderBackShirt() {
		return mDownBackShirt;
	}
	
	/**
	 * Gets SummerHeaderDownloader instance
	 *
	 * @return SummerHeaderDownloader instance
	 */
	public SummerHeaderDownloader getDownloaderSummerHeader() {
		return mDownSummerHeader;
	}
	
	/**
	 * Gets SummerSubheaderDownloader instance
	 *
	 * @return SummerSubheaderDownloader instance
	 */
	public SummerSubheaderDownloader getDownloaderSummerSubheader() {
		return mDownSummerSubheader;
	}
	
	/**
	 * Gets SummerBannerDownloader instance
	 *
	 * @return SummerBannerDownloader instance
	 */
	public SummerBannerDownloader getDownloaderSummerBanner() {
		return mDownSummerBanner;
	}

	/**
	 * Gets the CDN base url followed by given prefix
	 *
	 * @param prefix Prefix to append after the CDN base url
	 * @param withSubprefix If true, the image subprefix is appended
	 * @return CDN base url + prefix (+ subprefix)
	 */
    public String getUrl(String prefix, boolean withSubprefix){
		// Plain concatenation with no separators added, so the values must carry their own
		// slashes. For example, base + "img/" + "hd/" gives base + "img/hd/", and passing false
		// drops "hd/".
		return Config.config_cdn_base_url + prefix + (withSubprefix ? Config.img_subprefix : "");
    }

	/**
	 * Exposes the manager itself, so callers can load without these wrappers.
	 */
	public ImageDownloadManager getImageDownloaderManager() {
		return mImgDownMgr;
	}


	/**
	 * Must receive a Context before the manager is used for loading.
	 */
	public void initialize(Context ctx) {
		mImgDownMgr.initialize(ctx);
	}


}
