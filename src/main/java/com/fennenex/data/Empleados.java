/*
 * Keeps one process-wide table of staff levels keyed by the JSON key, shared by every caller
 * through static members. loadEmpleados replaces the whole table, and the getters read whatever
 * the last load stored.
 */
package com.fennenex.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The franchise's staff and their levels. JSON (Users.empleados): {"finanzas":{"nivel":2},
 * "segundo_entrenador":{"nivel":1}, ...}. A member not hired yet reads as level 0.
 */
public class Empleados {
    private static final Map<String, Empleado> empleados = new HashMap<>();

    public static void loadEmpleados(JSONObject json) {
        // Clearing before the null check means a null load leaves the table empty, not stale.
        empleados.clear();
        if (json == null) return;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject e = json.optJSONObject(key);
            // An entry may be an object or a bare number. For example, {"finanzas":{"nivel":2}}
            // and {"finanzas":2} both give level 2, and any other shape gives 0.
            empleados.put(key, new Empleado(e != null ? e.optInt("nivel") : json.optInt(key)));
        }
    }

    public static Empleado getFinanzasEmp() {
        return get("finanzas");
    }

    public static Empleado getSegundoEntrenadorEmp() {
        return get("segundo_entrenador");
    }

    private static Empleado get(String key) {
        Empleado e = empleados.get(key);
        // The level-0 fallback is built fresh and not stored, so lookups never grow the table.
        return e != null ? e : new Empleado(0);
    }

    public static class Empleado {
        private final int nivel;

        Empleado(int nivel) {
            this.nivel = nivel;
        }

        public int getNivel() {
            return nivel;
        }
    }
}
