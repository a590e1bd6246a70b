/*
 * Holds one tournament parsed from server JSON, with its rewards, ranking and match days, and
 * counts down its cooldown. The constructor copies the fields, builds the day map and starts a
 * Timer that calls tick once per second. tick lowers the remaining seconds and notifies the
 * registered listeners until the count reaches zero, then cancels the timer. The getRemaining
 * methods split the current count into days, hours, minutes and seconds.
 */
package com.fennenex.data.tournaments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Torneo {
	
	//atributos
	private String json;
	private int id;
	private int type;
	private int licence;
	private int conference;
	private int prize;
	private String typeTxt;
	private int currentDay;
	private int totalDays;
	private TorneoRewards rewards;
	private String header;
	private String name;
	private String level;
	private int state;
	private int cooldown;
	private int remainCooldown;
	private int costOfCooldown;
	private Timer timer;
	private TorneoRanking ranking;
	/**
	 * Copy-on-write, so listeners can be added while tick is iterating on the timer's thread.
	 */
	private List<OnCooldownTickListener> cooldownListeners;
	private HashMap<String, TorneoJornada> days;
	
	//constructor
	public Torneo(JSONObject data) {
		
		//principales parametros del torneo
		this.json = data.toString();
		this.id = data.optInt("id");
		this.type = data.optInt("tipo");
		this.licence = data.optInt("franquicia");
		this.conference = data.optInt("conferencia");
		this.prize = data.optInt("trofeo");
		this.typeTxt = data.optString("tipo_txt");
		this.currentDay = data.optInt("jornada_actual");
		this.totalDays = data.optInt("total_jornadas");
		this.rewards = new TorneoRewards(data.optJSONObject("recompensas"));
		
		//parametros dinamicos
		this.header = data.optString("torneo_cabecera");
		this.name = data.optString("torneo_nombre");
		this.level = data.optString("torneo_nivel");
		this.state = data.optInt("estado");
		// Both fields start from the same value, but only remainCooldown counts down; setCooldown
		// leaves the countdown untouched.
		this.remainCooldown = this.cooldown = data.optInt("cooldown", 0);
		this.costOfCooldown = data.optInt("coste_cooldown", 0);
		
		//ranking
		this.ranking = new TorneoRanking(data.optJSONArray("clasificacion"));
		
		//arreglo de observadores
		this.cooldownListeners = new CopyOnWriteArrayList<OnCooldownTickListener>();
		
		//dias (jornadas)
		JSONObject jsonDays = data.optJSONObject("jornadas");
		// Without a "jornadas" object, days stays null and getDays returns null.
		if(jsonDays != null) {
			this.days = new HashMap<String, TorneoJornada>();
			Iterator<String> keys = jsonDays.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				this.days.put(key, new TorneoJornada(jsonDays.optJSONObject(key)));
			}
		}
		
		//timer
		this.timer = new Timer();
		// The first tick runs at once. A cooldown of 3 reaches 0 after the ticks at about 0, 1 and
		// 2 seconds, and the tick near 3 seconds cancels the timer; a cooldown of 0 cancels it on
		// the first tick. Listeners run on the Timer's thread.
		this.timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Torneo.this.tick();
			}
		}, 0, 1000);
	}
	
	/**
	 * Returns the JSON text captured at construction; the setters do not change it.
	 */
	public String toString() {
		return this.json;
	}
	
	
	//getters y setters
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLicence() {
		return licence;
	}

	public void setLicence(int licence) {
		this.licence = licence;
	}

	public int getConference() {
		return conference;
	}

	public void setConference(int conference) {
		this.conference = conference;
	}

	public int getPrize() {
		return prize;
	}

	public void setPrize(int prize) {
		this.prize = prize;
	}

	public String getTypeTxt() {
		return typeTxt;
	}

	public void setTypeTxt(String typeTxt) {
		this.typeTxt = typeTxt;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}

	public int getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(int totalDays) {
		this.totalDays = totalDays;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCooldown() {
		return cooldown;
	}

	public void setCooldown(int cooldown) {
		this.cooldown = cooldown;
	}

	public int getCostOfCooldown() {
		return costOfCooldown;
	}

	public void setCostOfCooldown(int costOfCooldown) {
		this.costOfCooldown = costOfCooldown;
	}

	public TorneoRanking getRanking() {
		return ranking;
	}

	//metodos
	
	//timer
	private void tick() {
		//si segun el cooldown de este torneo, aun no se ha acabado el tiempo...
		if(remainCooldown > 0) {
			//se resta 1, al tiempo de espera, porque se esta considerando que el tick, ocurre por cada un segundo
			//que -entre cada tick del timer- ha pasado
			remainCooldown--;
			// Listeners are told after each decrement, so getRemainingTime already shows the new
			// value.
			for(OnCooldownTickListener listener : cooldownListeners) {
				listener.OnTick(Torneo.this);
			}
		} else {
			//como ya se ha cumplido el tiempo, el temporizador se cancela
			timer.cancel();
		}
	}
	
	public void addOnCoolDownTickListener(OnCooldownTickListener listener) {
		this.cooldownListeners.add(listener);
	}
	
	public int getRemainingTime() {
		return this.remainCooldown;
	}
	
	/**
	 * Each unit subtracts the whole larger units already counted. For 90061 seconds: days 1, hours
	 * 25 - 24 = 1, minutes 1501 - 1500 = 1, seconds 90061 - 90060 = 1.
	 */
	public int getRemainingDays() {
		return (int)TimeUnit.SECONDS.toDays(remainCooldown);
	}
	
	public int getRemainingHours() {
		return (int)(TimeUnit.SECONDS.toHours(remainCooldown) - (getRemainingDays()*24));
	}
	
	public int getRemainingMinutes() {
		return (int)(TimeUnit.SECONDS.toMinutes(remainCooldown) - (TimeUnit.SECONDS.toHours(remainCooldown)*60));
	}
	
	public int getRemainingSeconds() {
		return (int)(TimeUnit.SECONDS.toSeconds(remainCooldown) - (TimeUnit.SECONDS.toMinutes(remainCooldown)*60));
	}
	
	public HashMap<String, TorneoJornada> getDays() {
		return days;
	}
	
	public TorneoJornada getDay(String key) {
		return days.get(key);
	}
	
	/**
	 * Looks up the decimal text of the index, so 2 reads key "2".
	 */
	public TorneoJornada getDay(int index) {
		return days.get(""+index);
	}
	
	public TorneoRewards getRewards() {
		return this.rewards;
	}
	
	/**
	 * Any conference other than 1 or 2 counts, including 0 when "conferencia" was missing.
	 */
	public boolean isSpecialConference() {
		return this.conference != 1 && this.conference != 2;
	}
	
	
	//callbacks
	public abstract class OnCooldownTickListener {
		/**
		 * OnCooldownTickListener is a non-static inner class, so an implementation needs an
		 * enclosing Torneo, as in torneo.new OnCooldownTickListener() { ... }.
		 */
		public abstract void OnTick(Torneo torneo);
	}
}
