package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * A gift (or a cost) of one kind; the subclass holds its amount or cost. In JSON it is an object
 * with a numeric "type" (see GiftBonusType) that Deserializer maps to the subclass.
 */
public abstract class GiftBonus implements Serializable {
    private static final long serialVersionUID = -4313651470125208409L;

    public abstract GiftBonusType getType();

    /**
     * Register with GsonBuilder.registerTypeAdapter(GiftBonus.class, new GiftBonus.Deserializer()).
     * Gifts of an unknown type come out null.
     */
    public static class Deserializer implements JsonDeserializer<GiftBonus> {
        @Override
        public GiftBonus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            JsonElement type = object.get("type");
            GiftBonusType giftBonusType = type == null ? null : GiftBonusType.fromCode(type.getAsInt());
            if (giftBonusType == null) return null;
            return context.deserialize(object, giftBonusType.getGiftBonusClass());
        }
    }
}
