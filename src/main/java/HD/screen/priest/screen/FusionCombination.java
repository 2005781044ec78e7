/*
 * Holds one fusion recipe: main and auxiliary mercenaries, an optional prop, and the resulting
 * mercenary.
 */
package HD.screen.priest.screen;

import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

public class FusionCombination {

	public Mercenary mainMercenary;
	public Mercenary auxiliaryMercenary;
	public Prop prop;
	public Mercenary resultMercenary;
	
}
