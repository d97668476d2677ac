/*
 * Four read-only boolean flags exposed through is-getters; with no setters, each stays false
 * unless filled reflectively.
 */
package com.ralbetra.snapshot.model;

import java.io.Serializable;

public class InputUrlModel implements Serializable {

    private boolean reta;
    private boolean rew;
    private boolean retb;
    private boolean st;

    public boolean isReta() {
        return reta;
    }

    public boolean isRetb() {
        return retb;
    }

    public boolean isRew() {
        return rew;
    }

    public boolean isSt() {
        return st;
    }
}
