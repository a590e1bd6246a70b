/*
 * Video variant of a free-item row. It shows a video icon that matches the adapter type and a
 * blocked-video countdown badge whose visibility follows AdsCappingManager. The badge is hidden
 * while the capping manager allows a video for the matching VideoLocation and is shown otherwise.
 * For adapter types 1 to 3 the row's tap handler is replaced: each tap first refreshes the badge
 * and then runs the callback only if a video is allowed at that moment.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.nfl.R;

class VideoFreeItemViewHolder extends AdsFreeItemAdapterViewHolder {

    private TextView tvCountdown;
    private ImageView ivCountdown;

    VideoFreeItemViewHolder(View itemView) {
        super(itemView);
        ivCountdown = itemView.findViewById(R.id.free_items_item_iv_countdown);
        tvCountdown = itemView.findViewById(R.id.free_items_item_tv_countdown);
    }

    @Override
    protected void fillDataInViews(FreeItemEntity entity, ItemCallback command) {
        super.fillDataInViews(entity, command);
        // Set after the parent fill, so this video icon wins over anything the parent fill put
        // there.
        ivIcon.setImageResource(obtainVideoImageResId(command.getAdapterType()));
        ivCountdown.setImageResource(R.drawable.icon_video_blocked);
        // The badge is set once at bind time and set again on every tap, because the capping state
        // can change while the row stays on screen.
        setCountdownStatus(command.getAdapterType());

        // Adapter types: 1 = coins, 2 = cash, 3 = energy
        if (command.getAdapterType() == 1) {
            // Replaces the listener that the parent fill installed. The capping check runs again
            // at tap time instead of reusing the bind-time answer, and any other adapter type
            // keeps the parent's listener.
            itemView.setOnClickListener(view -> {
                setCountdownStatus(command.getAdapterType());
                if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_COINS)) {
                    command.execute(entity);
                }
            });
        } else if (command.getAdapterType() == 2) {
            itemView.setOnClickListener(view -> {
                setCountdownStatus(command.getAdapterType());
                if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_CASH)) {
                    command.execute(entity);
                }
            });
        } else if (command.getAdapterType() == 3) {
            itemView.setOnClickListener(view -> {
                setCountdownStatus(command.getAdapterType());
                if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_ENERGY)) {
                    command.execute(entity);
                }
            });
        }
    }

    private void setCountdownStatus(int type) {
        AdsCappingManager adsCappingManager = AdsCappingManager.getInstance();
        // Types outside 1 to 3 match no clause, so their badge is always shown.
        if ((type == 1 && adsCappingManager.hasToShowVideo(VideoLocation.FREE_COINS))
                || (type == 2 && adsCappingManager.hasToShowVideo(VideoLocation.FREE_CASH))
                || (type == 3 && adsCappingManager.hasToShowVideo(VideoLocation.FREE_ENERGY))) {
            setVisibilityCountdown(View.GONE);
        } else {
            setVisibilityCountdown(View.VISIBLE);
        }
    }

    private void setVisibilityCountdown(int visibility) {
        tvCountdown.setVisibility(visibility);
        ivCountdown.setVisibility(visibility);
    }

    private int obtainVideoImageResId(int type) {
        switch (type) {
            case 2:
                return R.drawable.icon_cash_video;
            case 3:
                return R.drawable.icon_energy_video;
            default:
                return R.drawable.icon_coins_video;
        }
    }

}
