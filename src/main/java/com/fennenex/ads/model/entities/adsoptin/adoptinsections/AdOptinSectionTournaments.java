package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;

/** The "tournaments" opt-in section: the tournament rewards video; it carries no values, the server decides the reward. */
public class AdOptinSectionTournaments implements AdOptinSection {
}
