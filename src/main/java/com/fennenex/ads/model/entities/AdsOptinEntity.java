package com.fennenex.ads.model.entities;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * The "video_rewards" block of the ads config as Gson reads it: one entry per opt-in section key
 * ("daily_bonus", "jobs"...), each kept as raw JSON until AdsOptinConfig builds the typed sections.
 */
public class AdsOptinEntity extends HashMap<String, JsonElement> {
}
