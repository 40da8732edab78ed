package brilato.consensusmodel.zhang2012;

import brilato.ase.RunnableScript;
import brilato.consensumodel.addon.E4DIAddon;
import brilato.consensusmodel.ConsensusEngine;
import brilato.consensusmodel.ConsensusModel;
import brilato.consensusmodel.definition.EResultElements;
import brilato.fpr.FPR;
import brilato.structure.Structure;

import java.util.ArrayList;

/**
 * The consensus model of G. Zhang et al. (2011), working on additive preference relations. It runs a single round in
 * which the experts' preferences are adjusted by an external linear optimization function, driven by the configured
 * consistency level and consensus consistency level.
 */
public class Zhang2012 extends ConsensusModel {

	/** The name of the model */
	private static final String CONSENSUS_MODEL_NAME = "G. Zhang et al. (2011)";

	private static final String CL = "cl";
	private static final String CCL = "ccl";

	private Float cl;
	private Float ccl;

	@Override
	protected void setModelConfiguration() {
	}

	@Override
	protected void obtainConfigurationValues() {
		cl = (Float) configuration.getValue(CL);
		ccl = (Float) configuration.getValue(CCL);
	}

	/**
	 * As there is not a consensus and proximity measures as such, the group and individual preferences are then
	 * returned.
	 */
	protected Float[][][] obtainVisualizeValues() {
		// the experts' preferences followed by the group preferences
		Structure[] auxPreferences = clonePreferencesUnion(preferences,
				ConsensusEngine.groupPreferences(numberOfExperts, numberOfAlternatives, preferences));

		// One layer per expert plus a final layer for the group preferences.
		Float[][][] preferencesGroupVisualization = new Float[numberOfExperts + 1][numberOfAlternatives][numberOfAlternatives];

		for (int k = 0; k < numberOfExperts + 1; k++) {
			preferencesGroupVisualization[k] = auxPreferences[k].obtainVisualizeValues();
		}
		return preferencesGroupVisualization;
	}

	@Override
	protected void preFirstSaveRoundResults() {
		// the experts' preferences followed by the group preferences
		Structure[] auxPreferences = clonePreferencesUnion(preferences,
				ConsensusEngine.groupPreferences(numberOfExperts, numberOfAlternatives, preferences));

		// auxPreferences is a copy, so the first save leaves preferences untouched.
		preSaveRoundResult(1, auxPreferences, obtainVisualizeValues(),
				computeConsensusConsistencyLevel(auxPreferences));

		result.put(EResultElements.initial_consensus_degree, computeConsensusConsistencyLevel(auxPreferences));
		result.put(EResultElements.maxround, 1);
		result.put(EResultElements.consensus_threshold, ccl);
		result.put(EResultElements.consensus_model, CONSENSUS_MODEL_NAME);
	}

	@Override
	protected void preSaveRoundResults() {
		// consensusRound replaces only the expert slots, so the collective must be recomputed
		// before saving.
		computeCollective();
		preSaveRoundResult(1, preferences, obtainVisualizeValues(), computeConsensusConsistencyLevel(preferences));
	}

	@Override
	protected void posSaveRoundResults() {
		computeCollective();
		posSaveRoundResult(preferences, obtainVisualizeValues(), computeConsensusConsistencyLevel(preferences), null);
	}

	@Override
	protected boolean mustBeCarriedOutAnotherRound() {
		// The model always runs exactly one round.
		return false;
	}

	@Override
	protected void saveExecutionResults() {
		configuration.setValue("preferences", preferences);
		result.put(EResultElements.number_of_rounds_required, 1);
		result.put(EResultElements.consensus_degree_achieved, computeConsensusConsistencyLevel(preferences));
	}

