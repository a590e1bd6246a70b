/*
 * Pre-downloads the images the game needs before the welcome screen, and reports progress to the
 * loading view as it goes. getImageList builds the list of CDN addresses, which is then passed to
 * the shared ImageDownloader together with a callback. Each time the callback fires, the shared
 * counter downloadedImages goes up and the progress bar is updated. When the count reaches the
 * list size, the bar is set to full and goToWelcome runs. The finished flag then makes any further
 * callbacks do nothing.
 */
package com.fennenex.core.initialload.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;

import java.util.ArrayList;
import java.util.List;

public class InitialLoadPresenterImpl extends CommonFragmentPresenterImpl implements InitialLoadPresenter {

    /**
     * Same object as the inherited view, cast once in initialize so the load-specific calls are
     * available.
     */
    private InitialLoadView initialLoadView;

    /**
     * Upper bounds used by the image loops: team shirt ids, store image indices, pack indices and
     * level icons.
     */
    final int MAXIDTEAM = 30;
    final int MAXTIENDAEQUIPACION = 10;
    final int MAXPACKS = 6;
    final int MAXEMPLOYEE = 6;
    final int MAXICONSLEVEL = 50;

    private final String LOG_TAG = "INITIALLOAD";

    /**
     * Counts progress callbacks across all download requests; finished makes completion happen
     * only once.
     */
    private int downloadedImages = 0;
    private boolean finished = false;

    @Override
    public void initialize() {
        // The inherited view must be set before initialize, otherwise this cast and every later
        // view call fail.
        initialLoadView = (InitialLoadView)view;
        initDownload();
    }

    private void initDownload(){
        // Runs when the counted callbacks reach the image total, moving the user on to the welcome
        // screen.
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                initialLoadView.goToWelcome();
            }
        };

        downloadImages(end);
    }

    private void downloadImages(final Runnable end) {

        final List<String> images = getImageList();
        final int totalImages = images.size();

        Runnable updateProgress = new Runnable() {
            @Override
            public void run() {
                // Uses the size of the list built once above, so the total cannot change while
                // downloads report back.
                updateProgress(totalImages, end);
            }
        };
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), images, updateProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), images, updateProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), images, updateProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), images, updateProgress);
        ImageDownloader.getInstance().downloadImages(initialLoadView.getContext(), images, updateProgress);
    }

    private void updateProgress(int totalImages, Runnable end) {
        // Callbacks arriving after completion are ignored, so goToWelcome is not called twice.
        if (finished) return;

        downloadedImages++;
        // Float division gives the fraction done, e.g. 30 of 120 gives 0.25; with an empty list,
        // 1f / 0 is Infinity, so the first callback completes.
        final float progress = downloadedImages * 1f / totalImages;
        if (progress < 1) {
            initialLoadView.updateProgress(progress);
        } else {
            // Clamped to exactly 1 because the count can exceed the total when extra callbacks
            // arrive.
            initialLoadView.updateProgress(1f);
            if (end != null) {
                end.run();
                finished = true;
            }
        }
    }

    private List<String> getImageList(){
        ArrayList<Jugador> plantilla = Usuario.getInstance().getPlantilla();

        List<String> images = new ArrayList<>();

        // plantilla
        ImageDownloader imageDownloader = ImageDownloader.getInstance();
        String url;
        for (int i = 0; i < plantilla.size(); i++) {
            Jugador player = plantilla.get(i);
            // One image per squad player, keyed by player id and always added, even if another
            // entry has the same address.
            url = "r_" + player.getId() + ".png";
            images.add(Config.cdn.getFullName(url));
            // Front and back shirt addresses are added only once, so players who share a shirt add
            // no duplicates.
            if (!images.contains(ImageDownloader.getInstance().getDownloaderShirt().getUrl(player))) {
                images.add(ImageDownloader.getInstance().getDownloaderShirt().getUrl(player));
            }
            if (!images.contains(ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player))) {
                images.add(ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player));
            }
        }

        int id_franquicia = Config.id_franquicia;
        // One background per section, each chosen by the current franchise id.
        images.add(imageDownloader.getDownloaderBg().getUrl(BackgroundDownloader.Section.Franchise, id_franquicia));
        images.add(imageDownloader.getDownloaderBg().getUrl(BackgroundDownloader.Section.Team, id_franquicia));
        images.add(imageDownloader.getDownloaderBg().getUrl(BackgroundDownloader.Section.Lineup, id_franquicia));
        images.add(imageDownloader.getDownloaderBg().getUrl(BackgroundDownloader.Section.ImprovePlayer, id_franquicia));
        images.add(imageDownloader.getDownloaderBg().getUrl(BackgroundDownloader.Section.City, id_franquicia));
        images.add(imageDownloader.getDownloaderBg().getUrl(BackgroundDownloader.Section.Game, id_franquicia));
        images.add(imageDownloader.getDownloaderPlayer().getUrl());
        images.add(EmployeeDownloader.getUrl(1, EmployeeDownloader.ImageType.Normal));
        images.add(EmployeeDownloader.getUrl(2, EmployeeDownloader.ImageType.Normal));
        images.add(EmployeeDownloader.getUrl(0, EmployeeDownloader.ImageType.Popup));
        images.add(EmployeeDownloader.getUrl(1, EmployeeDownloader.ImageType.Popup));
        images.add(EmployeeDownloader.getUrl(2, EmployeeDownloader.ImageType.Popup));
        images.add(EmployeeDownloader.getUrl(1, EmployeeDownloader.ImageType.Mini, 1));
        images.add(EmployeeDownloader.getUrl(1, EmployeeDownloader.ImageType.Mini, 2));
        images.add(EmployeeDownloader.getUrl(2, EmployeeDownloader.ImageType.Mini, 1));
        images.add(EmployeeDownloader.getUrl(2, EmployeeDownloader.ImageType.Mini, 2));

        // Equipaciones
        for (int i=1; i<=MAXIDTEAM; i++) {
            images.add(Config.cdn.getFullName("shirt_"+i+".png"));
        }

        // Niveles
        for (int i=1; i<=MAXICONSLEVEL; i++) {
            images.add(imageDownloader.getDownloaderLevel().getUrl(i));
        }

        // Megapacks
        images.add(Config.cdn.getFullName("boxshield_mega.png"));

        for(int k = 1; k <= MAXPACKS; k++){
            images.add(Config.cdn.getFullName("boxshield_pack" + k + ".png"));
        }

        // Tienda equipamiento
        for(int k = 1; k <= MAXTIENDAEQUIPACION; k++){
            images.add(Config.cdn.getFullName("directiva_equipamiento.imagen."+ k +".jpg"));
        }

        // Directiva general
        for(int k = 1; k <= MAXTIENDAEQUIPACION; k++){
            images.add(Config.cdn.getFullName("directiva_general.imagen."+ k +".jpg"));
        }

        // Tienda (default)
        images.add(Config.cdn.getFullName("img_tienda_default.jpg"));


        // Skin
        images.add(Config.cdn.getFullName("home_subheader_logo_" + (Config.id_franquicia < 10 ? "0" : "") + Config.id_franquicia + ".png"));

        return images;
    }
}
