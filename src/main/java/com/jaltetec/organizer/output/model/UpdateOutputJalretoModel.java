package com.jaltetec.organizer.output.model;

import java.util.List;

/**
 * The outputs of a whole jalreto, sent to UpdateOrInitOutput.
 */
public class UpdateOutputJalretoModel {

    public String EncJalretoGuid;
    public List<OutputModel> Outputs;
}
