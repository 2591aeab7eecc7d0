/*
 * Final exception type that carries a Status, handing it straight to its superclass constructor.
 */
package app.api.internal;

import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends i6.e_2
{
	public ApiStatusException(Status status)
	{
		super(status);
	}
}
