package com.fennenex.core.dailybonus.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts DailyBonus/collect on the interactors' executor: the server credits today's bonus (and
 * the VIP daily rewards) and answers the updated user, which is applied before the callback hears
 * of success or of the error, on the main thread.
 */
public class GetDailyBonusImpl extends InteractorImpl implements GetDailyBonus {
    private GetDailyBonus.Callback callback;

    @Override
    public void execute(GetDailyBonus.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String response;
        try {
            response = Connect.getInstance().execute("DailyBonus/collect", new HashMap<>());
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        try {
            updateData(response);
            JSONObject json = new JSONObject(response);
            if (ErrorManager.getInstance().check(json)) notifyStatusServerError(json);
            else mainThread.post(() -> callback.onDailyBonusSuccess());
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
