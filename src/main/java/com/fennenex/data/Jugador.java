package com.fennenex.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * A player of a squad. JSON (usuario.plantilla[], match plantilla[]):
 * {"id":int,"nombre":"John","apellido":"Smith","posicion":1..8,"subposicion":"WR"|"",
 * "id_pos_campo":int (0 = not lined up),"estado_jugador":int (3 improving, 5 working, 7 on sale),
 * "level":int,"player_value":double,"id_equipo_real":int,"altura_pies":[feet,inches],
 * "nacimiento":"yyyy-MM-dd","nba_info":[NBAInfo...],"leyenda":bool,"limitado":bool,
 * "player_of_the_day":bool,"event_changeable":bool,"draft_status":int,"days_left":int,
 * "estado_puja":int (0 none, 1 current price, 2 outbid),"precio_actual":int,"precio_siguiente":int,
 * "precio_potd":int,"escudos":int}.
 * Positions 1, 2, 3 and 7 play offence; 4, 5, 6 and 8 defence.
 */
public class Jugador implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Value bonus per level over level 1, in percent. */
    private static final double PORCENTAJE_POR_NIVEL = 2.5;
    /** Seconds an improvement to level 2 takes; each further level adds the same again. */
    private static final long SEGUNDOS_MEJORA_POR_NIVEL = 1800;

    private int id;
    private String nombre;
    private String apellido;
    private int posicion;
    private String subposicion;
    private int id_pos_campo;
    private int estado_jugador;
    private int level;
    private double player_value;
    private int id_equipo_real;
    private int[] altura_pies;
    private String nacimiento;
    private ArrayList<NBAInfo> nba_info = new ArrayList<>();
    private boolean leyenda;
    private boolean limitado;
    private boolean player_of_the_day;
    private boolean event_changeable;
    private int draft_status;
    private int days_left;
    private int estado_puja;
    private int precio_actual;
    private int precio_siguiente;
    private int precio_potd;
    private int escudos;

    public Jugador(JSONObject json) {
        id = json.optInt("id");
        nombre = json.optString("nombre");
        apellido = json.optString("apellido");
        posicion = json.optInt("posicion");
        subposicion = json.optString("subposicion");
        id_pos_campo = json.optInt("id_pos_campo");
        estado_jugador = json.optInt("estado_jugador");
        level = json.optInt("level", 1);
        player_value = json.optDouble("player_value", 0);
        id_equipo_real = json.optInt("id_equipo_real");
        JSONArray altura = json.optJSONArray("altura_pies");
        altura_pies = new int[]{altura != null ? altura.optInt(0) : 0, altura != null ? altura.optInt(1) : 0};
        nacimiento = json.optString("nacimiento");
        JSONArray info = json.optJSONArray("nba_info");
        for (int i = 0; info != null && i < info.length(); i++)
            if (info.optJSONObject(i) != null) nba_info.add(new NBAInfo(info.optJSONObject(i)));
        leyenda = json.optBoolean("leyenda");
        limitado = json.optBoolean("limitado");
        player_of_the_day = json.optBoolean("player_of_the_day");
        event_changeable = json.optBoolean("event_changeable");
        draft_status = json.optInt("draft_status");
        days_left = json.optInt("days_left");
        estado_puja = json.optInt("estado_puja");
        precio_actual = json.optInt("precio_actual");
        precio_siguiente = json.optInt("precio_siguiente");
        precio_potd = json.optInt("precio_potd");
        escudos = json.optInt("escudos");
    }

    /** Value bonus in percent that a player gets at the given level (level 1: none). */
    public static double getPorcentajeNivel(int level) {
        return Math.max(0, level - 1) * PORCENTAJE_POR_NIVEL;
    }

    /** Seconds the improvement that reaches the given level takes. */
    public static long ObtainImproveTime(int level) {
        return Math.max(0, level - 1) * SEGUNDOS_MEJORA_POR_NIVEL;
    }

    public int getId() { return id; }
    public String getNombre() { return nombre; }
    public String getApellido() { return apellido; }

    /** "J. Smith"; just the surname when there is no first name. */
    public String getNombreReducido() {
        return nombre == null || nombre.isEmpty() ? apellido : nombre.substring(0, 1) + ". " + apellido;
    }

    public int getPosicion() { return posicion; }

    public boolean isOffensivePosition() {
        return posicion == 1 || posicion == 2 || posicion == 3 || posicion == 7;
    }

    public SubpositionType getSubpositionType() {
        return SubpositionType.fromId(subposicion);
    }

    public int getId_pos_campo() { return id_pos_campo; }
    public void setId_pos_campo(int id_pos_campo) { this.id_pos_campo = id_pos_campo; }

    /** Lined up: the player holds a field position. */
    public boolean isConvocado() { return id_pos_campo > 0; }

    public boolean isNoConvocado() { return id_pos_campo <= 0; }

    public int getEstado_jugador() { return estado_jugador; }
    public int getLevel() { return level; }
    public double getPlayerValue() { return player_value; }

    /** The value the player will have one level up, from the level bonus of both levels. */
    public double getNextLevelPoints() {
        return player_value / (1 + getPorcentajeNivel(level) / 100) * (1 + getPorcentajeNivel(level + 1) / 100);
    }

    public int getId_equipo_real() { return id_equipo_real; }
    public int[] getAltura_pies() { return altura_pies; }

    public Date getNacimiento() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(nacimiento);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** The birth date as the device's locale writes a short date. */
    public String getNacimientoString() {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(getNacimiento());
    }

    public ArrayList<NBAInfo> getNba_info() { return nba_info; }
    public boolean isLeyenda() { return leyenda; }
    public boolean isLimitado() { return limitado; }
    public boolean isPlayerOfTheDay() { return player_of_the_day; }
    public boolean isEventChangeable() { return event_changeable; }
    public int getDraftStatus() { return draft_status; }
    public int getDaysLeft() { return days_left; }
    public int getEstado_puja() { return estado_puja; }
    public int getPrecio_actual() { return precio_actual; }
    public int getPrecio_siguiente() { return precio_siguiente; }
    public int getPrecioPOTD() { return precio_potd; }
    public int getEscudos() { return escudos; }

    /** Lined-up players first, by field position; the rest after, in their order. */
    public static class ComparadorIdPosCampo implements Comparator<Jugador> {
        @Override
        public int compare(Jugador a, Jugador b) {
            int pa = a.id_pos_campo > 0 ? a.id_pos_campo : Integer.MAX_VALUE;
            int pb = b.id_pos_campo > 0 ? b.id_pos_campo : Integer.MAX_VALUE;
            return Integer.compare(pa, pb);
        }
    }

    /** The label a player's subposition shows (positions 2 to 6). */
    public enum SubpositionType {
        NONE(""), C("C"), G("G"), T("T"), WR("WR"), TE("TE"), RB("RB"), FB("FB"),
        DE("DE"), DT("DT"), ILB("ILB"), OLB("OLB"), MLB("MLB"), CB("CB"), S("S");

        private final String id;

        SubpositionType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        static SubpositionType fromId(String id) {
            for (SubpositionType type : values())
                if (type.id.equalsIgnoreCase(id)) return type;
            return NONE;
        }
    }
}
