package brilato.structure;

/** An expert's preferences over the alternatives. */
public interface Structure {

	int getNumberOfAlternatives();

	Object getValue(int i, int j);

	/** @return the values as a matrix to show */
	Float[][] obtainVisualizeValues();
}
