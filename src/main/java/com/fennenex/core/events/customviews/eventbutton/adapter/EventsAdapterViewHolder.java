/*
 * Binds one MacroEvent to a carousel card. It picks the event to show, sizes the card height from
 * the parent width and an aspect ratio, loads the image in colour or grayscale, shows the new
 * badge, and then either wires the click to the adapter callback or disables the card and shows
 * the level requirement. As a TimerViewHolder it can be asked to redraw its countdown text and
 * report whether the event has ended, using the event and locked state stored by the last bind.
 */
package com.fennenex.core.events.customviews.eventbutton.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.timerrecyclerview.TimerViewHolder;
import com.fennenex.core.events.customviews.eventbutton.model.EventButtonRatio;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.GrayscaleBitmapDisplayer;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

class EventsAdapterViewHolder extends RecyclerView.ViewHolder implements TimerViewHolder {
    private ConstraintLayout clContainer;
    private ImageView ivBackground;
    private ImageView ivNew;
    private AppCompatTextView tvDate;
    private AppCompatTextView tvName;
    /**
     * Both fields are set on every bind and read later by the timer calls redrawCountdown and
     * isTimeFinished.
     */
    private Event event;
    private boolean isLocked;

    EventsAdapterViewHolder(View rootView) {
        super(rootView);
        clContainer = rootView.findViewById(R.id.event_button_item_cl_container);
        ivBackground = rootView.findViewById(R.id.event_button_item_iv_background);
        tvDate = rootView.findViewById(R.id.event_button_item_tv_date);
        tvName = rootView.findViewById(R.id.event_button_item_tv_name);
        ivNew = rootView.findViewById(R.id.event_button_item_iv_new);
    }

    /**
     * isLocked must be stored before loadEventImage runs, because the choice of grayscale or
     * normal display reads it.
     */
    void fillDataInViews(EventsAdapter.Callback callback, MacroEvent macroEvent, boolean isLocked) {
        event = macroEvent.getEventToShow();
        this.isLocked = isLocked;

        setHeight(callback);

        ivBackground.setBackgroundColor(0xFFAAAAAA);
        tvName.setText(event.getName());
        loadEventImage();
        ivNew.setVisibility(event.isNewEvent() ? View.VISIBLE : View.GONE);

        if (isLocked) {
            loadLockedButton();
        } else {
            loadUnlockedButton(macroEvent, callback);
        }
    }

    private void loadUnlockedButton(MacroEvent macroEvent, EventsAdapter.Callback callback) {
        clContainer.setEnabled(true);
        // Holders are recycled, so the listener is replaced on every bind and always points at the
        // currently bound macro event.
        clContainer.setOnClickListener(v -> callback.onMacroEventButtonClick(macroEvent));

        setTimerText();
    }

    /**
     * Clears any listener left from an earlier unlocked bind of this recycled holder. The date
     * line is reused to show the configured minimum level.
     */
    private void loadLockedButton() {
        clContainer.setEnabled(false);
        clContainer.setOnClickListener(null);

        int requiredLevel = Config.configMacroEventsMinLevel;
        String lockedText = Lang.get("events", "event_locked_level", Functions.formatearNumero(requiredLevel));
        tvDate.setText(lockedText);
    }

    /**
     * Height is width divided by the ratio: for example a parent width of 1000 and a ratio of 2.5
     * give 400, and the int cast truncates any fraction. A parent width of 0 gives a zero height.
     */
    private void setHeight(EventsAdapter.Callback callback) {
        int parentWidth = callback.getParentWidth();
        float ratio = event.isNewEvent() ? EventButtonRatio.getNewEventRatio() : EventButtonRatio.getRegularEventRatio();
        int height = (int) (parentWidth / ratio);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clContainer.getLayoutParams();
        layoutParams.height = height;
        clContainer.setLayoutParams(layoutParams);
    }

    private void loadEventImage() {
        // New events use their own image, matching the taller ratio chosen in setHeight.
        String imageName = event.isNewEvent() ? event.getImageNew() : event.getImage();
        String imageUrl = Config.cdn.getFullName(imageName);

        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .displayer(isLocked ? new GrayscaleBitmapDisplayer() : new SimpleBitmapDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(imageUrl, ivBackground, imageOptions);
    }

    /**
     * Times are in epoch seconds. With status 0, a start date of 1000 and a current time of 400
     * give 600 seconds, which is formatted after the localized prefix. Status values not listed
     * leave the previous text unchanged.
     */
    private void setTimerText() {
        String date;

        switch (event.getStatus()) {
            case 0: // not started yet
                long currentTime = System.currentTimeMillis() / 1000L;
                long secondsToStart = event.getStartDate() - currentTime;
                String timeToStart = Functions.getFormattedTextFromSecs(secondsToStart);
                date = String.format("%s %s", Lang.get("liga", "se_juega_en"), timeToStart);
                tvDate.setText(date);
                break;
            case 1: // live
                date = Lang.get("liga", "live_now");
                tvDate.setText(date);
                break;
            case 2:
                tvDate.setText("");
                break;
        }
    }

    @Override
    public void redrawCountdown() {
        // Locked cards show the level requirement in the same text view, and a countdown would
        // overwrite it.
        if (isLocked) {
            return;
        }

        setTimerText();
    }

    @Override
    public boolean isTimeFinished() {
        // A holder with nothing bound counts as finished.
        if (event == null) {
            return true;
        }

        long currentTime = System.currentTimeMillis() / 1000L;
        // True once the current second reaches or passes the end date, for example end 500 and now
        // 500.
        return (event.getEndDate() - currentTime) <= 0;
    }
}
