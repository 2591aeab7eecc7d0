/*
 * Loads the onboarding items from a UTF-8 JSON asset using the list type in
 * OnBoardingManager.ITEMS_TYPE, then filters them by locale with ListUtils.filterByLocale. An
 * IOException while opening or reading makes the method return null instead of a list.
 */
package com.jaltetec.didgah.common.onboarding;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import json.JsonDeserializer;
import app.util.ListUtils;

public abstract class OnBoardingAssetReader
{
    public static ArrayList<OnBoardingItem> readFromAssets(Activity activity, String fileName)
    {
        try
        {
            InputStream inputStream = activity.getAssets().open(fileName);
            final Type onBoardingItemListType = OnBoardingManager.ITEMS_TYPE;
            List<OnBoardingItem> items = (List<OnBoardingItem>) new JsonDeserializer().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), onBoardingItemListType);
            inputStream.close();
            // isFarsi is true only when the default locale equals language "fa" with country "IRN"
            // exactly; any other country code gives false.
            final boolean isFarsi = Locale.getDefault().equals(new Locale("fa", "IRN"));
            return ListUtils.filterByLocale(items, activity, isFarsi);
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
