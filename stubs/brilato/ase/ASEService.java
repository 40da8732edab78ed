// Replacement of the ASE script service: it builds the scripts that the models run.
package brilato.ase;

public class ASEService {

	public RunnableScript createExecutionBuilder() {
		return new RunnableScript();
	}
}
