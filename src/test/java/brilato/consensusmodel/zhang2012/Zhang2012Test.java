/*
 * Runs Zhang2012 on three reciprocal 3x3 relations with cl 1 and ccl 0.85, then checks the model
 * name, both consensus degrees, the adjusted relations' consistency and the first saved round.
 */
package brilato.consensusmodel.zhang2012;

import static org.junit.Assert.assertEquals;

import brilato.ase.ASEService;
import brilato.consensumodel.addon.E4DIAddon;
import brilato.consensusmodel.Configuration;
import brilato.consensusmodel.ConsensusModel.RoundResult;
import brilato.consensusmodel.definition.EResultElements;
import brilato.fpr.FPR;
import brilato.structure.Structure;

import java.util.Map;

import org.junit.Test;

public class Zhang2012Test {

	/**
	 * Builds a reciprocal relation with 0.5 on the diagonal and p_ji = 1 - p_ij, so fpr(0.7f,
	 * 0.6f, 0.8f) has first row 0.5, 0.7, 0.8.
	 */
	private static FPR fpr(float p01, float p12, float p02) {
		return new FPR(new Float[][] { { 0.5f, p01, p02 }, { 1 - p01, 0.5f, p12 }, { 1 - p02, 1 - p12, 0.5f } });
	}

	@Test
	public void adjustsTheGroupToTheLevels() {
		Configuration configuration = new Configuration();
		configuration.setValue("cl", 1f);
		configuration.setValue("ccl", 0.85f);
		configuration.setValue("preferences",
				new Structure[] { fpr(0.7f, 0.6f, 0.8f), fpr(0.4f, 0.5f, 0.4f), fpr(0.3f, 0.3f, 0.2f) });
		E4DIAddon.aseService = new ASEService();
		Zhang2012 model = new Zhang2012();
		Map<EResultElements, Object> result = model.execute(configuration);

		assertEquals("G. Zhang et al. (2011)", result.get(EResultElements.consensus_model));
		// differences per pair of alternatives, both ways: 2 * (0.8 + 0.6 + 1.2), times 2 / (3 * 3 * 2 * 2)
		float initial = 1 - 5.2f / 18;
		// Pair (0, 2) gives |0.8 - 0.4| + |0.8 - 0.2| + |0.4 - 0.2| = 1.2, and initial comes to
		// about 0.711.
		assertEquals(initial, (Float) result.get(EResultElements.initial_consensus_degree), 1e-4);
		assertEquals(0.85f, (Float) result.get(EResultElements.consensus_degree_achieved), 1e-4);
		Structure[] adjusted = (Structure[]) configuration.getValue("preferences");
		for (int k = 0; k < 3; k++) {
			// With cl 1, each relation must satisfy p01 + p12 - p02 = 0.5, and the third expert
			// starts at 0.3 + 0.3 - 0.2 = 0.4.
			assertEquals(0.5f, (Float) adjusted[k].getValue(0, 1) + (Float) adjusted[k].getValue(1, 2)
					- (Float) adjusted[k].getValue(0, 2), 1e-4);
		}
		RoundResult round = model.getRounds().iterator().next();
		assertEquals(initial, round.consensusDegree, 1e-4);
		Float[][][] values = round.posVisualizeValues;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Slot 3 holds the group preferences after the experts and must be their mean.
				assertEquals((values[0][i][j] + values[1][i][j] + values[2][i][j]) / 3, values[3][i][j], 1e-4);
			}
		}
	}
}
