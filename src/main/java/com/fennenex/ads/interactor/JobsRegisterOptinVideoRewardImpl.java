/*
 * Registers a watched job reward video. execute records the job type and then delegates to the
 * base class. obtainPost sends every ad metric field plus a hash over the job type and the user
 * id.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JobsRegisterOptinVideoRewardImpl extends RegisterOptinVideoRewardImpl
		implements JobsRegisterOptinVideoReward {

  /**
   * Holds the job type from the latest execute call and is read by obtainPost.
   */
  private int jobType;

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

    // Job type comes first here, the reverse of the draft class; job type 2 and user 42 give
    // "2_42".
    String controlString = String.format("%s_%s", jobType, Usuario.getInstance().getUserId());

    String hash = Functions.encriptar_chorizo(controlString, Config.config_private_key_chorizo);

    // Put after the metric entries, so it overrides any "hash" key they contain.
    params.put("hash", hash);

    return params;
  }

  @Override
  protected String obtainUrl() {
    return "Advertisements/registerJobRewardVideoWatched";
  }

  @Override
  public void execute(int jobType, MetricAdInfo metricAdInfo, RegisterOptinVideoReward.Callback callback)
  {
    // Assigned before delegating so the hash uses this call's job type.
    this.jobType = jobType;

    super.execute(metricAdInfo, callback);
  }
}
