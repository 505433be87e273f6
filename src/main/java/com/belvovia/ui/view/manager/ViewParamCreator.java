package com.belvovia.ui.view.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ViewParam from a parcel. Fields must be read in the order written: pageName, key,
 * type, and extraData (a string, a parcelable or null) only when type is 0.
 */
final class ViewParamCreator
        implements Parcelable.Creator
{

    ViewParamCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        ViewParam viewparam = new ViewParam();
        viewparam.pageName = parcel.readString();
        viewparam.key = parcel.readString();
        // Any type other than 0 stops after this int, so extraData stays unset.
        viewparam.type = parcel.readInt();
        switch (viewparam.type)
        {
        default:
            break;

        case 0:
            viewparam.extraData = parcel.readValue(ViewParam.class.getClassLoader());
            break;
        }
        return viewparam;
    }

    public final Object[] newArray(int i)
    {
        return null;
    }
}
