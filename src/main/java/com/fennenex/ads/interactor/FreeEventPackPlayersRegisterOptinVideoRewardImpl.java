/*
 * Registers a watched event-pack video. Unlike the other reward classes here, the request body
 * holds only a hash, built from the pack id, the user id and the current time.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;

import java.util.HashMap;
import java.util.Map;

public class FreeEventPackPlayersRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl
		implements FreeEventPackPlayersRegisterOptinVideoReward {

  private int loansPackId;

  @Override
  public void execute(int loansPackId, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback)
  {
    // Stored before delegating so obtainPost hashes this call's pack id.
    this.loansPackId = loansPackId;

    super.execute(metricAdInfo, callback);
  }

  @Override
  protected Map<String, String> obtainPost() {
    // Counts whole seconds since the Unix epoch, so two calls within the same second give the same
    // control string.
    final long unixTimestamp = System.currentTimeMillis() / 1000L;

    // For pack 5 and user 42 this is "5_42_" followed by the seconds value.
    String controlString = String.format(
            "%s_%s_%s",
            loansPackId,
            Usuario.getInstance().getUserId(),
            unixTimestamp);
    String hash = Functions.encriptar_chorizo(controlString, Config.config_private_key_chorizo);

    // metricAdInfo is not copied here; the hash is the only parameter.
    Map<String, String> params = new HashMap<>();
    params.put("hash", hash);

    return params;
  }

  @Override
  protected String obtainUrl() {
    return "Advertisements/registerEventPackPlayersVideoWatched";
  }
}
