/*
 * Lists every team of Config.equipos as a grid cell painted in that team's colours, with its name,
 * nickname and logo, and reports a tap through OnTeamSelected together with the object passed in
 * at construction. The team list is copied once in the constructor, so positions, counts and ids
 * come from that copy and later changes to Config.equipos are not seen here.
 */
package com.fennenex.core.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the franchises from Config.equipos. A tap on a team hands the team and the object given
 * to the constructor to the listener.
 */
public class TeamPickerAdapter extends BaseAdapter
{
    private final Object data;
    private final LayoutInflater inflater;
    private final OnTeamSelected listener;
    private final List<Equipo> equipos;

    public TeamPickerAdapter(Object data, Context context, OnTeamSelected listener)
    {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Order follows the iteration order of the map's values; the copy gives getItem index
        // access.
        this.equipos = new ArrayList<>(Config.equipos.values());
    }

    @Override
    public int getCount()
    {
        return equipos.size();
    }

    @Override
    public Equipo getItem(int position)
    {
        return equipos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is the team id, not the position.
        return equipos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_login_sel_franquicia, parent, false);
        final Equipo equipo = getItem(position);

        // Background, text colour and logo are all keyed by the team id; for id 7 the logo is
        // select_team_logo_07.png, for id 12 it is select_team_logo_12.png.
        view.setBackgroundColor(Functions.getColorPrincipalTeam(equipo.getId()));
        TextView tvNombre = view.findViewById(R.id.item_login_sel_franquicia_tv_nombre);
        tvNombre.setText(equipo.getNombre() + " " + equipo.getApodo());
        tvNombre.setTextColor(Functions.getColorSecundarioTeam(equipo.getId()));
        // Same logo name as the confirmation overlay: ids below 10 are zero-padded.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("select_team_logo_" + (equipo.getId() < 10 ? "0" : "") + equipo.getId() + ".png"),
                view.findViewById(R.id.item_login_sel_franquicia_iv_escudo));

        // Set again on every bind, so a recycled cell reports the team now at its position.
        view.setOnClickListener(v -> listener.onTeamSelected(equipo, data));
        return view;
    }

    public interface OnTeamSelected
    {
        void onTeamSelected(Equipo equipo, Object data);
    }
}
