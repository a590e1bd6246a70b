package com.fennenex.data;

import android.content.res.Resources;

import java.util.IllegalFormatException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The game's texts: the server's "textos" block (section -> key -> text) and the app's own string
 * resources. A missing text reads as an empty string; extra arguments are formatted into the text.
 */
public class Lang {
    private static JSONObject textos = new JSONObject();
    private static Resources resources;

    public Lang(JSONObject textos, Resources resources) {
        Lang.textos = textos != null ? textos : new JSONObject();
        Lang.resources = resources;
    }

    public static String get(String section, String key, Object... args) {
        JSONObject sectionTexts = textos.optJSONObject(section);
        String text = sectionTexts != null ? sectionTexts.optString(key, "") : "";
        return format(text, args);
    }

    public static String get(int resId, Object... args) {
        return resources == null ? "" : format(resources.getString(resId), args);
    }

    private static String format(String text, Object... args) {
        if (args == null || args.length == 0) return text;
        try {
            return String.format(Locale.getDefault(), text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }
}
