/*
 * Declares the persistent store the game reads and writes: it is loaded once at start, then read
 * and written by key as typed values, whole Team objects or Team arrays.
 */
package app.core;

import app.level.Team;

/**
 * Saved settings and teams of the game. The Android launcher implements it.
 */
public interface GamePrefs {

    void loadPreferences();

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    int getInteger(String key);

    void putInteger(String key, int value);

    String getString(String key);

    void putString(String key, String value);

    Team loadTeam(String key);

    void saveTeam(String key, Team team);

    Team[] loadTeams(String key);

    void saveTeams(String key, Team[] teams);
}
