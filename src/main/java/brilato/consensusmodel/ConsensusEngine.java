package brilato.consensusmodel;

import brilato.fpr.FPR;
import brilato.structure.Structure;

/** Operations that the consensus models share. */
public class ConsensusEngine {

	/** @return the group preferences: the mean of the first numberOfExperts relations */
	public static FPR groupPreferences(int numberOfExperts, int numberOfAlternatives, Structure[] preferences) {
		Float[][] values = new Float[numberOfAlternatives][numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				float acum = 0.0f;
				for (int k = 0; k < numberOfExperts; k++) {
					acum += (Float) preferences[k].getValue(i, j);
				}
				values[i][j] = acum / numberOfExperts;
			}
		}
		return new FPR(values);
	}
}
