package com.jaltetec.didgah.common.onboarding;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.jaltetec.didgah.common.onboarding.model.OnBoardingItemModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds the element type of the onboarding asset files: a JSON list of OnBoardingItemModel.
 */
public final class OnBoardingManager
{
    public static final Type ITEMS_TYPE = TypeFactory.defaultInstance().constructCollectionType(List.class, OnBoardingItemModel.class);
}
