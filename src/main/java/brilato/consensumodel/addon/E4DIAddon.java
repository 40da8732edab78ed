package brilato.consensumodel.addon;

import brilato.ase.ASEService;

/** The add-on through which the consensus models reach the ASE script service. */
public class E4DIAddon {

	/** Set by the start */
	public static ASEService aseService;
}
