package com.fennenex.data;

import java.io.Serializable;

/**
 * A job a player can do for the franchise, read with Gson (Jobs/getJobs). JSON: {"type":1,
 * "nombre":..,"status":0 not started|1 running,"duracion":secs,"countdown":secs left while running,
 * "variable":bool,"valores":[the variable job's choices: hours, each paying bonus.cash],
 * "bonus":{"cash":1000,"renewalsDays":0,"equipamiento":{...Equipamiento...}}}.
 */
public class Job implements Serializable {
    private static final long serialVersionUID = 1L;
    public int type;
    public String nombre;
    public int status;
    public int duracion;
    public int countdown;
    public boolean variable;
    public int[] valores = new int[0];
    public Bonus bonus = new Bonus();

    public static class Bonus implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cash;
        public int renewalsDays;
        public Equipamiento equipamiento;
    }
}
