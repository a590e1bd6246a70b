package com.fennenex.core.events.eventinscription.interactor;

import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

/**
 * An event restriction "position:max" allows at most max players of that position in the user's
 * lineup (the squad's players lined up); "3:0" allows none. The lineup respects the event when
 * no position goes over its max.
 */
public class CalculateRestrictionsImpl extends InteractorImpl implements CalculateRestrictions {
    private CalculateRestrictions.Callback callback;
    private Event event;

    @Override
    public void execute(Event event, CalculateRestrictions.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.event = event;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        SparseIntArray restrictions = event.getRestrictions();
        SparseIntArray linedUpByPosition = new SparseIntArray();
        for (Jugador jugador : Usuario.getInstance().getPlantilla())
            if (jugador.isConvocado())
                linedUpByPosition.put(jugador.getPosicion(), linedUpByPosition.get(jugador.getPosicion()) + 1);

        boolean respecting = true;
        for (int i = 0; i < restrictions.size(); i++)
            if (linedUpByPosition.get(restrictions.keyAt(i)) > restrictions.valueAt(i)) respecting = false;

        boolean isUserRespectingRestrictions = respecting;
        mainThread.post(() -> callback.onCalculateRestrictionsSuccess(isUserRespectingRestrictions));
    }
}
