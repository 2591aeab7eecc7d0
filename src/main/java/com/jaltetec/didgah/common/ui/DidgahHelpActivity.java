package com.jaltetec.didgah.common.ui;

/**
 * Base of the help screens, which run without the Didgah base package installed.
 */
public class DidgahHelpActivity extends BaseActivity
{
}
