package app.api.internal;

import java.util.Collections;
import java.util.WeakHashMap;

/**
 * Holds no state; only the static block runs when the class loads.
 */
public abstract class WeakReferenceSets
{

	static
	{
		// the created set is not kept anywhere
		Collections.newSetFromMap(new WeakHashMap<>());
	}
}
