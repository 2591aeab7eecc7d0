/*
 * Built from one deserialized MobileCommandModel; checkSubscriptionType matches key to a Command
 * name ignoring case, then denies it when subscriptionType's ordinal is above the user's.
 */
package com.jaltetec.didgah.common.configuration;

import account.SubscriptionType;

import com.jaltetec.didgah.common.configuration.model.MobileCommandModel;

import java.io.Serializable;

/**
 * A command the server allows, with the subscription it needs.
 */
public final class MobileCommand implements Serializable {
    public final int id;
    public final String key;
    public final SubscriptionType subscriptionType;

    public MobileCommand(MobileCommandModel model) {
        this.id = model.Id;
        this.key = model.Key;
        this.subscriptionType = SubscriptionType.get(model.SubscriptionType, SubscriptionType.BASE);
    }
}