	@Override
	protected void consensusRound() {
		// the adjusted preferences are obtained from the external linear optimization function
		Float[] totalPreferences = preparePreferences();

		@SuppressWarnings("unchecked")
		ArrayList<FPR> preferencesResult = (ArrayList<FPR>) ((RunnableScript) E4DIAddon.aseService
				.createExecutionBuilder().setFunction("Zhang2011LinearOptimizationFunction").putVariable("cl", cl)
				.putVariable("ccl", ccl).putVariable("prefs", totalPreferences)
				.putVariable("numAlternatives", numberOfAlternatives).putVariable("numExperts", numberOfExperts)
				.execute()).getResult();

		// Results are written back in the order returned, starting at index 0. The optimization
		// function must return the experts in their input order. The collective slot is rebuilt
		// later by computeCollective.
		int cont = 0;
		for (FPR fpr : preferencesResult)
			preferences[cont++] = fpr;

	}

	/**
	 * Prepares the personal preferences as an array to be passed to the optimization function.
	 * 
	 * @return An array with all the preferences of the experts, as specified by the model.
	 */
	private Float[] preparePreferences() {
		int numberOfAlternatives = preferences[0].getNumberOfAlternatives();
		int cont = 0;
		// Assumes preferences holds the experts plus one trailing collective slot, so length - 1
		// equals numberOfExperts. With 3 alternatives and 4 experts this gives 36 entries, laid
		// out row by row per expert.
		Float[] totalPreferences = new Float[numberOfAlternatives * numberOfAlternatives * (preferences.length - 1)];
		for (int p = 0; p < numberOfExperts; p++) {
			for (int i = 0; i < preferences[p].getNumberOfAlternatives(); i++) {
				for (int j = 0; j < preferences[p].getNumberOfAlternatives(); j++) {
					if (i == j) {
						// Diagonal entries are always sent as 0.5, whatever the relation stores.
						totalPreferences[cont] = 0.5f;
					} else {
						totalPreferences[cont] = (Float) preferences[p].getValue(i, j);
					}
					cont++;
				}
			}
		}
		return totalPreferences;
	}

	private void computeCollective() {
		preferences[numberOfExperts] = ConsensusEngine.groupPreferences(numberOfExperts, numberOfAlternatives,
				preferences);
	}

	/**
	 * Returns the additive consistency level of a single preference relation.
	 * 
	 * @param fpr
	 *            The FPR for determining the level of consistency
	 * @return The level of consistency
	 */
	private Float computeConsistencyLevel(FPR fpr) {
		float acum = 0.0f;
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int k = 0; k < numberOfAlternatives; k++) {
				if (k == i) {
					continue;
				}
				for (int j = 0; j < numberOfAlternatives; j++) {
					if (j == i || j == k) {
						continue;
					}
					acum += Math
							.abs((Float) fpr.getValue(i, j) + (Float) fpr.getValue(j, k) - (Float) fpr.getValue(i, k)
									- 0.5);
				}
			}
		}
		float value = 2.0f / (3.0f * numberOfAlternatives * (numberOfAlternatives - 1.0f) * (numberOfAlternatives - 2.0f));
		return 1.0f - value * acum;
	}

	/**
	 * Returns the consensus consistency level among the experts' preference relations, based on the pairwise
	 * differences of their values.
	 * 
	 * @param fprs
	 *            The FPR's for determining the level of consistency
	 * @return The level of consistency
	 */
	private Float computeConsensusConsistencyLevel(Structure[] fprs) {
		// Needs at least two experts and two alternatives, or the divisor is zero. With 3
		// alternatives and 2 experts the factor is 2 / (3·2·1·2) = 1/6.
		float value = 2.0f / (numberOfAlternatives * numberOfExperts * (numberOfExperts - 1.0f) * (numberOfAlternatives - 1.0f));
		float acum = 0.0f;
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (j == i) {
					continue;
				}
				for (int t = 0; t < numberOfExperts; t++) {
					for (int r = 0; r < numberOfExperts; r++) {
						// Only pairs with t >= r are summed, so each unordered pair of experts
						// counts once. The t == r terms add zero.
						if (t < r) {
							continue;
						}
						// Only indices below numberOfExperts are read, so a group relation stored
						// after the experts never affects the level.
						acum += Math.abs((Float) fprs[r].getValue(i, j) - (Float) fprs[t].getValue(i, j));
					}
				}
			}
		}
		return 1.0f - value * acum;
	}
}
