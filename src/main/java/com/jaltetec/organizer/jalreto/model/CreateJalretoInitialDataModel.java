package com.jaltetec.organizer.jalreto.model;

import com.jaltetec.didgah.common.network.model.FileTokenModel;

/**
 * Initial data for creating a jalreto. It holds only the file token.
 */
public class CreateJalretoInitialDataModel {

    public FileTokenModel FileToken;
}
