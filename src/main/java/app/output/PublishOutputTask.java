/*
 * Builds the request that publishes one output and hands this task to NetworkHandlerAsync to send.
 * execute wraps the output's guid, agenda guid and description in an OutputModel and adds it to
 * outputModels. It then fills requestModel with the meeting's encGuid and that list, and starts
 * the session with handler kind 2.
 */
package app.output;

import android.app.Application;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.output.model.OutputModel;
import com.jaltetec.organizer.output.model.UpdateOutputJalretoModel;

import java.util.ArrayList;

import app.agenda.ui.PublishCallback;
import app.jalreto.Jalreto;
import app.net.NetworkHandlerAsync;

/**
 * Publishes one output of a meeting: sends it to UpdateOrInitOutput, after which
 * NetworkHandlerAsync marks it published and reports to the callback.
 */
public final class PublishOutputTask {
    public final OutputItem output;
    public final BaseApplication baseApplication;
    public final Application application;
    public final Jalreto event;
    public final PublishCallback callback;
    /**
     * This list is shared by every call to execute, so calling execute a second time adds a second
     * model for the same output to this list.
     */
    public final ArrayList outputModels = new ArrayList();
    public final UpdateOutputJalretoModel requestModel = new UpdateOutputJalretoModel();

    public PublishOutputTask(OutputItem output, BaseApplication baseApplication, PublishCallback listener,
                             Application application, Jalreto event, PublishCallback callback) {
        this.output = output;
        this.baseApplication = baseApplication;
        this.application = application;
        this.event = event;
        this.callback = callback;
    }

    public final void execute() {
        final OutputModel outputModel = new OutputModel();
        outputModel.Guid = output.guid;
        outputModel.EncAgendaGuid = output.agendaGuid;
        outputModel.Description = output.description;
        outputModels.add(outputModel);
        requestModel.EncJalretoGuid = event.encGuid;
        requestModel.Outputs = outputModels;
        new NetworkHandlerAsync(2, application, this).startSession();
    }
}
