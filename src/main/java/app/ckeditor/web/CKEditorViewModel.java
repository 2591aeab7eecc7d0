package app.ckeditor.web;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.m0;
import androidx.lifecycle.y_2;

import com.jaltetec.organizer.calendar.CalendarDataLoader;

public final class CKEditorViewModel extends m0 {
    public final y_2<ContentResult> result = new y_2<>();

    public CKEditorViewModel(FragmentActivity fragmentActivity, String serverAddress) {
        // Kind 1 makes load failures arrive in result as a failed ContentResult.
        CKEditorCallback cb = new CKEditorCallback(1, this);
        CalendarDataLoader loader = new CalendarDataLoader(fragmentActivity, serverAddress, cb, 4);
        
        // Loading starts in the constructor, so it runs once per view model instance.
        loader.load();
    }
}
