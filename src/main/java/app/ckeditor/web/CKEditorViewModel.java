/*
 * Starts a loading session as soon as it is built and reports failures through result.
 */
package app.ckeditor.web;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jaltetec.organizer.calendar.CalendarDataLoader;

public final class CKEditorViewModel extends ViewModel {
    public final MutableLiveData<ContentResult> result = new MutableLiveData<>();

    public CKEditorViewModel(FragmentActivity fragmentActivity, String serverAddress) {
        // Kind 1 makes errors arrive as a failed ContentResult, and completions are ignored.
        CKEditorCallback cb = new CKEditorCallback(1, this);
        CalendarDataLoader loader = new CalendarDataLoader(fragmentActivity, serverAddress, cb, 4);
        
        loader.startSession();
    }
}
