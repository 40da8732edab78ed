// Replacement of the ASE script service: it runs Zhang2011LinearOptimizationFunction.
package brilato.ase;

import brilato.fpr.FPR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class RunnableScript {

	private String function;
	private final Map<String, Object> variables = new HashMap<>();
	private Object result;

	private final List<LinearConstraint> constraints = new ArrayList<>();
	private int next;

	public RunnableScript setFunction(String function) {
		this.function = function;
		return this;
	}

	public RunnableScript putVariable(String name, Object value) {
		variables.put(name, value);
		return this;
	}

	public Object getResult() {
		return result;
	}

	/**
	 * Finds the experts' relations nearest to "prefs" (total absolute change) that are reciprocal, each with a
	 * consistency level of at least "cl", and with a consensus consistency level of at least "ccl".
	 */
	public RunnableScript execute() {
		if (!"Zhang2011LinearOptimizationFunction".equals(function)) {
			throw new IllegalArgumentException("Unknown function: " + function);
		}
		Float[] prefs = (Float[]) variables.get("prefs");
		float cl = (Float) variables.get("cl");
		float ccl = (Float) variables.get("ccl");
		int n = (Integer) variables.get("numAlternatives");
		int m = (Integer) variables.get("numExperts");
		// the relations' values, then a pair u, v for each absolute value
		next = m * n * n;
		int size = next + m * n * (n - 1) * (2 + 2 * (n - 2) + m - 1);
		double[] change = new double[size];
		double[] disagreement = new double[size];
		for (int k = 0; k < m; k++) {
			double[] inconsistency = new double[size];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					int ij = (k * n + i) * n + j;
					double[] e = new double[size];
					e[ij]++;
					e[(k * n + j) * n + i]++;
					if (j >= i) {
						constraints.add(new LinearConstraint(e, Relationship.EQ, 1));
					}
					if (i == j) {
						continue;
					}
					e = new double[size];
					e[ij]++;
					abs(e, -prefs[ij], change);
					for (int l = 0; l < n; l++) {
						if (l != i && l != j) {
							e = new double[size];
							e[ij]++;
							e[(k * n + j) * n + l]++;
							e[(k * n + i) * n + l]--;
							abs(e, -0.5, inconsistency);
						}
					}
					for (int t = k + 1; t < m; t++) {
						e = new double[size];
						e[ij]++;
						e[(t * n + i) * n + j]--;
						abs(e, 0, disagreement);
					}
				}
			}
			constraints.add(new LinearConstraint(inconsistency, Relationship.LEQ,
					(1 - cl) * 3 * n * (n - 1) * (n - 2) / 2));
		}
		constraints.add(new LinearConstraint(disagreement, Relationship.LEQ, (1 - ccl) * n * m * (m - 1) * (n - 1) / 2));
		double[] x = new SimplexSolver().optimize(new LinearObjectiveFunction(change, 0),
				new LinearConstraintSet(constraints), GoalType.MINIMIZE, new NonNegativeConstraint(true)).getPoint();
		ArrayList<FPR> fprs = new ArrayList<>();
		for (int k = 0; k < m; k++) {
			Float[][] values = new Float[n][n];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					values[i][j] = (float) x[(k * n + i) * n + j];
				}
			}
			fprs.add(new FPR(values));
		}
		result = fprs;
		return this;
	}

	/** Adds u - v = e + constant with new u, v, and u + v, which is at least its absolute value, to sum. */
	private void abs(double[] e, double constant, double[] sum) {
		e[next] = -1;
		e[next + 1] = 1;
		constraints.add(new LinearConstraint(e, Relationship.EQ, -constant));
		sum[next++] = 1;
		sum[next++] = 1;
	}
}
