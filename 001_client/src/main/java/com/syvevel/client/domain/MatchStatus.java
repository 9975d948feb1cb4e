/*
 * Three match phases, with helpers that test for RUNNING and FINISHED.
 */
package com.syvevel.client.domain;

/**
 * 对局状态。
 */
public enum MatchStatus {
    IDLE, RUNNING, FINISHED;

    public boolean isRunning() { return this == RUNNING; }

    public boolean isFinished() { return this == FINISHED; }
}
