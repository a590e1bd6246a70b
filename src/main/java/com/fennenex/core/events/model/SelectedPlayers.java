/*
 * Holds a fixed number of lineup slots and keeps three SparseIntArrays in step with the slot
 * array: empty slots and used slots, each stored as index to itself, and player id to slot. Every
 * set call recomputes powerLineup as the sum of getPlayerValue over the used slots, divided by the
 * sum of the position dividers given to the constructor.
 */
package com.fennenex.core.events.model;

import android.util.SparseIntArray;

import com.fennenex.data.Jugador;

import java.util.ArrayList;
import java.util.List;

public class SelectedPlayers {
    private Jugador[] data;
    private SparseIntArray emptyIndexes;
    private SparseIntArray usedIndexes;
    private SparseIntArray playerPositionIndexes;
    private float plDivider = 0;
    private float powerLineup;

    public SelectedPlayers(int size, SparseIntArray positionPlDividers)	{
        data = new Jugador[size];
        emptyIndexes = new SparseIntArray();
        for(int i = 0; i < size; i++)
            emptyIndexes.put(i, i);
        usedIndexes = new SparseIntArray();
        playerPositionIndexes = new SparseIntArray();
        powerLineup = 0;

        // Summed once here; a total of zero is replaced by 1 when dividing.
        for(int i = 0; i < positionPlDividers.size(); i++)
            plDivider += positionPlDividers.valueAt(i);
    }

    public Jugador get(int index)	{
        return data[index];
    }

    public void set(Jugador player, int index)	{
        if(player == null)	{
            emptyIndexes.put(index, index);
            usedIndexes.delete(index);

            if (data[index] != null)
                playerPositionIndexes.delete(data[index].getId());
        } else	{
            // A player already in any slot is ignored, so one id never holds two slots.
            if(playerPositionIndexes.indexOfKey(player.getId()) >= 0) return;
            // The replaced occupant's id is dropped so that player can be placed again.
            if (data[index] != null)
                playerPositionIndexes.delete(data[index].getId());
            emptyIndexes.delete(index);
            usedIndexes.put(index, index);
            playerPositionIndexes.put(player.getId(), index);
        }

        data[index] = player;

        // power lineup
        calculatePowerLineup();
    }

    private void calculatePowerLineup() {
        powerLineup = 0;
        for(int i = 0; i < usedIndexes.size(); i++) {
            int key = usedIndexes.keyAt(i);
            Jugador currentPlayer = data[key];
            powerLineup += currentPlayer.getPlayerValue();
        }
        // Example: values 80 and 60 with dividers 1 and 1 give 140/2 = 70.
        powerLineup = powerLineup / (plDivider == 0 ? 1 : plDivider);
    }

    public void set(Jugador player) {
        if(emptyIndexes.size() == 0) return;
        // SparseIntArray keeps its keys ascending, so this fills the lowest empty slot.
        int index = emptyIndexes.get(emptyIndexes.keyAt(0));
        set(player, index);
    }

    public int size()	{
        return data.length;
    }

    public int sizeOfUsedGrids() {
        return usedIndexes.size();
    }

    public boolean hasEmptyGrid() {
        return emptyIndexes.size() > 0;
    }

    public double getPowerLineup() {
        return powerLineup;
    }

    /**
     * plDivider is kept, so the cleared lineup divides by the same total.
     */
    public void clear() {
        for(int i = 0; i < data.length; i++)
            data[i] = null;

        emptyIndexes.clear();
        for(int i = 0; i < data.length; i++)	{
            emptyIndexes.put(i, i);
        }
        usedIndexes.clear();
        playerPositionIndexes.clear();
        powerLineup = 0;
    }

    /**
     * Players beyond the free slots are dropped silently, and duplicate ids are skipped.
     */
    public void setAll(List<Jugador> players) {
        for (Jugador player : players)
            set(player);
    }

    public List<Jugador> getAsList() {
        List<Jugador> players = new ArrayList<>();

        for(int i = 0; i < usedIndexes.size(); i++) {
            int key = usedIndexes.keyAt(i);
            // usedIndexes maps each slot to itself, so the list follows slot order.
            players.add(get(usedIndexes.get(key)));
        }

        return players;
    }
}
