package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;

/** The "milestones" opt-in section: the milestone video; it carries no values, the server decides the reward. */
public class AdOptinSectionMilestones implements AdOptinSection {
}
