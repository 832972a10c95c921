/*
 * Collects sync information for every account that AccountManager reports, together with the
 * global master sync flag. performAction builds one ActionSpec per account, fills its syncAdapters
 * list with one ActionSpecEntry for each sync adapter type whose account type matches, and stores
 * the finished AccountSyncResults in actionResults. For each adapter the entry holds its
 * authority, user visibility, upload support, syncable state, auto-sync flag and periodic sync
 * periods. getSyncableState turns the integer from ContentResolver.getIsSyncable into a string.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.PeriodicSync;
import android.content.SyncAdapterType;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessEntities.action.spec.ActionSpec;
import com.fendevex.diagnostics.sdk.businessEntities.action.spec.ActionSpec.ActionSpecEntry;

public class AccountSyncAction extends Action<Object, AccountSyncResults> {

    public AccountSyncAction() {
    }

    @Override
    protected void performAction() throws Exception {
        AccountSyncResults results = new AccountSyncResults();
        results.masterSyncEnabled = ContentResolver.getMasterSyncAutomatically();

        // The adapter types are fetched once, before the account loop, and the same array is
        // scanned for every account.
        SyncAdapterType[] syncAdapterTypes = ContentResolver.getSyncAdapterTypes();
        for(Account account: AccountManager.get(DiagnosticsSDK.getContext()).getAccounts()) {
            ActionSpec tmpActionSpec = new ActionSpec(account.name, account.type);
            // for all sync adapter types match the types for the current account
            for(SyncAdapterType type: syncAdapterTypes) {
                if (type.accountType.equals(account.type)) {
                    // create a new entry with the details of the current sync adapter type
                    ActionSpecEntry tmpAccountSyncDetails = new ActionSpecEntry();
                    tmpAccountSyncDetails.authority = type.authority;
                    tmpAccountSyncDetails.userVisible = type.isUserVisible();
                    tmpAccountSyncDetails.supportsUploading = type.supportsUploading();
                    tmpAccountSyncDetails.syncable = getSyncableState(account, type.authority);
                    tmpAccountSyncDetails.syncAutomatically = ContentResolver.getSyncAutomatically(account, type.authority);

                    // populate the periodic syncs list
                    for(PeriodicSync periodicSync: ContentResolver.getPeriodicSyncs(account, type.authority)) {
                        // PeriodicSync.period is in seconds, and each periodic sync of this
                        // account and authority adds one entry.
                        tmpAccountSyncDetails.periods.add(periodicSync.period);
                    }

                    // add the current sync adapter type entry to the account info
                    tmpActionSpec.syncAdapters.add(tmpAccountSyncDetails);
                }
            }
            // Each account is added even when no adapter type matched it, in which case its
            // syncAdapters list is empty.
            results.accounts.add(tmpActionSpec);
        }
		// Results are assigned only after every account has been processed, so an exception thrown
		// by any query leaves the partial results unstored.
		this.actionResults = results;
    }

    @Override
    protected void onCancel() {

    }

    /**
     * A positive value maps to "true", 0 to "false" and anything negative to "unknown". For
     * example, getIsSyncable returning -1 gives "unknown".
     */
    private String getSyncableState(Account account, String authority) {
        String result = "unknown";
        int syncablestate = ContentResolver.getIsSyncable(account, authority);
        if (syncablestate > 0)
            result = "true";
        else if (syncablestate == 0)
            result = "false";
        return result;
    }
}
