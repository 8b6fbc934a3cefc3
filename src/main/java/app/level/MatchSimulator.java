/*
 * Plays one simulated match: each side's goal count is drawn from a Poisson distribution, then
 * added to both teams' running goals, goal difference and league points.
 */
package app.level;

public class MatchSimulator {

    public void simulateMatch(Team teamA, Team teamB, boolean kolejkaSpotkanNaWyjezdzie) {
        // When kolejkaSpotkanNaWyjezdzie is set, team A's strength is multiplied by 1.8 before the
        // split.
        double teamAStrength = kolejkaSpotkanNaWyjezdzie ? teamA.strength * 1.8f : teamA.strength;
        double teamBStrength = teamB.strength;

        PoissonSampler poissonSampler = new PoissonSampler();
        double goalsPerMatch = 2.5;
        // The 2.5 expected goals are shared in proportion to strength. Equal strengths give 1.25
        // each, while equal strengths with the 1.8 boost give A 2.5 * 1.8 / 2.8 ≈ 1.61 and B ≈
        // 0.89.
        int teamAGoals = poissonSampler.sample(goalsPerMatch * (teamAStrength / (teamAStrength + teamBStrength)));
        int teamBGoals = poissonSampler.sample(goalsPerMatch * (teamBStrength / (teamAStrength + teamBStrength)));

        // matchGoals holds this match only; A's goals also go to firstScore and B's to
        // secondScore.
        teamA.matchGoals = teamAGoals;
        teamB.matchGoals = teamBGoals;

        teamA.firstScore = teamAGoals;
        teamB.secondScore = teamBGoals;

        // Aktualizacja statystyk dla teamA
        teamA.goalsScored += teamAGoals; // Gole zdobyte
        teamA.goalsConceded += teamBGoals; // Gole stracone
        teamA.goalDifference = teamA.goalsScored - teamA.goalsConceded; // Różnica bramek

        // Aktualizacja statystyk dla teamB
        teamB.goalsScored += teamBGoals; // Gole zdobyte
        teamB.goalsConceded += teamAGoals; // Gole stracone
        teamB.goalDifference = teamB.goalsScored - teamB.goalsConceded; // Różnica bramek


        // The winner gets 3 points, and a draw gives each side 1.
        if (teamAGoals > teamBGoals) {
            teamA.points += 3;
        } else if (teamBGoals > teamAGoals) {
            teamB.points += 3;
        } else {
            teamA.points += 1;
            teamB.points += 1;
        }
    }


}
