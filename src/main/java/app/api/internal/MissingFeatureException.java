/*
 * Unchecked exception signalling that a required Feature is unavailable; its message names that
 * feature.
 */
package app.api.internal;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException
{
	public final Feature feature;
	
	public MissingFeatureException(Feature feature)
	{
		this.feature= feature;
	}

	@Override
	public final String getMessage()
	{
		// String concatenation is used, so a null feature yields the message "Missing null".
		return "Missing " + this.feature;
	}
}
