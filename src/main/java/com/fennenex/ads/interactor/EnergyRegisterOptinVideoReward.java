package com.fennenex.ads.interactor;

/** Registers the free energy video. */
public interface EnergyRegisterOptinVideoReward extends RegisterOptinVideoReward {
}
