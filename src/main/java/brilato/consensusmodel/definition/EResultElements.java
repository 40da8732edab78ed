package brilato.consensusmodel.definition;

/** The keys of a consensus model's result. */
public enum EResultElements {
	initial_consensus_degree, maxround, consensus_threshold, consensus_model, number_of_rounds_required, consensus_degree_achieved
}
