package brilato.consensusmodel;

import brilato.consensusmodel.definition.EResultElements;
import brilato.structure.Structure;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

/** A consensus model: {@link #execute} runs its rounds through the hooks that the model implements. */
public abstract class ConsensusModel {

	/** The state saved before and after a round */
	public static class RoundResult {
		public int round;
		public Float[][][] posVisualizeValues;
		public Float consensusDegree, posConsensusDegree;
	}

	protected Configuration configuration;
	/** The experts' preferences followed by a slot for the group preferences */
	protected Structure[] preferences;
	protected int numberOfExperts;
	protected int numberOfAlternatives;
	protected Map<EResultElements, Object> result = new EnumMap<>(EResultElements.class);

	private final Map<Integer, RoundResult> rounds = new TreeMap<>();
	private RoundResult round;

	protected abstract void setModelConfiguration();

	protected abstract void obtainConfigurationValues();

	protected abstract void preFirstSaveRoundResults();

	protected abstract void preSaveRoundResults();

	protected abstract void posSaveRoundResults();

	protected abstract boolean mustBeCarriedOutAnotherRound();

	protected abstract void saveExecutionResults();

	protected abstract void consensusRound();

	/** Runs the model on the configuration's values and experts' "preferences". */
	public Map<EResultElements, Object> execute(Configuration configuration) {
		this.configuration = configuration;
		setModelConfiguration();
		obtainConfigurationValues();
		Structure[] experts = (Structure[]) configuration.getValue("preferences");
		numberOfExperts = experts.length;
		numberOfAlternatives = experts[0].getNumberOfAlternatives();
		preferences = Arrays.copyOf(experts, numberOfExperts + 1);
		preFirstSaveRoundResults();
		consensusRound();
		posSaveRoundResults();
		while (mustBeCarriedOutAnotherRound()) {
			preSaveRoundResults();
			consensusRound();
			posSaveRoundResults();
		}
		saveExecutionResults();
		return result;
	}

	/** @return A new array of the experts' preferences followed by the group preferences */
	protected Structure[] clonePreferencesUnion(Structure[] preferences, Structure groupPreferences) {
		Structure[] union = Arrays.copyOf(preferences, numberOfExperts + 1);
		union[numberOfExperts] = groupPreferences;
		return union;
	}

	/** Saves the state before a round. */
	protected void preSaveRoundResult(int round, Structure[] preferences, Float[][][] visualizeValues,
			Float consensusDegree) {
		this.round = new RoundResult();
		this.round.round = round;
		this.round.consensusDegree = consensusDegree;
		rounds.put(round, this.round);
	}

	/** Saves the state after the round that the last {@link #preSaveRoundResult} opened. */
	protected void posSaveRoundResult(Structure[] preferences, Float[][][] visualizeValues, Float consensusDegree,
			Float[] proximities) {
		round.posVisualizeValues = visualizeValues;
		round.posConsensusDegree = consensusDegree;
	}

	/** @return The saved rounds, by number */
	public Collection<RoundResult> getRounds() {
		return rounds.values();
	}
}
