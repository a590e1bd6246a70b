/*
 * Builds a confirmation overlay for a chosen team during login, fills it with that team's colours,
 * name and logo, and reports acceptance through a listener. The constructor inflates the layout
 * once, gives it a layer id derived from its layout resource, sets the fixed texts and wires both
 * buttons. If inflation returns null it stops early, leaving no texts or listeners. show fills the
 * team data, adds the view as a layer only when no layer with that id is present, so repeated
 * calls reuse one overlay, and then plays the entry animation. setOnConfirmTeam must be called
 * before the accept button can be pressed, and nothing here may run after release.
 */
package com.fennenex.core.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class ConfirmTeam
{
	private Equipo mTeam;
	private View vSelectedTeam;
	private OnConfirmTeam callback;
	
	@SuppressLint("NewApi")
	public ConfirmTeam(final MiInterfaz miInterfaz, Context context)
	{
		vSelectedTeam = Layer.inflar(context, R.layout.inc_login_selected_team, null, false);
		if(vSelectedTeam==null) return;
		
		// The id is derived from the layout resource, so show's layer lookup and close both find
		// this view by the same value.
		vSelectedTeam.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team));
		
		loadTexts();
		setListeners(miInterfaz);
	}

	private void loadTexts()
	{
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_dirigir)).setText(Lang.get("login", "empezar_manager"));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_seguro)).setText(Lang.get("login", "estas_seguro"));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_aceptar)).setText(Lang.get("animacion", "jugar"));
	}

	private void setListeners(final MiInterfaz miInterfaz)
	{
		vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_close).setOnClickListener((v) -> close(miInterfaz));
		// The accept button removes the overlay before notifying, so the listener runs with the
		// layer already gone; callback is null until setOnConfirmTeam has been called.
		vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_aceptar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close(miInterfaz);
				callback.OnConfirm();
			}
		});
	}
	
	private void close(MiInterfaz miInterfaz)
	{
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team), false);
	}
	
	public void setOnConfirmTeam(OnConfirmTeam confirm)
	{
		callback = confirm;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "DefaultLocale", "NewApi" })
	public void show(MiInterfaz miInterfaz, Equipo team)
	{
		mTeam = team;

		//Carga de director
		if(Config.configLicensedImages)
			((ImageView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_employee)).setImageResource(R.drawable.select_team_director);

		//CARGA DE DATOS DEL EQUIPO---------------------------------------------------------------------------
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo)).setText(team.getNombre() + " " + team.getApodo());
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_dirigir)).setTextColor(Functions.getColorContrastePrincipalTeam(team.getId()));
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_seguro)).setTextColor(Functions.getColorContrastePrincipalTeam(team.getId()));

		//SE COLOREA LA FORMA DE FONDO DE LA VENTANA
		((ImageView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_shape)).setColorFilter(Functions.getColorPrincipalTeam(team.getId()));
		//SE COLOREA NOMBRE EQUIPO
		((TextView)vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo)).setTextColor(Functions.getColorSecundarioTeam(team.getId()));

		//SE COLOREA EL FONDO EQUIPO
		ColorDrawable background = new ColorDrawable(Functions.getColorBlancoNegroTeam(team.getId()));
		// Alpha 128 out of 255 lays a roughly half-transparent tint behind the team name.
		background.setAlpha(128);
		// setBackground exists only from Jelly Bean on; older devices take the deprecated
		// setBackgroundDrawable, which is what the suppression annotations on show cover.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo).setBackground( background );
		else vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo).setBackgroundDrawable( background );


        // Ids below 10 are zero-padded to two digits: id 7 gives "select_team_logo_07.png" and id
        // 12 gives "select_team_logo_12.png". The CDN config turns that file name into the full
        // source for the cached image.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("select_team_logo_" + (team.getId() < 10 ? "0" : "") + team.getId() + ".png"), vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_team));

		//SE AÑADE LA VENTANA A LA INTERFAZ SI NO LO ESTABA YA------------------------------------------
		if(miInterfaz.getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team))==null) miInterfaz.setLayer(vSelectedTeam);

		//Se invoca a showAnimation para realizar la secuencia de animaciones----------------------------------
		showAnimation();
	}

	private void showAnimation()
	{
		//	ROTACION DEL FONDO
		View vFondoRotacion = vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_shape);
		// A pivot at the top-left corner makes the 150-to-0 degree rotation swing the shape around
		// that corner rather than its centre.
		vFondoRotacion.setPivotX(0);
		vFondoRotacion.setPivotY(0);
		// Every animated view starts INVISIBLE. Steps joined by playAfterLast are ordered after
		// the previous step, and those joined by playWithLast are paired with it. So the team logo
		// appears with the question text and the close icon with the play button. Only the first
		// three steps set a duration; the rest keep the default.
		new SimpleAnimation()
		//Rotacion del fondo
				.newAnimation(vFondoRotacion, "rotation", 150, 0)
				.setDuration(500)
				.setVisibilityInitial(View.INVISIBLE)
				//Aparicion y subida Director
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_employee), "translationY", 1000, 0)
				.setDuration(500)
				.setVisibilityInitial(View.INVISIBLE)
				.playAfterLast()
				//Aparicion letras empezar manager
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_dirigir), "translationY", 50, 0)
				.setDuration(300)
				.setVisibilityInitial(View.INVISIBLE)
				.playAfterLast()
				.addAnimation("alpha", 0, 1)
				.playWithLast()
				//Zoom team
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_equipo), "scaleXY", 1.3f, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.playAfterLast()
				.addAnimation("alpha", 0, 1)
				.playWithLast()
				//Aparicion letras estas seguro
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_seguro), "translationY", 50, 0)
				.setVisibilityInitial(View.INVISIBLE)
				.playAfterLast()
				.addAnimation("alpha", 0, 1)
				.playWithLast()
				//Aparicion team
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_team), "scaleXY", 1.5f, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.playWithLast()
				.addAnimation("alpha", 0, 1)
				.playWithLast()
				//boton jugar
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_tv_aceptar), "translationY", 50, 0)
				.setVisibilityInitial(View.INVISIBLE)
				.playAfterLast()
				.addAnimation("alpha", 0, 1)
				.playWithLast()
				//boton cerrar
				.newAnimation(vSelectedTeam.findViewById(R.id.inc_login_selected_team_iv_close), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.playWithLast()

				.start();
	}


	/**
	 * Only drops the view reference and does not remove the layer, so show and the button handlers
	 * must not run afterwards.
	 */
	public void release(){
		vSelectedTeam = null;
	}
	
	
	/**
	 * Implemented by the caller to learn that the player pressed the play button on the overlay.
	 */
	public interface OnConfirmTeam
	{
		void OnConfirm();
	}
}
