package com.dalvolix.best.cleaner.accelerator.appshare;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Parallel lists held by reference, not copied. Entry i of backgrounds belongs to entry i of
 * packageInfos.
 */
public class APackageDetail {

    // In the list of packages, we will keep track of the whether the package was background process or not. backgrounds parameter does that
    List<PackageInfo> packageInfos;
    List<Boolean> backgrounds;

    public APackageDetail(List<PackageInfo> packages, List<Boolean> background) {
        this.packageInfos = packages;
        this.backgrounds = background;
    }

    public Boolean getBackground(int inPosition) {
        return backgrounds.get(inPosition);
    }

    /**
     * Replaces only, so inPosition must already exist.
     */
    public void setBackground(int inPosition, Boolean inbackground) {
        this.backgrounds.set(inPosition, inbackground);
    }


}
