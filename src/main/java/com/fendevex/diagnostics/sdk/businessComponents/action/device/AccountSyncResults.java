package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.spec.ActionSpec;
import com.fendevex.diagnostics.sdk.businessEntities.action.spec.ActionSpec.ActionSpecEntry;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

/**
 * results payload for an account's sync adapters info
 *
 */
public class AccountSyncResults extends ActionResults {
    /**
     * Emitted under id 10700 as "true" or "false".
     */
    boolean masterSyncEnabled;
    List<ActionSpec> accounts = new ArrayList<>();

    public AccountSyncResults() {
    }

    @Override
    public Set<ActionOutput> getOutputValues() {
        Set<ActionOutput> results = new HashSet<>();
        results.add(new ActionOutput(10700, String.valueOf(masterSyncEnabled)));
        // Id 10701 carries the XML tree: accountSet, account, type, syncAdapterSet, syncAdapter,
        // periodicSet, period.
        results.add(new ActionOutputComplex(10701, buildAccountSetXml()));
        return results;
    }

    /**
     * @return an accountSet xml element with all the details of the account syncs
     */
    private Element buildAccountSetXml() {
        // No accounts gives an empty accountSet element, not a missing one.
        Element accountSet = XMLHelper.createElement("accountSet");
        for(ActionSpec account: accounts) {
            accountSet.addChild(Document.ELEMENT, buildAccountXml(account));
        }
        return accountSet;
    }

    /**
     * @param account - the data of a single account
     * @return an xml element with account information
     */
    private Object buildAccountXml(ActionSpec account) {
        Element accountElement = XMLHelper.createElement("account");
        accountElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("type", account.accountType));
        accountElement.addChild(Document.ELEMENT, buildSyncAdapterSetXml(account));
        return accountElement;
    }

    /**
     * constructs the xml part of the syncAdapterSet element
     *
     * @param account - the sync adapters info for an account
     * @return the xml representation of the syncAdapterSet element
     */
    private Object buildSyncAdapterSetXml(ActionSpec account) {
        Element syncAdapterSetElement = XMLHelper.createElement("syncAdapterSet");
        for(ActionSpecEntry syncAdapter: account.syncAdapters) {
            Element syncAdapterElement = XMLHelper.createElement("syncAdapter");
            // Children are added in a fixed order, which sets the element order of the output.
            syncAdapterElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("authority", syncAdapter.authority));
            syncAdapterElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("isUserVisible", String.valueOf(syncAdapter.userVisible)));
            syncAdapterElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("isSupportsUploading", String.valueOf(syncAdapter.supportsUploading)));
            // syncable is already a string: "true", "false" or "unknown".
            syncAdapterElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("syncable", syncAdapter.syncable));
            syncAdapterElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("isSyncAutomatically", String.valueOf(syncAdapter.syncAutomatically)));
            syncAdapterElement.addChild(Document.ELEMENT, buildPeriodicSetXml(syncAdapter));
            syncAdapterSetElement.addChild(Document.ELEMENT, syncAdapterElement);
        }
        return syncAdapterSetElement;
    }

    /**
     * constructs periodic set xml representation for a sync adapter
     * @param syncAdapter - the sync adapter to construct the periodicSet for
     */
    private Object buildPeriodicSetXml(ActionSpecEntry syncAdapter) {
        Element periodicSetElement = XMLHelper.createElement("periodicSet");
        // No periodic syncs yields an empty periodicSet; each period is written as a decimal
        // number, e.g. 86400.
        for (Long period : syncAdapter.periods)
            periodicSetElement.addChild(Document.ELEMENT, XMLHelper.createValueElement("period", String.valueOf(period)));
        return periodicSetElement;
    }
}
