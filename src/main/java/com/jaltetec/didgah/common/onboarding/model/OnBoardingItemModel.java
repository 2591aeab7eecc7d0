/*
 * Converts a model whose fields carry Persian and English variants into an OnBoardingItem,
 * choosing one language by a flag and turning the image name into an Android resource id.
 */
package com.jaltetec.didgah.common.onboarding.model;

import android.content.Context;

import com.jaltetec.didgah.common.onboarding.OnBoardingItem;

import app.util.FileSource;

public class OnBoardingItemModel implements FileSource {

    public int VersionNumber;
    public String TitleFA;
    public String TitleEN;
    public String DescriptionFA;
    public String DescriptionEN;
    public String Image;
    public int Priority;
    public boolean HasLink;
    public int SubscriptionType;

    @Override
    public OnBoardingItem exchange(Object... params) {

        // Callers must pass a Context first and a boolean second; a wrong type throws
        // ClassCastException and fewer than two arguments throw ArrayIndexOutOfBoundsException.
        Context context = (Context) params[0];
        boolean isFa = (boolean) params[1];

        OnBoardingItem onBoardingItem = new OnBoardingItem();

        onBoardingItem.id = VersionNumber;
        onBoardingItem.title = isFa ? TitleFA : TitleEN;
        onBoardingItem.description = isFa ? DescriptionFA : DescriptionEN;
        if (Image != null) {
            // getIdentifier returns 0 when no resource matches, so the name is tried as a drawable
            // first and then as a mipmap; when Image is null, index keeps whatever OnBoardingItem
            // gives it.
            onBoardingItem.index = context.getResources().getIdentifier(Image, "drawable", context.getPackageName());
            if (onBoardingItem.index == 0)
                onBoardingItem.index = context.getResources().getIdentifier(Image, "mipmap", context.getPackageName());
        }
        onBoardingItem.order = Priority;
        onBoardingItem.hasLinks = HasLink;
        // The int field shadows the type name, so the type is written with its package.
        onBoardingItem.media = account.SubscriptionType.get(this.SubscriptionType, account.SubscriptionType.BASE);

        return onBoardingItem;
    }
}
