/*
 * Wraps the given matrix without copying it: the row count is the alternative count, and
 * obtainVisualizeValues returns that same array.
 */
package brilato.fpr;

import brilato.structure.Structure;

/** An additive fuzzy preference relation. */
public class FPR implements Structure {

	private final Float[][] values;

	public FPR(Float[][] values) {
		this.values = values;
	}

	@Override
	public int getNumberOfAlternatives() {
		return values.length;
	}

	@Override
	public Object getValue(int i, int j) {
		return values[i][j];
	}

	@Override
	public Float[][] obtainVisualizeValues() {
		return values;
	}
}
