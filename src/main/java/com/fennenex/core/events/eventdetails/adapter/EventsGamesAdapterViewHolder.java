/*
 * Binds one event game into a grid cell. It draws a white border, loads the game image from the
 * CDN over a dark placeholder color, sets the power lineup bonus text and connects the cell button
 * to the adapter callback. The image height comes from the recycler view height, which it asks of
 * the callback, and from the item's position, so that the cells fill the list area in rows.
 */
package com.fennenex.core.events.eventdetails.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.EventGame;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class EventsGamesAdapterViewHolder extends RecyclerView.ViewHolder {

	private ImageView ivBackground;
	private View vBorder;
	private float marginSeparator;
	private AppCompatTextView tvPower;
	private View vButton;

	EventsGamesAdapterViewHolder(View itemView) {
		super(itemView);
		ivBackground = itemView.findViewById(R.id.event_game_item_iv_background);
		vBorder = itemView.findViewById(R.id.event_game_item_v_border);
		// Same dimension as the fragment's grid decoration, so the height formulas subtract
		// exactly the gaps between rows.
		marginSeparator = itemView.getResources().getDimension(R.dimen.events_margin_separator);
		tvPower = itemView.findViewById(R.id.event_game_item_iv_power);
		vButton = itemView.findViewById(R.id.event_game_item_v_button);
	}

	public void fillDataInViews(EventGame eventGame, int position, EventGamesAdapter.Callback callback){
		loadBorder();
		// Dark background shown until the CDN image finishes loading.
		ivBackground.setBackgroundColor(0xFF333333);
		String finalURL = Config.cdn.getFullName(eventGame.getImageName());
		ImageLoader.getInstance().displayImage(finalURL, ivBackground);
		loadItemLayout(position, callback);
		// Two decimals in the default locale; for example a power of 1.5 is shown as "+1.50 PL".
		tvPower.setText(String.format(Locale.getDefault(), "+%.2f PL", eventGame.getPowerLineUp()));
		vButton.setOnClickListener(v -> callback.onButtonEventGameClick(eventGame));
	}

	private void loadBorder(){
		float borderSize = itemView.getResources().getDimension(R.dimen._2dp);
		// mutate gives this view its own drawable state, so changing the stroke does not change
		// other views that share the same background.
		GradientDrawable gradientDrawable = (GradientDrawable) vBorder.getBackground().mutate();
		gradientDrawable.setStroke((int) borderSize, Color.WHITE);
	}

	private void loadItemLayout(int position, EventGamesAdapter.Callback callback){
		ConstraintLayout.LayoutParams backgroundLayoutParams = (ConstraintLayout.LayoutParams) ivBackground.getLayoutParams();
		float recyclerViewHeight = callback.getRecyclerViewHeight();
		backgroundLayoutParams.height = (int) obtainViewHeight(position, recyclerViewHeight);
		ivBackground.setLayoutParams(backgroundLayoutParams);
	}

	private float obtainViewHeight(int position, float recyclerViewHeight){
		float height;
		// The number of row slots depends on position. For example, with a height of 1000 and a
		// margin of 10, position 4 gets (1000 - 30) * 0.5 = 485 and position 3 gets (1000 - 40) /
		// 3, about 320.
		boolean twoRows = position <= 2;
		boolean threeRows = position == 4;
		boolean fourRows = position == 3 || position == 5 || position == 6;
		if (twoRows){
			height = recyclerViewHeight - (marginSeparator * 2);
		} else if (threeRows){
			height = (recyclerViewHeight - (marginSeparator * 3)) * .5f;
		} else if (fourRows){
			height = (recyclerViewHeight - (marginSeparator * 4)) * .33333333f;
		} else {
			height = (recyclerViewHeight - (marginSeparator * 5)) * .25f;
		}
		return height;
	}

}
