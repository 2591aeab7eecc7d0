package com.jaltetec.organizer.jalreto.model;

import java.util.List;

/**
 * Request that replaces the categories of one jalreto instance.
 */
public class UpdateCategoryRequestModel {

    public List<CategoryModel> Categories;
    public String InstanceDate;
    public String EncJalretoGuid;
}
