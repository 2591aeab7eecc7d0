/*
 * Converts a category record into a CategoryItem, copying id and title and looking up visibility
 * from CategoryType; arguments are ignored.
 */
package com.jaltetec.organizer.jalreto.model;

import android.graphics.Color;

import app.jalreto.category.CategoryItem;
import app.jalreto.category.CategoryVisibility;

import app.util.FileSource;

public class CategoryModel implements FileSource {

    public String Title;
    public int CategoryType;
    public String Id;
    public String HexColor;

    @Override
    public CategoryItem exchange(Object... arguments) {
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.id = Id;
        categoryItem.title = Title;
        categoryItem.visibility = CategoryVisibility.get(CategoryType);
        // parseColor throws on a null or malformed HexColor, for example "#12", and the color then
        // falls back to fully transparent.
        try {
            categoryItem.color = Color.parseColor(HexColor);
        } catch (Exception e) {
            categoryItem.color = Color.parseColor("#00000000");
        }
        return categoryItem;
    }
}
