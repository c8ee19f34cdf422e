package com.garlevel.gtantra;

/**
 * One GAnim per animation of a sheet, made on first use and kept, so an animation asked for on
 * every paint keeps playing.
 */
public class GAnimGroup {

	private GTantra gTantra;
	private GAnim[] gAnims;

	public GAnimGroup(GTantra gTantra) {
		this.gTantra = gTantra;
		gAnims = new GAnim[gTantra.anims.length];
	}

	public GAnim getAnim(int animId) {
		// animId must be below the sheet's animation count. Every caller asking for the same id
		// gets the same play head.
		if (gAnims[animId] == null) {
			gAnims[animId] = new GAnim(gTantra, animId);
		}
		return gAnims[animId];
	}
}
