/*
 * JSON data holder for a staff member (encId, title, default flag), turned into a Staff by
 * exchange, which ignores its parameters.
 */
package com.jaltetec.didgah.common.configuration.model;

import com.jaltetec.didgah.common.configuration.Staff;

import app.util.FileSource;

public class StaffModel implements FileSource
{
    public String encId;
    public String title;
    public boolean isDefaultStaff;

    @Override
    public Staff exchange(Object... params)
    {
        return new Staff(this);
    }
}
