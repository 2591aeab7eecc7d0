/*
 * Data holder for one mobile command as read from JSON. exchange ignores its parameters and wraps
 * this model in a MobileCommand.
 */
package com.jaltetec.didgah.common.configuration.model;

import com.jaltetec.didgah.common.configuration.MobileCommand;

import app.util.FileSource;

public class MobileCommandModel implements FileSource
{
    public int Id;
    public String Key;
    public int SubscriptionType;

    /**
     * For the JSON reader.
     */
    private MobileCommandModel()
    {
    }

    /**
     * Builds a model in code without going through the JSON reader.
     */
    public MobileCommandModel(int id, String key, int subscriptionType)
    {
        Id = id;
        Key = key;
        SubscriptionType = subscriptionType;
    }

    @Override
    public MobileCommand exchange(Object... params)
    {
        return new MobileCommand(this);
    }
}
