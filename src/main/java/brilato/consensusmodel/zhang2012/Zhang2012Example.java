/*
 * Reads cl, ccl, the alternative count and the expert count from standard input, then one FPR per
 * expert, and runs Zhang2012 on them. It prints the result map and each saved round in round
 * order, with its consensus degree before and after.
 */
package brilato.consensusmodel.zhang2012;

import brilato.ase.ASEService;
import brilato.consensumodel.addon.E4DIAddon;
import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.ConsensusModel.RoundResult;
import brilato.fpr.FPR;
import brilato.structure.Structure;

import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;

/**
 * Runs {@link Zhang2012} on a group read from standard input: cl, ccl, the number of alternatives, the number of
 * experts, then each expert's relation row by row.
 */
public class Zhang2012Example {

	public static void main(String[] args) {
		// Locale.ROOT makes nextFloat accept "0.5" with a point whatever the default locale is.
		Scanner in = new Scanner(System.in).useLocale(Locale.ROOT);
		Configuration configuration = new Configuration();
		configuration.setValue("cl", in.nextFloat());
		configuration.setValue("ccl", in.nextFloat());
		int n = in.nextInt();
		Structure[] experts = new Structure[in.nextInt()];
		for (int k = 0; k < experts.length; k++) {
			Float[][] values = new Float[n][n];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					values[i][j] = in.nextFloat();
				}
			}
			experts[k] = new FPR(values);
		}
		configuration.setValue("preferences", experts);
		// The models reach the script service through this static field, so it is set before
		// execute.
		E4DIAddon.aseService = new ASEService();
		Zhang2012 model = new Zhang2012();
		System.out.println(model.execute(configuration));
		for (RoundResult round : model.getRounds()) {
			System.out.println("round " + round.round + ": consensus " + round.consensusDegree + " -> "
					+ round.posConsensusDegree + ", visualize values " + Arrays.deepToString(round.posVisualizeValues));
		}
	}
}
