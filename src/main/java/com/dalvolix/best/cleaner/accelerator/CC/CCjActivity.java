package com.dalvolix.best.cleaner.accelerator.CC;

import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;

/**
 * The cache cleaner of the Manager page and the hubs; the same as JunkCleanActivity.
 */
public class CCjActivity extends JunkCleanActivity {
}
