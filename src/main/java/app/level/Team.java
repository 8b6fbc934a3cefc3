/*
 * Holds one team as a plain mutable record. The four-argument constructor fills only name, id,
 * position and strength, so every score and statistic starts at zero. The empty constructor leaves
 * all fields at their defaults.
 */
package app.level;

/**
 * A team of liga.csv: its name, its crest (the atlas region id), its slot and its playing strength,
 * with its record in the league table and the goals of its last match.
 */
public class Team {

    public String name;
    public String id;
    public int position;
    public float strength;
    public int index;
    public int matchGoals;
    public int firstScore;
    public int secondScore;
    public int points;
    public int goalsScored;
    public int goalsConceded;
    public int goalDifference;
    public int attack;
    public int midfield;
    public int defence;
    public int goalkeeping;

    public Team() {
    }

    public Team(String name, String id, int position, float strength) {
        this.name = name;
        this.id = id;
        this.position = position;
        this.strength = strength;
    }
}
