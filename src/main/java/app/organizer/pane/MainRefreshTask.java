/*
 * Runnable that either refreshes MainActivity's drawer header or closes the owner's sliding pane,
 * chosen by the mode given at construction. Mode 0 hides the header and create menu only while the
 * pane is closed, fades the avatar back in and sets the account's display name; mode 1 and all
 * other values both just close the pane.
 */
package app.organizer.pane;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import android.widget.TextView;

import auth.LogHelper;

import com.jaltetec.organizer.MainActivity;

public final class MainRefreshTask implements Runnable {
    public final DualPaneCallback owner;
    public final int mode;


    public MainRefreshTask(DualPaneCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) this.owner.host;

                // Header alpha and the calendar list are reset only when the pane is closed.
                if (!owner.slidingPane.isOpen()) {
                    activity.setHeaderAlpha(0f);
                    activity.setCreateMenuVisible(false);
                }

                //Restore the views state from hidden to visible
                View avatarView = activity.avatarView;
                if (avatarView != null) {
                    // A 200 ms fade to full opacity; when avatarView is null the fade is skipped
                    // and the name is still set.
                    avatarView.animate().alpha(1f).setDuration(200L).start();
                }

                //Show the account's display name
                TextView userTitleView = activity.userTitleView;
                String accountName = LogHelper.getAccountName(activity);
                String displayName;
                // A null account name leaves the title empty, since setText(null) shows no text.
                if (accountName == null) {
                    displayName = null;
                } else {
                    Account account = new Account(accountName, "ir.jaltetec.didgah");
                    displayName = AccountManager.get(activity).getUserData(account, "displayName");
                }
                userTitleView.setText(displayName);
                break;
            case 1:
                owner.slidingPane.close();
                break;
            default:
                owner.slidingPane.close();
                break;
        }
    }
}
