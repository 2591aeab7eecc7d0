/*
 * JSON data holder for a staff group (encID, Title), turned into a StaffGroup by exchange, which
 * ignores its parameters.
 */
package com.jaltetec.didgah.common.configuration.model;

import com.jaltetec.didgah.common.configuration.StaffGroup;

import app.util.FileSource;

public class StaffGroupModel implements FileSource
{
    public String encID;
    public String Title;


    @Override
    public StaffGroup exchange(Object... params)
    {
        return new StaffGroup(this);
    }
}
