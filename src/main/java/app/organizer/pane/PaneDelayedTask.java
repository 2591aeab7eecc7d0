/*
 * Runnable that SinglePaneCallback posts to do drawer work later, with taskType choosing the work.
 * Type 0 refreshes the drawer header, and type 1 and every other value close the sliding pane.
 */
package app.organizer.pane;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;

import com.jaltetec.organizer.MainActivity;

import auth.LogHelper;

public final class PaneDelayedTask implements Runnable {

    public final int taskType;
    public final SinglePaneCallback owner;

    public PaneDelayedTask(SinglePaneCallback owner, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                MainActivity host = (MainActivity) owner.host;
                // The header alpha and create menu are cleared only while the drawer is closed;
                // the avatar fades in over 200 ms either way.
                if (!owner.slidingPane.isOpen()) {
                    host.setHeaderAlpha(0.0f);
                    host.setCreateMenuVisible(false);
                }
                final View headerView = host.avatarView;
                if (headerView != null) {
                    headerView.animate().alpha(1f).setDuration(200).start();
                }
                // With no account name, the title text is set to null. Otherwise the displayName
                // user data is read for that account, and it may also come back null.
                String accountName = LogHelper.getAccountName(host);
                String displayName;
                if (accountName == null) {
                    displayName = null;
                } else {
                    Account account = new Account(accountName, "ir.jaltetec.didgah");
                    displayName = AccountManager.get(host).getUserData(account, "displayName");
                }
                host.userTitleView.setText(displayName);
                return;
            case 1:
                owner.slidingPane.close();
                return;
            default:
                owner.slidingPane.close();
        }
    }
}
