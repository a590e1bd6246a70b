/*
 * Shows a rating of zero to five by making the first N filled star images visible and removing the
 * rest. Each constructor inflates the layout and then binds the stars, in that order, because
 * findViewById only finds children once they have been inflated.
 */
package com.fennenex.core.events.eventinscription.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.nfl.R;

public class StarRateView extends ConstraintLayout {

    // Atributes

    private ImageView[] ivStars;

    // Constructores

    public StarRateView(Context context) {
        super(context);
        initializeView();
    }

    public StarRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public StarRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    // Inicialization

    private void bindViews() {
        // Array order follows star position, which setStars relies on when it counts from the
        // left.
        ivStars = new ImageView[5];
        ivStars[0] = findViewById(R.id.star_rate_1_filled);
        ivStars[1] = findViewById(R.id.star_rate_2_filled);
        ivStars[2] = findViewById(R.id.star_rate_3_filled);
        ivStars[3] = findViewById(R.id.star_rate_4_filled);
        ivStars[4] = findViewById(R.id.star_rate_5_filled);
    }

    private void initializeView() {
        inflateViews();
        bindViews();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.star_rate, this, true);
    }

    public void setStars(int starsCount){
        // Counts below 0 or above 5 are ignored, so the stars keep their previous state.
        if(starsCount < 0 || starsCount > ivStars.length) return;

        for(int i = 0; i < ivStars.length; i++){
            // Hidden stars are GONE and take no space: 3 shows stars 1 to 3 and removes 4 and 5,
            // and 0 removes all of them.
            int visibility = ((starsCount > 0 && i < starsCount) ? VISIBLE : GONE);
            ivStars[i].setVisibility(visibility);
        }
    }
}
