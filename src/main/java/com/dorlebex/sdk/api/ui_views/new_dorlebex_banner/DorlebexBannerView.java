package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;

/**
 * A banner in the style parsed by AssetUtil; hidden until a parse has succeeded.
 */
@SuppressLint("ViewConstructor")
public class DorlebexBannerView extends TextView {

    public DorlebexBannerView(Activity activity) {
        super(activity);
        if (AssetUtil.bannerText == null) {
            setVisibility(View.GONE);
            return;
        }
        setText(AssetUtil.bannerText);
        setTextColor(AssetUtil.bannerTextColor);
        setBackgroundColor(AssetUtil.bannerBackgroundColor);
    }
}
