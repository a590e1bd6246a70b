package com.fennenex.data;

import java.io.Serializable;

/**
 * A job a player can do for the franchise, read with Gson. JSON: {"type":1,"status":0,
 * "bonus":{"cash":1000,"renewalsDays":0,"equipamiento":{...Equipamiento...}}}. status 0: not started.
 */
public class Job implements Serializable {
    private static final long serialVersionUID = 1L;
    public int type;
    public int status;
    public Bonus bonus = new Bonus();

    public static class Bonus implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cash;
        public int renewalsDays;
        public Equipamiento equipamiento;
    }
}
