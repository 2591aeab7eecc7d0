package app.jalreto;

import java.util.List;

import zenrevia.DelegateHolder;
import app.task.ExceptionListener;

/**
 * Callback for jalreto operations; every method does nothing unless overridden.
 */
public abstract class JalretoCallback implements ExceptionListener
{
    public void onStarted() {}

    public void   onJalretoLoaded(Jalreto jalreto) {}

    public void   onJalretoChanged(Jalreto jalreto) {}

    /**
     * JalretoTask does not call this. JalretoActionTask's update path reports through
     * onJalretoChanged instead.
     */
    public void onJalretoUpdated(int dialogId, Jalreto jalreto) {}

    public void   onDismissed() {}

    public void   onCompleted() {}

    /**
     * JalretoTask passes true only when the interference check returned exactly 1.
     */
    public void   onResultChanged(boolean result) {}

    /**
     * added and removed are untyped lists, so callers and implementers must agree on the element
     * type.
     */
    public void   onInviteesChanged(int dialogId, List added, List removed) {}

    /**
     * JalretoTask reports cancel results here with dialogId 6.
     */
    public void onChecked(int dialogId, boolean result) {}

    public void   onPublishedChanged(boolean published) {}

    public void onInfoLoaded(DelegateHolder delegate){}

    public void   onToggled(int dialogId, boolean toggled) {}

    public void onLoaded(int dialogId) {}

    public void onRefresh() {}
}
