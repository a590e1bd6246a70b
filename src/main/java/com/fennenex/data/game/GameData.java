/*
 * Picks, from a match response, the nested object that holds the match details, according to which
 * kind of competition the response matches. The constructor sets the mode flags, chooses gameData,
 * takes the "local" and "visitante" objects from it, builds a Rival for each side and loads both
 * sorted lineups, so every getter reads state fixed at construction. A null response leaves
 * everything unset except the two empty lineup lists.
 */
package com.fennenex.data.game;

import com.crashlytics.android.Crashlytics;
import com.fennenex.data.Jugador;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Rival;
import com.fennenex.lib.data.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameData 
{
	/**
	 * Any value other than Away, null included, selects the local side in the getters below.
	 */
	public enum TeamType { Local, Away };
	
	private List<Jugador> lineupLocal = new ArrayList<Jugador>();
	private List<Jugador> lineupAway = new ArrayList<Jugador>();
	private JSONObject jRaw;
	private JSONObject gameData;
	private JSONObject JSONlocal;
	private JSONObject JSONaway;
	private JSONObject jRewards;
	private Rival teamlocal;
	private Rival teamaway;
	private boolean isLeague = false;
	private boolean isTournament = false;
	private boolean isSprint = false;
	private boolean isSummerLeague;
	
	public GameData(JSONObject jRaw)
	{
		this.jRaw = jRaw;
		if(this.jRaw != null) {
			isTournament = jRaw.has("datos") && jRaw.optJSONObject("datos").has("mi_partido");
			isSprint = jRaw.has("Sprints") && jRaw.optJSONObject("Sprints").has("sprint") && jRaw.optJSONObject("Sprints").optJSONObject("sprint").has("partido") && jRaw.optJSONObject("Sprints").optJSONObject("sprint").optJSONObject("partido").has("datos");
			isSummerLeague = Data.getInstance(jRaw).getJSONObject("datos").getJSONObject("resultado").getJSONObject("datos").toJSONObject().length() > 0;
			// League is the fallback for a response with "datos" that matched none of the other
			// checks.
			isLeague = jRaw.has("datos") && !isTournament && !isSprint && !isSummerLeague;
			
			// Where several checks hold, this chain gives tournament precedence, then league,
			// summer league, sprint, and lastly the "Matches" object.
			if(isTournament)
			{
				jRewards = jRaw.optJSONObject("datos").optJSONObject("recompensa");
				gameData = jRaw.optJSONObject("datos").optJSONObject("mi_partido");
			}
			else
			{
				if(isLeague)
					gameData = Data.getInstance(jRaw).getJSONObject("datos").toJSONObject();
				else if(isSummerLeague)
					gameData = Data.getInstance(jRaw).getJSONObject("datos").getJSONObject("resultado").getJSONObject("datos").toJSONObject();
				else
				{
					if(isSprint)
						gameData = jRaw.optJSONObject("Sprints").optJSONObject("sprint").optJSONObject("partido").optJSONObject("datos");
					else 
					{
						// A response without "Matches" is logged first; the copy is parsed from
						// text, so removing "usuario" leaves jRaw untouched.
						if(jRaw.optJSONObject("Matches") == null)
						{
							JSONObject jCopy = new JSONObject();
							try {
								jCopy = new JSONObject(this.jRaw.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							jCopy.remove("usuario");
							// Cuts the text to its first 5000 characters only when it is longer
							// than 5001: 8000 characters log 5000, while 5001 log in full.
							Crashlytics.log(jCopy.toString().substring(0, 5000 + 1 < jCopy.toString().length() ? 5000 : jCopy.toString().length()));
						}
						gameData = Data.getInstance(jRaw).getJSONObject("Matches").getJSONObject("datos").toJSONObject();
					}
				}
			}
				
			
			// A side absent from gameData gives null here; Rival receives that null, and
			// loadLineups keeps that side's empty list.
			JSONlocal = gameData.optJSONObject("local");
			JSONaway = gameData.optJSONObject("visitante");
			
			teamlocal = new Rival(JSONlocal);
			teamaway = new Rival(JSONaway);
			
			loadLineups();
		}
	}
	
	public boolean isTorneo(){
		return isTournament;
	}
	
	public JSONObject getGameData(){ 
		return gameData; 
	}
	
	public Rival getTeam(TeamType teamType){ 
		return teamType == TeamType.Away ? teamaway : teamlocal; 
	}
	
	public Double getTeamValue(TeamType teamType){ 
		return teamType == TeamType.Away ? teamaway.getTeamValue() : teamlocal.getTeamValue(); 
	}
	
	/**
	 * Returns 0 only when the teams were never built, that is, when the constructor got a null
	 * response.
	 */
	public int getIdFranchise(TeamType teamType){
		if(teamType == TeamType.Away){
			return teamaway != null ? teamaway.getFranchiseId() : 0;
		}else{
			return teamlocal != null ? teamlocal.getFranchiseId() : 0;				
		}
	}
	
	public JSONObject getPersonalizacion(TeamType teamType){
		if(teamType == TeamType.Away){
			return teamaway != null && teamaway.getPersonalizacion() != null ? teamaway.getPersonalizacion() : new JSONObject();
		}else{
			return teamlocal != null && teamlocal.getPersonalizacion() != null ? teamlocal.getPersonalizacion() : new JSONObject();
		}
	}
	
	public JSONObject getInfoVisitante(){ 
		return JSONaway; 
	}
	
	public JSONObject getInfoLocal(){ 
		return JSONlocal; 
	}
	
	/**
	 * Prefers gameData's "recompensa": if it has keys, each one is read as an int to see whether
	 * any is positive. In a summer league, an all-zero set such as {"a":0,"b":0} gives an empty
	 * object. An empty or missing one falls back to jRewards, which is null outside tournaments.
	 */
	public JSONObject getInfoRecompensa()
	{
		JSONObject rewards = Data.getInstance(gameData).getJSONObject("recompensa").toJSONObject();
		if(rewards.length() > 0)
		{
			Iterator<String> it = rewards.keys();
			boolean gotSomething = false;
			while(it.hasNext())
			{
				String key = it.next();
				gotSomething |= Data.getInstance(gameData).getJSONObject("recompensa").getInt(key).toInt() > 0;
			}
			
			return !gotSomething && isSummerLeague ? new JSONObject() : rewards;
		}
		else return jRewards;
	}
	
	public JSONObject getInfoResumen(){ 
		return gameData.optJSONObject("resumen"); 
	}
	
	public List<Jugador> getLineup(TeamType teamType)
	{
		return teamType == TeamType.Away ? lineupAway : lineupLocal; 
	}
	
	
	/**
	 * Each Plantilla is used as the List<Jugador> and is sorted with Jugador.ComparadorIdPosCampo.
	 */
	private void loadLineups()
	{
		if(JSONaway != null){
			lineupAway = new Plantilla(JSONaway.optJSONArray("plantilla"));
			Collections.sort(lineupAway, new Jugador.ComparadorIdPosCampo());
		}
		
		if(JSONlocal != null)
		{
			lineupLocal = new Plantilla(JSONlocal.optJSONArray("plantilla"));
			Collections.sort(lineupLocal, new Jugador.ComparadorIdPosCampo());
		}
	}
	
	/**
	 * Clearing also empties any list a caller got from getLineup; afterwards getLineup returns
	 * null.
	 */
	public void release()
	{
		if(lineupLocal != null)lineupLocal.clear();
		if(lineupAway != null)lineupAway.clear();
		lineupLocal = null;
		lineupAway = null;
	}
}
