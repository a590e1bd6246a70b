/*
 * Builds a mission notification whose "datos" keys are read as integer mission ids.
 */
package com.fennenex.data.notification;

import com.fennenex.controllers.MissionController;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NotificationMision extends NotificationBase
{
	private static final String LOG_TAG = NotificationMision.class.getSimpleName();
	
	private ArrayList<Integer> ids_misiones;
	
	public NotificationMision(JSONObject items)
	{
		super(items);
		
		// The list is created only on the first key, so it stays null when "datos" has no keys and
		// getNumMisiones then returns 0; keys that are not integers are logged and skipped.
		Iterator<String> keys =
				Data.getInstance(items).getJSONObject("datos").toJSONObject().keys();
		while(keys.hasNext())
		{
			if(getIds_misiones() == null) setIds_misiones(new ArrayList<Integer>());
			try {
				getIds_misiones().add(Integer.parseInt(keys.next()));
			} catch (NumberFormatException e) {
				Functions.myLog(LOG_TAG, e.getMessage());
			}
		}
	}

	public ArrayList<Integer> getIds_misiones() {
		return ids_misiones;
	}

	public void setIds_misiones(ArrayList<Integer> ids_misiones) {
		this.ids_misiones = ids_misiones;
	}
	
	public int getNumMisiones()
	{
		if(getIds_misiones() == null) return 0;
		return getIds_misiones().size();
	}
	
	/**
	 * The tutorial flag comes from the first mission in MissionController's list, not from the ids
	 * held here; those ids only need to be non-empty.
	 */
	public boolean isTutorial(){
		if(ids_misiones == null || ids_misiones.size() == 0 || MissionController.getInstance().getListaMisiones() == null || MissionController.getInstance().getListaMisiones().size() == 0) return false;
		return MissionController.getInstance().getListaMisiones().get(0).isTutorial();
	}
}
