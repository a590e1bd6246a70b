/*
 * Adapts the shared player-transaction confirmation presenter to top-player negotiations by
 * overriding its hooks. The main color comes from a fixed top-players resource, the secondary
 * color from the team's main color, and the shield from a franchise-numbered CDN logo. The header
 * uses a top-players drawable, and closing is delegated to a top-player interactor. getMainColor
 * reads through view's context, so the view must be set before it is called.
 */
package com.fennenex.core.topplayers.confirmation.presenter;

import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenterImpl;
import com.fennenex.core.topplayers.confirmation.interactor.CloseTopPlayerNegotiationImpl;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class TopPlayersConfirmationFragmentPresenterImpl extends PlayerTransactionConfirmationFragmentPresenterImpl {
	public TopPlayersConfirmationFragmentPresenterImpl(NegotiationData negotiationData) {
		super(negotiationData);
	}

	@Override
	protected int getMainColor() {
		return view.getContext().getColor(R.color.red_top_players);
	}

	@Override
	protected int getSecondaryColor() {
		return Functions.getColorPrincipalTeam();
	}

	@Override
	protected String getShieldUrl() {
		// Only ids below 10 get a leading zero, so id 7 gives select_team_logo_07.png and id 12
		// gives select_team_logo_12.png.
		return Config.cdn.getFullName("select_team_logo_" + (Config.id_franquicia < 10 ? "0" : "") + Config.id_franquicia + ".png");
	}

	@Override
	protected CloseNegotiation obtainCloseNegotiationInteractor() {
		// Each call returns a new interactor instance.
		return new CloseTopPlayerNegotiationImpl();
	}

	@Override
	protected int getHeaderRightResId() {
		return R.drawable.top_players_on;
	}
}
