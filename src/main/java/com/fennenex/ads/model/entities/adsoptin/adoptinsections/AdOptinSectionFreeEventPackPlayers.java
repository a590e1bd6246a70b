package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;

/** The "free_event_pack_players" opt-in section: the free event loans pack video; it carries no values, the server decides the pack. */
public class AdOptinSectionFreeEventPackPlayers implements AdOptinSection {
}
