/*
 * Stand-in for the game server: the InAPPPurchases area, where the app records a store purchase in
 * two steps. insertTemp keeps a temporary row of the purchase and answers its referencia; after
 * the app consumes it in the store, insertPago records the payment once and credits the product
 * of the world's catalogue (inapp.productos) to the account. The data is chorizo-encoded:
 * "purchase JSON#ticket#signature" from Google Play, "purchase JSON#ticket#sku" from Amazon
 * (amazon_store=1); the ticket must be the account's session ticket.
 */
package com.fennenex.stubs.gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class InAppPurchasesEndpoints {

    static void addTo(Map<String, GameServer.Endpoint> endpoints) {
        endpoints.put("InAPPPurchases/insertTemp", InAppPurchasesEndpoints::insertTemp);
        endpoints.put("InAPPPurchases/insertPago", InAppPurchasesEndpoints::insertPago);
    }

    /** The purchase JSON of the request's data, once its ticket is checked; null when the ticket is wrong. */
    private static JsonObject purchase(Map<String, String> p, World w) {
        String data = w.unchorizo(p.get("data"));
        int last = data.lastIndexOf('#'), ticket = data.lastIndexOf('#', last - 1);
        if (ticket < 0 || !data.substring(ticket + 1, last).equals(w.user().get("ticket").getAsString()))
            return null;
        return JsonParser.parseString(data.substring(0, ticket)).getAsJsonObject();
    }

    private static String store(Map<String, String> p) {
        return "1".equals(p.get("amazon_store")) ? "amazon" : "google";
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get(key).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    static JsonObject insertTemp(Map<String, String> p, World w) {
        JsonObject purchase = purchase(p, w), inapp = w.obj("inapp");
        if (!w.registered() || purchase == null)
            return GameServer.error("invalid session ticket");
        String orderId = purchase.get("orderId").getAsString();
        // The same order sent again (a rescued purchase) keeps its first row.
        JsonObject temp = find(inapp.getAsJsonArray("temp"), "orderId", orderId);
        if (temp == null) {
            int referencia = inapp.get("next_referencia").getAsInt();
            inapp.addProperty("next_referencia", referencia + 1);
            temp = new JsonObject();
            temp.addProperty("referencia", String.valueOf(referencia));
            temp.addProperty("orderId", orderId);
            temp.add("productId", purchase.get("productId"));
            temp.addProperty("store", store(p));
            temp.add("id_usuario", w.user().get("id_usuario"));
            inapp.getAsJsonArray("temp").add(temp);
        }
        JsonObject reply = GameServer.status(0, null), result = new JsonObject();
        result.add("referencia", temp.get("referencia"));
        reply.add("InAPPPurchases", result);
        return reply;
    }

    /**
     * Records the payment of an order that has its temporary row and credits the product's coins
     * (escudos) and cash (presupuesto); an order already recorded is answered again without a
     * second credit. first_buy is 1 for the account's first payment.
     */
    static JsonObject insertPago(Map<String, String> p, World w) {
        JsonObject purchase = purchase(p, w), inapp = w.obj("inapp");
        if (!w.registered() || purchase == null)
            return GameServer.error("invalid session ticket");
        String orderId = purchase.get("orderId").getAsString();
        JsonObject temp = find(inapp.getAsJsonArray("temp"), "orderId", orderId);
        if (temp == null)
            return GameServer.error("no insertTemp for order " + orderId);
        if (purchase.has("referencia") && !purchase.get("referencia").getAsString().equals(temp.get("referencia").getAsString()))
            return GameServer.error("referencia does not match order " + orderId);
        JsonObject product = find(inapp.getAsJsonArray("productos"), "product_id", purchase.get("productId").getAsString());
        if (product == null)
            return GameServer.error("unknown product " + purchase.get("productId"));

        JsonArray pagos = inapp.getAsJsonArray("pagos");
        JsonObject pago = find(pagos, "orderId", orderId);
        if (pago == null) {
            String user = w.user().get("id_usuario").getAsString();
            boolean firstBuy = find(pagos, "id_usuario", user) == null;
            pago = new JsonObject();
            pago.addProperty("orderId", orderId);
            pago.add("referencia", temp.get("referencia"));
            pago.add("productId", product.get("product_id"));
            pago.add("store", temp.get("store"));
            pago.addProperty("id_usuario", user);
            pago.add("price", purchase.get("price"));
            pago.addProperty("first_buy", firstBuy ? 1 : 0);
            pagos.add(pago);
            w.user().addProperty("escudos", w.userInt("escudos") + product.get("escudos").getAsInt());
            w.user().addProperty("presupuesto", w.userInt("presupuesto") + product.get("presupuesto").getAsInt());
        }
        JsonObject reply = GameServer.status(0, null), result = new JsonObject();
        result.add("referencia", pago.get("referencia"));
        result.add("beneficio", product.get("beneficio"));
        result.add("first_buy", pago.get("first_buy"));
        reply.add("InAPPPurchases", result);
        reply.add("usuario", w.user());
        return reply;
    }
}
