package com.fennenex.core.franchisebattle.tickets.interactor;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;


import java.util.HashMap;
import java.util.Map;

/**
 * POST SummerLeague/buyTickets with the number of tickets missing ("tickets"); the server charges
 * config_tickets_coins_price each, or refuses when the coins are not enough. The reply's user
 * carries the new tickets and coins.
 */
public class BuyTicketsImpl extends InteractorImpl implements BuyTickets {

    private Callback callback;

    @Override
    public void execute(Callback callback) {
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("tickets", String.valueOf(Config.config_max_tickets - Usuario.getInstance().getTickets()));
        if (request("SummerLeague/buyTickets", params) != null) mainThread.post(() -> callback.onBuyTicketsSuccess());
    }
}
