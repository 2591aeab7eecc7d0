package com.jaltetec.didgah.common.account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaltetec.didgah.common.version.IssueObjectType;

import account.SubscriptionType;
import config.ClientConfig;

/**
 * The account's "availableModules" user data: the modules of each app the user may use, and the
 * subscription of each app.
 */
public class AvailableMobileModulesHolder {

    public Map<ClientConfig, List<IssueObjectType>> mobileAvailableModules;

    public HashMap<ClientConfig, SubscriptionType> subscriptionTypes;
}
