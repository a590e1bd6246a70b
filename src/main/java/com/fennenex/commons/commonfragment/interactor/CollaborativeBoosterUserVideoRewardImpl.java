package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.data.SummerLeague.CollaborativeBoosterEntity;

/** Claims the summer league booster video; the reply's data is the updated booster. */
public class CollaborativeBoosterUserVideoRewardImpl extends AbstractUserVideoRewardImpl<CollaborativeBoosterEntity> {
}
