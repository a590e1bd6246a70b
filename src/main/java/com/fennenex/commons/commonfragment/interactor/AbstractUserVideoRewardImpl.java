/*
 * Sends a signed reward request for a watched video to the endpoint of the given VideoLocation and
 * passes the parsed reply to a callback. execute stores its inputs in fields and hands the object
 * to threadExecutor. run then builds the POST parameters, calls Connect, and reports a connection
 * error, a server error or a success posted to mainThread. Subclasses choose the reply type
 * through the generic argument and may add POST parameters.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUserVideoRewardImpl<T> extends InteractorImpl implements UserVideoReward<T>
{
	private String securityToken;
	private Callback<T> callback;
	private int amount;
	private Class<T> entityBeanType;
	private MetricAdInfo metricAdInfo;
	private VideoLocation videoLocation;

	@SuppressWarnings("unchecked")
	public AbstractUserVideoRewardImpl()
	{
		// Resolves T from the subclass declaration, so a subclass declared as extending
		// AbstractUserVideoRewardImpl<Foo> yields Foo.class. The subclass must give the type
		// argument directly, or the cast to ParameterizedType fails.
		this.entityBeanType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Override
	public void execute(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo, Callback<T> callback) {
		// Both the inherited field and this one are set, so the inherited notify methods and
		// notifyOnUserVideoRewarded reach the same callback.
		super.callback = callback; this.callback = callback;
		this.amount = amount;
		this.securityToken = securityToken;
		this.metricAdInfo = metricAdInfo;
		this.videoLocation = videoLocation;
		threadExecutor.run(this);
	}

	@Override
	public void run()
	{
		// Seconds, not milliseconds: with amount 50 and timestamp 1000, the value is "50_1000".
		long timestamp = System.currentTimeMillis() / 1000;
		String valueToCrypt = String.format("%s_%s", amount, timestamp);
		String chorizo = Functions.encriptar_chorizo(valueToCrypt,Config.config_private_key_chorizo);
		// Joins the hash and the token as hash#token; only the SHA-1 of this string is sent.
		String signature = String.format("%s#%s", chorizo, securityToken);

		Map<String, String> postParams = new HashMap<>();
		postParams.put("hash", chorizo);
		postParams.put("signature", Functions.sha1Hash(signature));
		postParams.put("provider", "appodeal");
		//Agregamos campos extra si los hay
		addExtraParamsToPost(postParams);
		//Transformamos los datos de la estampa a String map para añadirlos al post
		Type type = new TypeToken<HashMap<String, String>>(){}.getType();
		// Requires metricAdInfo.toString() to be a flat JSON object. Its keys are added last, so
		// they replace any same-named keys already set.
		Map<String, String> metricParams = gson.fromJson(metricAdInfo.toString(), type);
		for (Map.Entry<String, String> entry : metricParams.entrySet()) {
			postParams.put(entry.getKey(), entry.getValue());
		}

		String response;
		// On IOException the run ends after reporting a connection error, so no reply is parsed.
		try {response = Connect.getInstance().execute(videoLocation.getVideoRewardData().getEndpoint(), postParams);}
		catch (IOException e){ notifyOnConnectionError(e.getMessage()); return; }

		try
		{
			// Gets the raw reply before the status check runs.
			updateData(response);

			JSONObject jsonResponse = new JSONObject(response);
			if(ErrorManager.getInstance().check(jsonResponse)) notifyStatusServerError(jsonResponse);
			else
			{
				Type entityBeanType = TypeToken.get(this.entityBeanType).getType();
				// The success payload is the object at Advertisements.datos, deserialized as T.
				Data jsonData = Data.getInstance(jsonResponse)
					.getJSONObject("Advertisements")
					.getJSONObject("datos");

				String json = jsonData.toJSONObject().toString();
				T data = gson.fromJson(json, entityBeanType);
				notifyOnUserVideoRewarded(data);
			}
		} catch (JSONException e){
			// Unparsable replies go through the same connection-error path as network failures.
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}

	/***** CALLBACKS *****/
	private void notifyOnUserVideoRewarded(T data)
	{
		// The callback runs on mainThread and also receives the videoLocation and amount given to
		// execute.
		mainThread.post(() -> callback.onUserVideoRewarded(videoLocation, data, amount));
	}

	/***** EXTRA ******/
	protected void addExtraParamsToPost(Map<String, String> postParams){

	}
}
