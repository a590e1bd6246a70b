package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;

/** The "energy" opt-in section: the energy video; it carries no values, the server decides the energy. */
public class AdOptinSectionEnergy implements AdOptinSection {
}
