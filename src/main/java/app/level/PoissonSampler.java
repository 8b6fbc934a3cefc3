package app.level;

import java.util.Random;

public class PoissonSampler {

    double lastProbability;

    /**
     * Inverse-CDF draw: adds P(0), P(1), ... until the sum reaches a uniform number in [0, 1). λ =
     * 0 always gives 0, since P(0) = 1. Uses a separate instance, so this object's lastProbability
     * is left unchanged.
     */
    public int sample(double lambda) {
        double num = new Random().nextDouble();
        PoissonSampler poissonSampler = new PoissonSampler();
        int x = 0;
        double sum = 0.0;

        // Odwrócenie dystrybuanty: sumuje prawdopodobieństwa aż przekroczą wylosowaną wartość
        while (sum < num) {
            sum += poissonSampler.poissonProbability(lambda, x);
            if (sum < num) x++;
        }
        return x;
    }

    public double poissonProbability(double lambda, int x) {
        lastProbability = Math.pow(lambda, x) / factorial(x) * Math.exp(-lambda);
        return Math.pow(lambda, x) / factorial(x) * Math.exp(-lambda);
    }

    /**
     * A double, so that 13! and beyond keep their value (an int holds only up to 12!).
     */
    public double factorial(int n) {
        double result = 1;
        for (int i = 1; i <= n; i++) {
            result *= i;
        }
        return result;
    }

}
