package com.dalvolix.best.cleaner.accelerator.CC;

import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;

/**
 * The cache cleaner opened before KitKat; the same as JunkCleanActivity.
 */
public class CCActivity extends JunkCleanActivity {
}
