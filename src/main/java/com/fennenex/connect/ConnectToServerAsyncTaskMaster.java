package com.fennenex.connect;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a Connect_Holder's request off the main thread. Subclasses read the reply in
 * onPostExecute and then call super, which runs the holder's onSuccess when a reply came and its
 * onError when the request or the reply's JSON failed.
 */
public class ConnectToServerAsyncTaskMaster extends AsyncTask<Connect_Holder, Void, Response_Holder> {
    protected Connect_Holder holder;

    @Override
    protected Response_Holder doInBackground(Connect_Holder... holders) {
        holder = holders[0];
        try {
            return new Response_Holder(new JSONObject(Connect.getInstance().execute(holder.getUrl(), holder.getParams())));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new Response_Holder(null);
        }
    }

    @Override
    protected void onPostExecute(Response_Holder holder) {
        Runnable next = holder.getResponse() != null ? this.holder.getOnSuccess() : this.holder.getOnError();
        if (next != null) next.run();
    }
}
