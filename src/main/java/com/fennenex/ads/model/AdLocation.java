/*
 * Maps screen locations to string ids and finds the location for an id, returning UNKNOWN when no
 * id matches.
 */
package com.fennenex.ads.model;

public enum AdLocation
{	
	UNKNOWN (""),	
	MORE ("menu_mas"),
	AUCTIONS ("subastas"),
	DIRECT_BUY ("direct_buy"),
	TEAM ("equipo"),
	FINANCES ("finanzas"),
	FRIENDS ("fans"),
	HIRE_EMPLOYEE ("mejorar_empleado"),
	MATCHES ("retos"),
	TOURNAMENTS ("torneos_ronda"),
	BANK ("finanzas_banco"),
	NEWSPAPER ("newspaper"),
	SELLMARKET ("transfers_market_sell"),
	BUYMARKET ("transfers_market_buy"),
	TRANSFERS ("transfers"),
	MY_ACCOUNT ("mi_cuenta"),
	MESSAGES ("mensajes"),
	IMPROVE_PLAYER ("equipo_mejorar_jugador"),
	FREE_COINS_OFFERWALL ("offerwall_nfl"),
	RENEWALS ("renovaciones"),
	TOP_PLAYERS ("top_players"),
	DRAFT ("draft");
	
	private final String value;
	
	private AdLocation(String value) { this.value = value; }
	
	/**
	 * Linear search over all constants; an id with no match, null included, gives UNKNOWN.
	 */
	public static AdLocation getAdLocation(String id)
	{
		for(AdLocation location : AdLocation.values())
			if(location.getId().equals(id))
				return location; 
		
		return UNKNOWN;
	}
	
	public String getId() { return value; }
		
	@Override
	public String toString() { return name(); }
}
