/*
 * Serializable category record that converts itself to a CategoryModel on exchange; equality is
 * decided by id alone.
 */
package app.jalreto.category;

import android.text.TextUtils;

import com.jaltetec.organizer.jalreto.model.CategoryModel;

import java.io.Serializable;

import app.util.FileSource;

public final class CategoryItem implements FileSource, Serializable {

	public String id;
	public String title;
	public int color;
	public CategoryVisibility visibility;

	@Override
	public Object exchange(Object[] params) {
		CategoryModel categoryModel = new CategoryModel();
		categoryModel.Id = id;
		categoryModel.Title = title;
		// Color becomes # plus the unpadded hex of the ARGB int: 0xFF00FF00 gives #ff00ff00, but
		// 0x0000FF00 gives #ff00 because leading zeros are dropped.
		categoryModel.HexColor = "#" + Integer.toHexString(color);
		// A null visibility is written as 0.
		categoryModel.CategoryType = visibility != null ? visibility.getModelValue() : 0;
		return categoryModel;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CategoryItem && TextUtils.equals(id, ((CategoryItem) obj).id);
	}

	@Override
	public int hashCode() {
		// A constant hash keeps items with equal ids in the same bucket, which stays consistent
		// with the id-based equals.
		return 0;
	}
}
