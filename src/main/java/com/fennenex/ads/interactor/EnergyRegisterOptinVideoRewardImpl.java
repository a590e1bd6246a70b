/*
 * Registers a watched energy reward video. The request carries every ad metric field plus a hash
 * tied to both the user and the current day.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnergyRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl
		implements EnergyRegisterOptinVideoReward {

  @Override
  protected Map<String, String> obtainPost()
  {
    Map<String, String> params = new HashMap<>();

    Type type = new TypeToken<HashMap<String, String>>(){}.getType();
    Map<String, String> data = gson.fromJson(metricAdInfo.toString(), type);

    for (Map.Entry<String, String> entry : data.entrySet())
    {
      params.put(entry.getKey(), entry.getValue());
    }

	  // Locale.US keeps digits and separators the same whatever the device locale; the day is
	  // taken from the device clock in its default time zone, so the hash changes at local
	  // midnight.
	  SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    String date = simpleTimeFormat.format(new Date());

    // Produces the user id, an underscore, then year, month and day separated by slashes.
    String controlString = String.format("%s_%s", Usuario.getInstance().getUserId(), date);

    String hash = Functions.encriptar_chorizo(controlString, Config.config_private_key_chorizo);

    params.put("hash", hash);

    return params;
  }

  @Override
  protected String obtainUrl() {
    return "Advertisements/registerEnergyRewardVideoWatched";
  }
}
