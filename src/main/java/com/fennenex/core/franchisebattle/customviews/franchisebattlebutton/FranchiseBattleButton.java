/*
 * Inflates the button's layout into itself and hands the button to a presenter, which decides what
 * it shows. The presenter rebuilds the button when it is attached, and again when its window
 * becomes visible after being hidden; the hidden flag tracks this. While the button is shown, a
 * once-a-second Timer posts ticks to the UI thread for the presenter's countdown. The timer is
 * cancelled when the window is hidden, the view is detached or the widget is disabled.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonPresenter;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonPresenterImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.home.SummerLeagueHomeFragment;
import com.fennenex.data.Empleados;
import com.fennenex.error.ErrorHandler;
import com.fennenex.nfl.R;
import com.fennenex.presenter.HostedView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The franchise battle button on home, the passive view of FranchiseBattleButtonPresenterImpl.
 * Each time it is placed on home, or its window is shown again, the presenter rebuilds it from
 * the user's current data. Loading and errors go to the host activity.
 */
public class FranchiseBattleButton extends FrameLayout implements FranchiseBattleButtonView, HostedView {

    private final TextView tvTitle;
    private final ImageView ivStatus;
    private final TextView tvStatus;
    private final TextView tvTimer;
    private final FranchiseBattleButtonPresenter presenter;
    /**
     * Null whenever no countdown is running; only startTimer creates it.
     */
    private Timer timer;
    /**
     * Set only when the window stops being visible. The next VISIBLE change then rebuilds the
     * button, but the first show right after attach does not rebuild it a second time.
     */
    private boolean hidden;

    public FranchiseBattleButton(Context context) {
        this(context, null);
    }

    public FranchiseBattleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this FrameLayout the parent, so the findViewById calls below
        // search the view itself.
        LayoutInflater.from(context).inflate(R.layout.franchise_battle_button, this, true);
        tvTitle = findViewById(R.id.franchise_battle_button_tv_title);
        ivStatus = findViewById(R.id.franchise_battle_button_iv_status);
        tvStatus = findViewById(R.id.franchise_battle_button_tv_status);
        tvTimer = findViewById(R.id.franchise_battle_button_tv_timer);
        presenter = new FranchiseBattleButtonPresenterImpl();
        presenter.setView(this);
        setOnClickListener(v -> presenter.onFranchiseBattleButtonClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared so that a VISIBLE change arriving right after attach does not call the presenter
        // twice.
        hidden = false;
        presenter.onButtonUpdate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            hidden = true;
            stopTimer();
        } else if (hidden && isAttachedToWindow()) {
            hidden = false;
            presenter.onButtonUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so no new tick is posted to a view that has left the window.
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public CommonActivity host() {
        // Requires the view to be created with a CommonActivity as its context; any other context,
        // including a wrapped one, fails this cast.
        return (CommonActivity) getContext();
    }

    @Override
    public void disableWidget() {
        // The countdown stops when the widget is hidden, so ticks no longer reach the presenter.
        stopTimer();
        setVisibility(GONE);
    }

    @Override
    public void activeWidget() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void removeStatusIcon() {
        ivStatus.setImageDrawable(null);
        ivStatus.setVisibility(GONE);
    }

    @Override
    public void setStatusIcon(int drawableRes) {
        ivStatus.setImageResource(drawableRes);
        ivStatus.setVisibility(VISIBLE);
    }

    @Override
    public void setStatusText(String text) {
        tvStatus.setText(text);
    }

    @Override
    public void setStatusTimerText(String text) {
        tvTimer.setText(text);
    }

    @Override
    public void showStatusTimer() {
        tvTimer.setVisibility(VISIBLE);
    }

    @Override
    public void hideStatusTimer() {
        tvTimer.setVisibility(GONE);
    }

    @Override
    public void startTimer() {
        // A cancelled Timer cannot be scheduled again: each start makes a new one.
        stopTimer();
        timer = new Timer();
        // The first tick comes after one second, then one each second at a fixed rate, so ticks
        // missed during a delay run in a burst afterwards.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread; post moves each tick to the UI thread,
                // the only thread allowed to touch views.
                post(presenter::onTimerUpdate);
            }
        }, 1000, 1000);
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            // cancel stops further runs, but a tick already posted may still reach the presenter
            // once.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void launchSummerLeagueHome() {
        // Replaces the host's current fragment with the summer league home screen.
        host().cambiarDeFragment(new SummerLeagueHomeFragment());
    }

    @Override
    public void showInfoDialog(String title, String message) {
        ErrorHandler.loadOkConMensaje(title, message, host(), 2, Empleados.getFinanzasEmp().getNivel());
    }
}
