package com.fennenex.core.franchisebattle.model;

/**
 * Marks the screens of the franchise battle (the summer league): its home, match and scoreboard.
 */
public interface FranchiseBattle {
}
