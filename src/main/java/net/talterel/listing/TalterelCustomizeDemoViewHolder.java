/*
 * Caches a row's child views in its tag. The adapter fills appIcon, appName, description and
 * imageView.
 */
package net.talterel.listing;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview holder
 */
public final class TalterelCustomizeDemoViewHolder
{
    public ImageView appIcon;
    public TextView appName;
    public ImageView arrowUpIcon;
    public ImageView arrowDownIcon;
    public TextView description;
    public TextView price;
    public ImageView imageView;
}
