/*
 * Holds a task runner for work tied to a looper, with one shared instance created eagerly at class
 * load for the main looper.
 */
package app.api.internal;

import android.os.Looper;

import app.organizer.navigation.OverlappingTime;

public final class MainThreadDispatcher
{
	public final OverlappingTime taskRunner;
	public static final MainThreadDispatcher mainInstance= new MainThreadDispatcher(new OverlappingTime(5), Looper.getMainLooper());
	
	public MainThreadDispatcher(OverlappingTime runner, Looper looper)
	{
		this.taskRunner= runner;
	}
}
